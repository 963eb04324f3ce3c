package app.user.model

import app.dto.DtoConnection
/**
 * How the signed-in user and another user follow each other; a null status means no connection.
 */
data class ConnectionStatus(
        val userId: String,
        val followingStatus: DtoConnection.Status?,
        val followerStatus: DtoConnection.Status?
)
