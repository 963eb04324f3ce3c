/*
 * Carries the connection status a friend request should change to.
 */
package app.user.model

import app.dto.DtoConnection
data class FriendRequestStateUpdate(
        val state: DtoConnection.Status
)
