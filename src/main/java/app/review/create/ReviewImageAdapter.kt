/*
 * Shows a review draft's images as thumbnails in a RecyclerView, with an optional trailing cell
 * for adding another image. Each call to submitList first decides whether that add cell is shown,
 * based on the list size against maxItems, and only then hands the list to ListAdapter. The add
 * cell is not part of the list: item count, view type and binding all treat it as one extra
 * position after the images. Clicks on either cell type go to the two callbacks given to the
 * constructor.
 */
package app.review.create

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.draft.DraftImage as ImageItem
import kotlin.properties.Delegates

internal class ReviewImageAdapter(
    private val addClickListener: () -> Unit,
    private val imageClickListener: (ImageItem) -> Unit,
    private val maxItems: Int,
) : ListAdapter<ImageItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Only two states exist, so any change between them is either an insert or a removal of the
     * add cell.
     */
    private enum class VisibilityState {
        VISIBLE,
        GONE,
    }

    // Visibility of the trailing "add image" cell; changes are reported to the adapter as item notifications.
    private var addItemVisibility: VisibilityState by Delegates.observable(
        initialValue = VisibilityState.VISIBLE,
        onChange = { _, oldValue, newValue ->
            if (oldValue != newValue) {
                when (newValue) {
                    VisibilityState.VISIBLE -> {
                        if (oldValue == VisibilityState.GONE) {
                            notifyItemInserted(itemCount - 1)
                        } else {
                            notifyItemChanged(itemCount - 1)
                        }
                    }

                    VisibilityState.GONE -> {
                        // The new state is already set, so itemCount no longer counts the add cell
                        // and equals its old position: with 3 images the cell was at 3, and item 3
                        // is removed.
                        notifyItemRemoved(itemCount)
                    }
                }
            }
        }
    )

    private fun isAddItemAt(position: Int): Boolean =
        addItemVisibility != VisibilityState.GONE && position == itemCount - 1

    override fun submitList(list: List<ImageItem>?) {
        // A null list counts as empty, so the add cell stays visible. With maxItems 5 and a list
        // of 5, it is hidden.
        addItemVisibility = if ((list ?: emptyList()).size < maxItems) {
            VisibilityState.VISIBLE
        } else {
            VisibilityState.GONE
        }
        // The visibility change is reported before the list changes, so its notification uses the
        // old image count.
        super.submitList(list)
    }

    // The "add image" cell, when shown, is an extra last item.
    override fun getItemCount(): Int = super.getItemCount() + if (addItemVisibility != VisibilityState.GONE) 1 else 0

    /**
     * Layout resource ids double as view types, so onCreateViewHolder can inflate the type
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isAddItemAt(position)) {
            R.layout.write_review_add_image_item
        } else {
            R.layout.write_review_image_item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add cell has nothing to bind, and getItem is only called for image positions, which
        // are below the list size.
        if (holder is ImageViewHolder) {
            holder.bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.write_review_add_image_item -> {
                AddItemViewHolder(view, addClickListener)
            }

            R.layout.write_review_image_item -> {
                ImageViewHolder(view, imageClickListener)
            }

            else -> {
                throw IllegalStateException("Unsupported viewType: $viewType")
            }
        }
    }

    class ImageViewHolder(
        view: View,
        private val imageClickListener: (ImageItem) -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        private val pictureView: ImageView = view.findViewById(R.id.picture)
        private val thumbSize = view.resources.getDimensionPixelSize(R.dimen.review_write_thumb_size)
        /**
         * Holds the bound item so that the single listener set in init reports whatever this
         * recycled holder currently shows. Before the first bind it is null and clicks are
         * ignored.
         */
        private var image: ImageItem? = null

        init {
            pictureView.setOnClickListener {
                this.image?.let(imageClickListener)
            }
        }

        fun bind(item: ImageItem) {
            this.image = item
            val model = when (item) {
                is ImageItem.Uploaded -> item.image
                is ImageItem.Pending -> item.uri
            }

            // The image is loaded from the uploaded image or the pending uri, cropped to a square
            // of thumbSize pixels.
            GlideFactory
                .with(pictureView)
                .load(model)
                .centerCrop()
                .override(thumbSize)
                .into(pictureView)
        }
    }

    class AddItemViewHolder(
        view: View,
        private val addClickListener: () -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                addClickListener()
            }
        }
    }

    private companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ImageItem>() {
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: ImageItem,
                newItem: ImageItem,
            ): Boolean {
                // Relies on the items' equals to decide whether a thumbnail must be rebound.
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: ImageItem,
                newItem: ImageItem,
            ): Boolean {
                // Identity is the uri for pending images and the url for uploaded ones. Items of
                // different subtypes never match, so a pending image that becomes uploaded is
                // treated as a removal plus an insertion.
                return when (oldItem) {
                    is ImageItem.Pending ->
                        oldItem.uri == (newItem as? ImageItem.Pending)?.uri

                    is ImageItem.Uploaded ->
                        oldItem.image.url ==
                            (newItem as? ImageItem.Uploaded)?.image?.url
                }
            }
        }
    }
}
