/*
 * Feeds paged user reviews into a RecyclerView, creating one view holder type and binding each
 * item with the current profile mode. Changing the mode rebinds every loaded row. The diff
 * callback matches rows by review id and flags bookmark-only changes with a payload.
 */
package user.reviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.model2.Place
import app.model2.ProfileMode
import app.model2.Review
import app.ui.binding.ReviewItemBinding
import kotlin.properties.Delegates

internal class UserReviewAdapter(
  private val onItemClick: (Review) -> Unit,
  private val onPresentOptions: (Review, anchor: View) -> Unit,
  private val onBookmarkClick: (Place) -> Unit,
) :
  PagingDataAdapter<UserReviewItem, ViewHolder>(diffCallback) {

  // Change payload sent when only the bucket list state of an item differs
  sealed class UserReviewAdapterMode {
    data class BucketList(val isPlacePartOfBucketList: Boolean) : UserReviewAdapterMode()
  }

  /**
   * Observable, so a new mode rebinds all rows and updates the options and bookmark visibility;
   * reassigning the same mode, or having no items, triggers nothing.
   */
  var mode: ProfileMode by Delegates.observable<ProfileMode>(ProfileMode.Own) { _, oldValue, newValue ->
    if (oldValue != newValue && itemCount > 0) notifyItemRangeChanged(0, itemCount)
  }

  /**
   * Null placeholders from paging fail the type check and reach the throwing branch.
   */
  override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
    is UserReviewItem -> VIEW_TYPE_REVIEW
    else -> throw IllegalStateException("Unsupported item: $item")
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = getItem(position) as UserReviewItem
    when (holder) {
      is UserReviewViewHolder -> holder.bind(item, mode)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      VIEW_TYPE_REVIEW -> ReviewItemBinding.inflate(inflater, parent, false)
        .let { UserReviewViewHolder(it, onItemClick, onPresentOptions, onBookmarkClick) }

      else -> throw IllegalStateException("Unsupported viewType :: $viewType")
    }
  }

  private companion object {
    private const val VIEW_TYPE_REVIEW = 1

    @Deprecated("Optimize using payloads")
    private val diffCallback = object : DiffUtil.ItemCallback<UserReviewItem>() {
      // Items match by review id; a bookmark change is then a content change with a payload.
      override fun areItemsTheSame(old: UserReviewItem, new: UserReviewItem): Boolean = old.review.id == new.review.id
      // Uses data-class equality, so any change to the review or to the bookmark flag counts as a
      // content change.
      override fun areContentsTheSame(old: UserReviewItem, new: UserReviewItem): Boolean = old == new
      override fun getChangePayload(old: UserReviewItem, new: UserReviewItem): Any? {
        // For example, a flag going from false to true yields BucketList(true), even if the review
        // changed as well; otherwise the default payload of null is returned.
        if (old.isPlacePartOfBucketList != new.isPlacePartOfBucketList) return UserReviewAdapterMode.BucketList(new.isPlacePartOfBucketList)
        return super.getChangePayload(old, new)
      }
    }
  }
}
