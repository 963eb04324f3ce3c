/*
 * Pairs a user id with the follow request status in each direction, either of which may be null.
 */
package app.invite

data class ConnectionStatuses(
    val userId: String,
    val followingStatus: RequestStatus?,
    val followerStatus: RequestStatus?
)
