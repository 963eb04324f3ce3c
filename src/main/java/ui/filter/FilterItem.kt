/*
 * Models the rows of a filter list, either section headers or categories paired with a
 * FilterState, and gives DiffUtil a callback to compare them.
 */
package ui.filter

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import app.model2.Category

sealed class FilterItem {
    data class CategoryFilterWithState(val category: Category, val state: FilterState): FilterItem()
    /**
     * The selectAll lambda is part of data-class equality, so a newly created lambda makes
     * contents differ and the row rebinds.
     */
    data class Header(@StringRes val titleResId: Int, val counter: Int?, val selectAll: (() -> Unit)?, val isSelectAllEnabled: Boolean): FilterItem()

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FilterItem>() {
            override fun areContentsTheSame(
                oldItem: FilterItem,
                newItem: FilterItem
            ): Boolean {
                // Data-class equality decides this check, so items of different subclasses are
                // never equal.
                return when(oldItem) {
                    is CategoryFilterWithState -> oldItem == newItem
                    is Header -> oldItem == newItem
                }
            }

            override fun areItemsTheSame(
                oldItem: FilterItem,
                newItem: FilterItem
            ): Boolean {
                // Identity is the category id for categories and the title resource for headers;
                // when newItem is the other subclass, the safe cast gives null and the key is
                // compared against null.
                return when(oldItem) {
                    is CategoryFilterWithState -> oldItem.category.id == (newItem as? CategoryFilterWithState)?.category?.id
                    is Header -> oldItem.titleResId == (newItem as? Header)?.titleResId
                }
            }
        }
    }
}
