/*
 * Binds the heading row; setText resolves the title from a string resource id against the view's
 * resources.
 */
package suggestions

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PlaceSearchSuggestionTitleItemBinding
import app.ui.model.DisplayItem

/**
 * The heading row above the search suggestions.
 */
class TitleViewHolder(
    private val binding: PlaceSearchSuggestionTitleItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DisplayItem.Title) {
        binding.title.setText(item.titleResId)
    }
}
