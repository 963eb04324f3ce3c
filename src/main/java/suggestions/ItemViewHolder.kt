/*
 * Binds one suggestion row and keeps the bound item, so the click listener set once in init
 * reports the text the recycled row now shows; a tap before bind does nothing.
 */
package suggestions

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PlaceSearchSuggestionItemBinding
import app.ui.model.DisplayItem

/**
 * One search suggestion (an earlier query); a tap hands its text to [onSuggestionClick].
 */
class ItemViewHolder(
    private val binding: PlaceSearchSuggestionItemBinding,
    private val onSuggestionClick: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var item: DisplayItem.Item? = null

    init {
        binding.root.setOnClickListener { item?.let { onSuggestionClick(it.value) } }
    }

    fun bind(item: DisplayItem.Item) {
        this.item = item
        binding.title.text = item.value
    }
}
