/*
 * Shows a list of DisplayItem entries as title rows and item rows in a RecyclerView.
 * getItemViewType maps each DisplayItem subtype to a view type code, and onCreateViewHolder
 * inflates the matching binding for that code. onBindViewHolder then casts the item by holder
 * type, so codes 1 and 2 must stay in step across these methods. Only item rows receive
 * onSuggestionClick.
 */
package placesearch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PlaceSearchSuggestionItemBinding
import app.ui.binding.PlaceSearchSuggestionTitleItemBinding
import app.ui.model.DisplayItem
import suggestions.ItemViewHolder
import suggestions.TitleViewHolder

class SearchAdapter(
        private val onSuggestionClick: (String) -> Unit,
) : ListAdapter<DisplayItem, RecyclerView.ViewHolder>(diffCallback) {
    
    /**
     * The when has no else branch, so it must cover every DisplayItem subtype. A new subtype will
     * not compile here until it is given a code.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is DisplayItem.Title -> 1
        is DisplayItem.Item -> 2
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The casts hold only while each holder type is created for the matching view type code.
        when (holder) {
            is TitleViewHolder -> holder.bind(item as DisplayItem.Title)
            is ItemViewHolder -> holder.bind(item as DisplayItem.Item)
            else -> throw IllegalStateException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> TitleViewHolder(PlaceSearchSuggestionTitleItemBinding.inflate(inflater, parent, false))
            2 -> ItemViewHolder(PlaceSearchSuggestionItemBinding.inflate(inflater, parent, false), onSuggestionClick)
            else -> throw IllegalArgumentException("Unsupported viewType $viewType")
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DisplayItem>() {
            // Every old and new pair counts as the same item, so DiffUtil decides updates from
            // areContentsTheSame alone, which compares with equals.
            override fun areItemsTheSame(oldItem: DisplayItem, newItem: DisplayItem) = true
            override fun areContentsTheSame(oldItem: DisplayItem, newItem: DisplayItem) = when (oldItem) {
                is DisplayItem.Title, is DisplayItem.Item -> oldItem == newItem
            }
        }
    }
}
