/*
 * Shows a list of image references as clickable thumbnails. Each ViewHolder keeps the item it last
 * bound. Its one click listener is set at creation and reports that item, with the holder's
 * current adapter position, to onItemClick. Glide loads each item center-cropped into the row's
 * ImageView.
 */
package app.gohere.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.network.TextProvider

class ImageAdapter(
    private val onItemClick: (item: TextProvider, position: Int) -> Unit
) : ListAdapter<TextProvider, ImageAdapter.ImageViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.place_detail_image_item, parent, false)
        return ImageViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ImageViewHolder(
        view: View,
        onItemClick: (item: TextProvider, position: Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The inflated layout's root must itself be an ImageView, or this cast throws
         * ClassCastException.
         */
        private val imageView = view as ImageView
        private var imagePath: TextProvider? = null

        init {
            imageView.setOnClickListener {
                // A click before the first bind reports nothing.
                imagePath?.let { image ->
                    onItemClick(image, absoluteAdapterPosition)
                }
            }
        }

        fun bind(imagePath: TextProvider) {
            this.imagePath = imagePath
            GlideFactory.with(imageView)
                .load(imagePath)
                .centerCrop()
                .into(imageView)
        }
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TextProvider>() {
            // Any two items count as the same entry, so whether a row is rebound depends only on
            // comparing their text.
            override fun areItemsTheSame(oldItem: TextProvider, newItem: TextProvider): Boolean = true
            override fun areContentsTheSame(oldItem: TextProvider, newItem: TextProvider): Boolean {
                return oldItem.text == newItem.text
            }
        }
    }
}
