/*
 * Binds a UserToInvite row: loads the avatar through Glide, shows the name, and makes the invite
 * button share an invite message to the user's number through ShareHelper.
 */
package app.ui.social

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.gohere.support.IdGenerator
import app.invite.UserToInvite
import app.res.LocationConstants
import app.ui.binding.UserToInviteItemBinding
import app.ui.loadUserAvatar
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.ui.ShareHelper
import app.ui.onClick

class InviteViewHolder(private val binding: UserToInviteItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(user: UserToInvite) {
        GlideFactory.with(binding.avatarImage).loadUserAvatar(user).into(binding.avatarImage)

        binding.nameView.text = user.name
        // Set again on every bind, so the handler of a recycled holder captures the newly bound
        // user.
        binding.inviteButton.onClick {
            ShareHelper.shareText(itemView.context, user.number,
                    buildInviteText(itemView.context))
        }
    }

    /**
     * The localized join text, then a newline, then LocationConstants.INVITE_URL.
     */
    private fun buildInviteText(context: Context) =
            context.getString(R.string.join_me_on_to) + "\n" + LocationConstants.INVITE_URL

    companion object {
        val viewType = IdGenerator.nextId()
    }
}
