/*
 * Binds a suggested-user row showing the user's name and avatar, plus a follow button that passes
 * the row's user to the click callback.
 */
package viewholders

import app.gohere.kilivilla.R
import app.invite.FriendsScreenAction
import app.model2.User
import app.ui.binding.FriendSuggestionBinding
import app.ui.loadUserAvatar
import nl.selsaren.gohere.glide.GlideApp as GlideFactory

class FollowUserViewHolder(private val binding: FriendSuggestionBinding, onFollowUserClick: (User) -> Unit) :
        BaseViewHolder<FriendsScreenAction.Suggestion>(binding.root) {

    /**
     * The listener is attached once in init, so it reads the current item from here; the field
     * stays null until bind runs, and taps before then do nothing.
     */
    private var boundItem: FriendsScreenAction.Suggestion? = null

    init {
        binding.friendFollowStatus.setOnClickListener { boundItem?.user?.let(onFollowUserClick) }
    }

    fun bind(item: FriendsScreenAction.Suggestion) {
        boundItem = item

        binding.friendName.text = item.user.fullName
        binding.friendFollowStatus.isEnabled = !item.isFollowing
        binding.friendFollowStatus.setText(if (item.isFollowing) R.string.following else R.string.follow)

        GlideFactory.with(binding.friendProfilePic)
            .loadUserAvatar(item.user)
            .into(binding.friendProfilePic)
    }
}
