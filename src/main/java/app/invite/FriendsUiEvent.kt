/*
 * Events that open a profile by id, show options anchored at the clicked view, or accept a user's
 * request.
 */
package app.invite

import android.view.View
import app.model2.User

sealed class FriendsUiEvent {
    data class OpenOtherUserProfile(val otherUserId: String) : FriendsUiEvent()
    data class FriendRequestMoreOptions(val otherUser: User, val clickedView: View) :
        FriendsUiEvent()
    data class AcceptFriendRequest(val otherUser: User) : FriendsUiEvent()
}
