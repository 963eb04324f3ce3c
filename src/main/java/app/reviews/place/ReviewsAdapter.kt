/*
 * Pages ReviewItem rows into a RecyclerView, creating a ReviewViewHolder for the single row layout
 * and handing the three callbacks to each holder. The diff callback matches rows by review id.
 * When only translation visibility changed, it returns a Translation payload, so the holder
 * updates just its translation views. Any other change, or a missing payload, falls through to a
 * full bind.
 */
package app.reviews.place

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.ui.binding.ReviewItemBinding2
import app.model2.Review

class ReviewsAdapter(
        private val onItemClick: (review: Review) -> Unit,
        private val onImageClick: (review: Review, position: Int) -> Unit,
        private val onToggleTranslationClick: (reviewItem: ReviewItem) -> Unit
) : PagingDataAdapter<ReviewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Payload type carried from getChangePayload to the payload-aware bind.
     */
    sealed class ReviewListItem {
        data class Translation(val value: app.model2.Translation?,
                               val isTranslationVisible: Boolean) : ReviewListItem()
    }

    private companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ReviewItem>() {
            override fun areItemsTheSame(oldItem: ReviewItem, newItem: ReviewItem): Boolean = oldItem.review.id == newItem.review.id

            override fun areContentsTheSame(oldItem: ReviewItem, newItem: ReviewItem): Boolean = oldItem == newItem

            // DiffUtil asks for a payload only for same-id items whose contents differ. Returning
            // null means a full rebind, for example when the rating changed but visibility did
            // not.
            override fun getChangePayload(oldItem: ReviewItem, newItem: ReviewItem): Any? {
                return when {
                    oldItem.isTranslationVisible != newItem.isTranslationVisible
                    -> ReviewListItem.Translation(newItem.textTranslation, newItem.isTranslationVisible)
                    else -> null
                }
            }
        }
    }

    /**
     * Every ReviewItem uses the review row layout, and that layout id also serves as the view
     * type.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is ReviewItem -> R.layout.reviews_review_item
        else -> throw IllegalStateException("Unsupported item: $item")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ReviewViewHolder) return
        holder.bind(getItem(position) as ReviewItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as ReviewViewHolder
        // Only the first payload is checked, and anything that is not a ReviewListItem counts as
        // null.
        when (val listItem: ReviewListItem? = payloads.firstOrNull()?.let {
            it as? ReviewListItem
        }) {
            is ReviewListItem.Translation -> holder.updateTranslation(listItem.value, listItem.isTranslationVisible)
            // The base implementation routes to the two-argument bind, which rebinds the whole
            // row.
            null -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.reviews_review_item -> {
            val binding = ReviewItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            ReviewViewHolder(binding, onItemClick, onImageClick, onToggleTranslationClick)
        }
        else -> throw IllegalStateException("Unsupported viewType :: $viewType")
    }
}
