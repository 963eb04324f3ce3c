/*
 * Binds one shared list to a row showing the owner's avatar, a title built from the owner's name,
 * and the list name. The avatar is hidden when the user has no image URL. Otherwise the user
 * object itself is handed to Glide and cropped to a circle, with a placeholder shown while it
 * loads.
 */
package app.sharelist

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.ui.binding.BucketListProfileBinding
import nl.selsaren.gohere.glide.GlideApp
import sharing.SyvaTra

class ShareListViewHolder(private val binding: BucketListProfileBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SyvaTra) {
        with(binding) {
            val context = root.context
            if (item.user.imageUrl != null) {
                bucketListOwnerImage.isVisible = true
                GlideApp.with(bucketListOwnerImage)
                    .load(item.user)
                    .placeholder(R.drawable.placeholder)
                    .circleCrop()
                    .into(bucketListOwnerImage)
            } else {
                // Visibility is set in both branches because a recycled row may still carry the
                // previous item's state.
                bucketListOwnerImage.isVisible = false
            }
            bucketListOwnerTitle.text =
                context.getString(R.string.share_list_title, item.user.name)
            bucketListName.text = item.listName
        }
    }
}
