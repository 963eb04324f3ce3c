/*
 * Wraps a User with its optional connection statuses for a friend list, deriving the follow button
 * state and the event to raise for it.
 */
package app.invite

import app.cells.Identifiable
import app.model2.User

/**
 * User profile with the follow [status].
 */
data class UserFriend(
    val user: User,
    private val connectionStatuses: ConnectionStatuses?,
    val isCurrentUser: Boolean
) : Identifiable {

    /**
     * Computed once when the object is built; a null connectionStatuses is passed as is to
     * fromConnectionStatuses.
     */
    val status: FollowButtonState = FollowButtonState.fromConnectionStatuses(connectionStatuses)

    val isConnectionActive: Boolean
        get() = connectionStatuses?.followerStatus != null &&
                connectionStatuses.followerStatus == RequestStatus.ACTIVE

    val isReverseConnectionActive: Boolean
        get() = connectionStatuses?.followingStatus != null &&
                connectionStatuses.followingStatus == RequestStatus.ACTIVE

    override val id: String
        get() = user.id

    /**
     * FOLLOWING and REQUESTED both yield Unfollow, so a pending request is withdrawn like an
     * active follow. The when must stay exhaustive, so any new state needs a branch.
     */
    fun createAction(): FriendListEvent {
        return when (status) {
            FollowButtonState.FOLLOWING,
            FollowButtonState.REQUESTED -> FriendListEvent.Unfollow(user)
            FollowButtonState.NOT_FOLLOWING -> FriendListEvent.Follow(user)

        }
    }

}
