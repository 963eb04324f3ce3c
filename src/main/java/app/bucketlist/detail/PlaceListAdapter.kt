/*
 * Shows BucketListPlace rows in a RecyclerView, diffing list updates with
 * BucketListPlace.DIFF_CALLBACK. Both click callbacks default to doing nothing and are handed to
 * every PlaceViewHolder it creates.
 */
package app.bucketlist.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.buckets.BucketListPlace
import app.model2.Place
import app.places.PlaceViewHolder
import app.ui.binding.BucketListPlaceItemBinding

class PlaceListAdapter(
    private val onItemClick: (Place) -> Unit = {},
    private val onBookmarkClick: (Place) -> Unit = {}
) : ListAdapter<BucketListPlace, PlaceViewHolder>(BucketListPlace.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = BucketListPlaceItemBinding.inflate(inflater, parent, false)
        // Callbacks are set once per holder here, and on reuse only the item passed to bind
        // changes.
        return PlaceViewHolder(binding, onItemClick, onBookmarkClick)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        val model = getItem(position)

        holder.bind(model)
    }
}
