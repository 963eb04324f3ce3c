package app.bucketlist.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.events.EventListener
import app.glide.GlideFactory
import app.invite.FriendsUiEvent
import app.model2.User
import app.ui.binding.FriendRequestItemBinding
import app.ui.loadUserAvatar
import app.util.onClick

class ShareRequestViewHolder(
    private val binding: FriendRequestItemBinding,
    listener: EventListener<FriendsUiEvent>?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until bind runs, so clicks before the first bind send no event.
     */
    private var request: User? = null

    init {
        // Listeners are attached once in init and read the current request when clicked, so a
        // recycled holder reports the user bound most recently.
        binding.root.onClick {
            request?.let { request ->
                listener?.onEvent(FriendsUiEvent.OpenOtherUserProfile(request.id))
            }
        }

        binding.acceptButton.onClick {
            request?.let { request ->
                listener?.onEvent(FriendsUiEvent.AcceptFriendRequest(request))
            }
        }

        // The clicked view goes along with the event so the options can be placed against it.
        binding.moreButton.onClick { button ->
            request?.let { request ->
                listener?.onEvent(FriendsUiEvent.FriendRequestMoreOptions(request, button))
            }
        }
    }

    fun bind(request: User) {
        this.request = request

        GlideFactory.with(binding.avatar)
            .loadUserAvatar(request)
            .into(binding.avatar)

        binding.name.text = request.fullName
    }
}
