/*
 * OpenProfile carries the list's UserFriend row. Follow and Unfollow carry only the User to act
 * on.
 */
package app.invite

import app.model2.User

/**
 * A tap on a row of a friends list: open the profile, follow, or undo a follow (unfollow, withdraw a
 * request).
 */
sealed class FriendListEvent {
    data class OpenProfile(val friend: UserFriend) : FriendListEvent()
    data class Follow(val user: User) : FriendListEvent()
    data class Unfollow(val user: User) : FriendListEvent()
}
