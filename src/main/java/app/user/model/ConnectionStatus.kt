package app.user.model

import app.dto.DtoConnection
import com.google.gson.annotations.SerializedName

/**
 * How the signed-in user and another user follow each other; a null status means no connection.
 */
data class ConnectionStatus(
        @SerializedName("user_id") val userId: String,
        @SerializedName("following_status") val followingStatus: DtoConnection.Status?,
        @SerializedName("follower_status") val followerStatus: DtoConnection.Status?
)
