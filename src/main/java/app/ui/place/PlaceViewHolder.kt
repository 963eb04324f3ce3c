/*
 * Shows one BucketListInfo in a RecyclerView row. bind fills in the name, a pluralised count of
 * placesWithImage and a media grid of placeNames. It also stores the item, so the click listener
 * set once in init always reports the most recently bound item. In selectable holders, init tints
 * the icon and updateSelection swaps it between a checked and an empty circle.
 */
package app.ui.place

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.model2.BucketListInfo
import app.ui.binding.BucketListInfoItemBinding
import app.ui.resolveColor
import media.MediaItem

class PlaceViewHolder(
        private val binding: BucketListInfoItemBinding,
        onItemClick: (BucketListInfo) -> Unit,
        private val selectable: Boolean) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null before the first bind, so clicks made before then are ignored.
     */
    private var currentItem: BucketListInfo? = null

    init {
        binding.root.setOnClickListener {
            currentItem?.let { onItemClick(it) }
        }
        if (selectable) {
            binding.icon.imageTintList = ColorStateList.valueOf(binding.root.context.resolveColor(R.attr.colorPrimary))
        }
    }

    fun bind(item: BucketListInfo, selected: Boolean) {
        currentItem = item
        val binding = binding
        binding.run {
            val context = root.context

            name.text = item.getLocalizedName(context)

            placeCount.text = root.resources.getQuantityString(R.plurals.place_count,
                    item.placesWithImage.size,
                    item.placesWithImage.size)

            // Empty placeNames shows the placeholder and makes the grid INVISIBLE rather than
            // GONE, so the grid keeps its layout space.
            mediaGridPlaceholder.visibility = if (item.placeNames.isEmpty()) View.VISIBLE else View.GONE
            mediaGrid.visibility = if (item.placeNames.isEmpty()) View.INVISIBLE else View.VISIBLE
            mediaGrid.media = item.placeNames.map { MediaItem(it) }

            if (selectable) {
                updateSelection(selected)
            }
        }
    }

    fun updateSelection(selected: Boolean) {
        val iconRes = if (selected) R.drawable.ic_check_circle else R.drawable.ic_circle
        binding.icon.setImageResource(iconRes)
    }
}
