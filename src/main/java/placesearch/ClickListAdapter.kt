/*
 * Lists ExternalPlace results in PlaceSearchViewHolder rows and hands each holder the onItemClick
 * callback. Submitted lists are diffed off the main thread by id and equality.
 */
package placesearch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.model2.ExternalPlace
import app.ui.binding.PlaceSearchItemBinding
import placesearch.viewholder.PlaceSearchViewHolder

class ClickListAdapter(private val onItemClick: (ExternalPlace) -> Unit): ListAdapter<ExternalPlace, PlaceSearchViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: PlaceSearchViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceSearchViewHolder {
        // The callback goes to the holder at creation rather than at bind, so one lambda serves
        // every place the holder later shows.
        return PlaceSearchViewHolder(PlaceSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItemClick)
    }

    /**
     * Every position reports view type 3, so all rows share one holder type.
     */
    override fun getItemViewType(position: Int) = 3

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ExternalPlace>() {
            override fun areContentsTheSame(oldItem: ExternalPlace, newItem: ExternalPlace) = (oldItem == newItem)
            override fun areItemsTheSame(oldItem: ExternalPlace, newItem: ExternalPlace) = (oldItem.id == newItem.id)
        }
    }
}
