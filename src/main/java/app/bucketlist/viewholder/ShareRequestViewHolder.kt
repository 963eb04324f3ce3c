/*
 * Binds one user row in a RecyclerView list, showing the avatar through Glide and the full name.
 * Taps on the row, the accept button and the more button become FriendsUiEvent values sent to the
 * optional listener. The click handlers are set once in init and read the user stored by the
 * latest bind.
 */
package app.bucketlist.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.cells.ClickListener
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.invite.FriendsUiEvent
import app.model2.User
import app.ui.binding.FriendRequestItemBinding
import app.ui.loadUserAvatar
import app.ui.onClick

class ShareRequestViewHolder(
    private val binding: FriendRequestItemBinding,
    listener: ClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until bind runs, and every click handler sends nothing while it is null.
     */
    private var request: User? = null

    init {
        binding.root.onClick {
            request?.let { request ->
                listener?.onClick(FriendsUiEvent.OpenOtherUserProfile(request.id))
            }
        }

        binding.acceptButton.onClick {
            request?.let { request ->
                listener?.onClick(FriendsUiEvent.AcceptFriendRequest(request))
            }
        }

        // The more-options event carries the tapped view together with the user.
        binding.moreButton.onClick { button ->
            request?.let { request ->
                listener?.onClick(FriendsUiEvent.FriendRequestMoreOptions(request, button))
            }
        }
    }

    /**
     * Storing the user first means clicks on a recycled holder refer to the newly bound user.
     */
    fun bind(request: User) {
        this.request = request

        GlideFactory.with(binding.avatar)
            .loadUserAvatar(request)
            .into(binding.avatar)

        binding.name.text = request.fullName
    }
}
