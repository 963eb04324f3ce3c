/*
 * Summarizes a bucket list for list display with up to four photo values and a fast place-id
 * lookup, and shares one DiffUtil callback that turns selection-only changes into a payload.
 */
package app.model2

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import app.bucketlist4.BucketListAdapter
import app.buckets.SelectableBucketListInfo
import app.ui.getFromContextColor

data class BucketListInfo(
        val id: String,
        val name: String,
        val placesWithImage: List<PlaceWithImage>
) {
    /**
     * Computed once at construction, keeping the first four non-null photo values in list order;
     * six places where the second has no photo yield those of places 1, 3, 4 and 5.
     */
    val placeNames: List<String> = placesWithImage.mapNotNull { it.photo }.take(4)
    /**
     * A set makes containsPlace a hash lookup; duplicate ids collapse into one entry.
     */
    private val placeIds: Set<String> = placesWithImage.map { it.id }.toSet()

    fun containsPlace(placeId: String): Boolean {
        return placeIds.contains(placeId)
    }

    fun getLocalizedName(context: Context): String {
        return getFromContextColor(context, name) ?: name
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelectableBucketListInfo>() {
            override fun areContentsTheSame(oldItem: SelectableBucketListInfo, newItem: SelectableBucketListInfo): Boolean {
                // uses [equals]
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: SelectableBucketListInfo, newItem: SelectableBucketListInfo): Boolean {
                // Identity is the bucket list id, so a renamed list counts as the same item with
                // changed contents.
                return oldItem.bucketList.id == newItem.bucketList.id
            }

            override fun getChangePayload(oldItem: SelectableBucketListInfo, newItem: SelectableBucketListInfo): Any? {
                if (oldItem.isSelected != newItem.isSelected) {
                    return BucketListAdapter.SelectionPayload.Selection(newItem.isSelected)
                }
                return null
            }

        }

        fun getDiffCallback() = DIFF_CALLBACK
    }
}
