/*
 * Binds one search result row and keeps the bound place, so the single click listener reports
 * whichever place the recycled row now shows.
 */
package placesearch.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.model2.ExternalPlace
import app.ui.binding.PlaceSearchItemBinding
import app.ui.formatDistance
import com.bumptech.glide.Glide

/**
 * One search result: name, address, category icon and distance; a tap hands the place to
 * [onItemClick].
 */
class PlaceSearchViewHolder(
    private val binding: PlaceSearchItemBinding,
    private val onItemClick: (ExternalPlace) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var place: ExternalPlace? = null

    init {
        // A tap before the first bind does nothing.
        binding.root.setOnClickListener { place?.let(onItemClick) }
    }

    fun bind(place: ExternalPlace) {
        this.place = place
        binding.placeName.text = place.title
        binding.placeAddress.text = place.address
        // Without a known distance the field stays empty.
        binding.placeDistance.text = place.distance?.formatDistance().orEmpty()
        // Glide ties the load to the view and replaces the row's previous load, so a recycled row
        // does not keep an older icon.
        Glide.with(binding.placeCategory)
            .load(place.category?.url)
            .into(binding.placeCategory)
    }
}
