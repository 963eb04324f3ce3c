/*
 * Binds one bucket list place row and sends taps back through the callbacks given to the
 * constructor. The listeners are set once in init, while bind only replaces the stored place. A
 * recycled holder therefore reports whichever place it shows at the moment of the tap.
 */
package app.places

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.buckets.BucketListPlace
import app.gohere.kilivilla.R
import app.model2.Place
import app.ui.binding.BucketListPlaceItemBinding
import app.ui.setGone
import app.ui.setVisible
import nl.selsaren.gohere.glide.GlideApp

/**
 * A place row of a bucket list: a tap opens the place, the bookmark button asks to remove it. The
 * listeners read the place bound last.
 */
class PlaceViewHolder(
    private val binding: BucketListPlaceItemBinding,
    onItemClick: (Place) -> Unit,
    onBookmarkClick: (Place) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until the first bind, so taps that come before it are ignored.
     */
    private var place: Place? = null

    init {
        binding.root.setOnClickListener { place?.let(onItemClick) }
        binding.placeBookmark.setOnClickListener { place?.let(onBookmarkClick) }
    }

    fun bind(item: BucketListPlace) {
        val place = item.place
        // Must be set before the views are filled, so the listeners report the place the row
        // shows.
        this.place = place

        binding.placeName.text = place.name
        binding.placeAddress.text = place.address
        // A shared list is only viewed, so its rows offer no removal.
        binding.placeBookmark.isVisible = !item.isShared

        // A row without a photo hides its image view. A row with one gives Glide the Place itself
        // as the model, not a URL.
        if (place.photo != null) {
            binding.placeImage.setVisible()
            GlideApp.with(binding.placeImage)
                .load(place)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(binding.placeImage)
        } else {
            binding.placeImage.setGone()
        }

        // The category icon is loaded for every row, with or without a photo.
        GlideApp.with(binding.placeCategoryImage)
            .load(place.category)
            .into(binding.placeCategoryImage)
    }
}
