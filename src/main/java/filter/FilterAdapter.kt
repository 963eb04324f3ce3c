/*
 * Shows FilterItem values in a RecyclerView, using the item type's DIFF_CALLBACK to work out list
 * updates. getItemViewType maps each item to a header or item view type, and onCreateViewHolder
 * inflates the matching binding for that type. onBindViewHolder then casts the item to the subtype
 * its holder expects. Only item rows receive the click callback.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FilterHeaderItemBinding
import app.ui.binding.FilterItemBinding
import ui.filter.FilterItem
import app.list.HeaderViewHolder
import app.list.ItemViewHolder

class FilterAdapter(
  private val onItemClick: (FilterItem) -> Unit,
) : ListAdapter<FilterItem, RecyclerView.ViewHolder>(FilterItem.DIFF_CALLBACK) {
  companion object {
    const val VIEW_TYPE_HEADER = 1
    const val VIEW_TYPE_ITEM = 2
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int,
  ): RecyclerView.ViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      VIEW_TYPE_HEADER -> {
        val itemBinding =
          FilterHeaderItemBinding
            .inflate(layoutInflater, parent, false)
        HeaderViewHolder(itemBinding)
      }
      VIEW_TYPE_ITEM -> {
        val itemBinding =
          FilterItemBinding
            .inflate(layoutInflater, parent, false)
        ItemViewHolder(itemBinding, onItemClick)
      }
      else -> error("Unsupported viewType $viewType")
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
  ) {
    val item = getItem(position)
    // The casts rely on getItemViewType having picked the holder from this same item, so a header
    // position always gets a HeaderViewHolder and a filter position always gets an ItemViewHolder.
    when (holder) {
      is HeaderViewHolder -> holder.bind(item as FilterItem.Header)
      is ItemViewHolder -> holder.bind(item as FilterItem.CategoryFilterWithState)
      else -> error("Unsupported view holder $holder")
    }
  }

  /**
   * This when needs no else branch, so FilterItem must be sealed, with these two subtypes covering
   * every case.
   */
  override fun getItemViewType(position: Int): Int =
    when (getItem(position)) {
      is FilterItem.Header -> VIEW_TYPE_HEADER
      is FilterItem.CategoryFilterWithState -> VIEW_TYPE_ITEM
    }
}
