/*
 * Shows one share target as a text row with a leading icon, and passes that target to the callback
 * when the row is tapped.
 */
package viewholders

import app.invite.FriendsScreenAction
import app.invite.ShareTarget
import app.ui.binding.InviteOptionBinding

class InviteOptionViewHolder(
    private val binding: InviteOptionBinding,
    onInviteOptionClick: (ShareTarget) -> Unit
) : BaseViewHolder<FriendsScreenAction.Share>(binding.root) {

    private var boundItem: FriendsScreenAction.Share? = null

    init {
        binding.root.setOnClickListener {
            boundItem?.option?.let(onInviteOptionClick)
        }
    }

    fun bind(item: FriendsScreenAction.Share) {
        boundItem = item

        binding.text.setText(item.option.titleRes)
        // Only the start drawable is set; the zeros leave top, end and bottom without icons.
        binding.text.setCompoundDrawablesWithIntrinsicBounds(item.option.iconRes, 0, 0, 0)
    }
}
