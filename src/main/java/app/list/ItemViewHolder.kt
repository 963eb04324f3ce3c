/*
 * Binds one category filter row: its name, a Glide-loaded image and text and tint colors chosen
 * from the item's filter state. The click listener is set once at construction and reads the item
 * stored by bind, so a click before any bind does nothing.
 */
package app.list

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.ui.binding.FilterItemBinding
import app.ui.resolveColor
import app.ui.setVisible
import com.bumptech.glide.Glide
import ui.filter.FilterItem
import ui.filter.FilterState

class ItemViewHolder(
    private val binding: FilterItemBinding,
    private val onItemClick: (FilterItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var boundItem: FilterItem? = null

    /**
     * Falls back to the theme's primary color when the image layout sets no tint; it is read once
     * at construction, so NEUTRAL and SELECTED rows reuse it.
     */
    private val defaultTint = binding.image.imageTintList?.defaultColor
        ?: binding.root.context.resolveColor(R.attr.colorPrimary)

    private fun applyTint(state: FilterState) {
        val (textColor, tint) = when (state) {
            FilterState.NEUTRAL, FilterState.SELECTED -> Pair(
                binding.root.context.resolveColor(android.R.attr.textColorPrimary),
                defaultTint
            )
            // Dimmed rows use one muted color for both the text and the image tint.
            FilterState.DIMMED -> binding.root.context.resolveColor(R.attr.colorOnBackgroundQuaternary).let { color ->
                Pair(color, color)
            }
        }
        binding.name.setTextColor(textColor)
        binding.image.imageTintList = ColorStateList.valueOf(tint)
    }

    init {
        binding.root.setOnClickListener { onItemClicked(this, it) }
    }

    private fun onItemClicked(holder: ItemViewHolder, view: View) {
        holder.boundItem?.let {
            onItemClick(it)
        }
    }

    fun bind(item: FilterItem.CategoryFilterWithState) {
        boundItem = item

        binding.name.text = item.category.getDisplayName(binding.root.context)
        binding.image.setVisible()
        Glide.with(binding.image)
                .load(item.category)
                .into(binding.image)

        applyTint(item.state)
        // Removes any compound drawables left on the name from an earlier use of this recycled
        // view.
        binding.name.setCompoundDrawables(null, null, null, null)
    }

}
