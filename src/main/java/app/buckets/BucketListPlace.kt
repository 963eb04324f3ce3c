/*
 * Pairs a place with a shared flag and supplies the diff rules that list adapters use across
 * updates.
 */
package app.buckets

import androidx.recyclerview.widget.DiffUtil
import app.model2.Place

data class BucketListPlace(

        val place: Place,

        val isShared: Boolean = false) {

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BucketListPlace>() {

            override fun areContentsTheSame(oldItem: BucketListPlace,
                                            newItem: BucketListPlace) = newItem == oldItem

            // Rows match by place id, so a change only to isShared rebinds the row in place.
            override fun areItemsTheSame(oldItem: BucketListPlace,
                                         newItem: BucketListPlace) = newItem.place.id == oldItem.place.id
        }
    }
}
