/*
 * Shows one friend row with an avatar, a full name and a follow or unfollow button, and turns taps
 * into events for the ActionHandler. Listeners are attached once in init and read the friend
 * stored by the latest bind call. A recycled row therefore reports the friend it currently shows,
 * and taps before the first bind do nothing.
 */
package friends

import androidx.recyclerview.widget.RecyclerView

import app.cells.ClickListener as ActionHandler

import app.ui.binding.FriendItemBinding

import app.invite.FollowButtonState
import app.invite.FriendListEvent
import app.invite.UserFriend

import app.ui.onClick

import app.ui.setGone
import app.ui.setVisible
import app.ui.loadUserAvatar

import nl.selsaren.gohere.glide.GlideApp as GlideFactory

class FriendViewHolder(
    private val binding: FriendItemBinding,
    actionHandler: ActionHandler?
) : RecyclerView.ViewHolder(binding.root) {

    private var friend: UserFriend? = null

    init {
        binding.root.onClick {
            friend?.let { actionHandler?.onClick(FriendListEvent.OpenProfile(it)) }
        }
        // Follow and unfollow both send the event built by the friend's createAction, so the
        // action sent depends on the UserFriend, not on which button was pressed.
        binding.followButton.onClick {
            friend?.let { actionHandler?.onClick(it.createAction()) }
        }
        binding.unfollowButton.onClick {
            friend?.let { actionHandler?.onClick(it.createAction()) }
        }
    }

    fun bind(friend: UserFriend) {
        this.friend = friend
        GlideFactory.with(binding.avatar).loadUserAvatar(friend.user).into(binding.avatar)
        binding.name.text = friend.user.fullName
        // The current user's own row gets neither button.
        if (friend.isCurrentUser) {
            binding.unfollowButton.setGone()
            binding.followButton.setGone()
        } else {
            updateFollowButtons(friend)
        }
    }

    private fun updateFollowButtons(friend: UserFriend) {
        when (friend.status) {
            FollowButtonState.NOT_FOLLOWING -> {
                binding.followButton.setVisible()
                binding.unfollowButton.setGone()
            }
            FollowButtonState.REQUESTED,
            FollowButtonState.FOLLOWING -> {
                binding.followButton.setGone()
                binding.unfollowButton.setVisible()
                binding.unfollowButton.setText(friend.status.getLabelResId())

            }
            else -> { /* do nothing*/ }
        }
    }
}
