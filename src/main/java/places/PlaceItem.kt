/*
 * Wraps a place with display state for list rows and markers, and supplies the DiffUtil callback
 * adapters use to update rows.
 */
package places

import androidx.recyclerview.widget.DiffUtil
import app.gohere.kilivilla.R
import app.model2.Place

/**
 * A place row of the nearby map and list: the place, its distance in metres from the user (null
 * without a known location), whether it is in one of the user's bucket lists, whether the user
 * picked it (search or map tap), and whether it is a promoted place, whose marker is drawn above
 * the others.
 */
data class PlaceItem(
    val place: Place,
    val distance: Double?,
    val isBucketed: Boolean = false,
    val isSelected: Boolean = false,
    val hasCategory: Boolean = false,
) {

    /** The bookmark icon: filled when the place is in a bucket list. */
    val iconRes: Int
        get() = if (isBucketed) R.drawable.ic_heart else R.drawable.ic_heart_outlined

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PlaceItem>() {
            // Two items are the same row when their place ids match, even if other fields changed.
            override fun areItemsTheSame(oldItem: PlaceItem, newItem: PlaceItem): Boolean =
                oldItem.place.id == newItem.place.id

            // Data-class equality over all fields, so a new distance or bucket state rebinds the
            // row.
            override fun areContentsTheSame(oldItem: PlaceItem, newItem: PlaceItem): Boolean =
                oldItem == newItem
        }
    }
}
