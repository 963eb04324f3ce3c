/*
 * Shows UserToInvite items as InviteViewHolder rows in a ListAdapter, which diffs each submitted
 * list against the previous one.
 */
package app.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.invite.UserToInvite
import app.ui.binding.UserToInviteItemBinding
import app.ui.social.InviteViewHolder

class ContactAdapter : ListAdapter<UserToInvite, InviteViewHolder>(diffCallback) {

  override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
    val item = getItem(position)
    holder.bind(item)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
    val binding = UserToInviteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return InviteViewHolder(binding)
  }

  /**
   * Every row uses the one view type the holder declares.
   */
  override fun getItemViewType(position: Int) = InviteViewHolder.viewType

  companion object {
    private val diffCallback = object : DiffUtil.ItemCallback<UserToInvite>() {
      // Rows with the same id count as the same item, so the row is updated in place instead of
      // removed and re-added.
      override fun areItemsTheSame(oldItem: UserToInvite, newItem: UserToInvite) = oldItem.id == newItem.id
      // Uses data-class style equality, so any change in a compared field rebinds that row.
      override fun areContentsTheSame(oldItem: UserToInvite, newItem: UserToInvite) = oldItem == newItem
    }
  }
}
