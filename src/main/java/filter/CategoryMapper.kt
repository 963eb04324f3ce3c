/*
 * Builds the dialog's flat item list from a header and the category items. The header comes first,
 * followed by the categories in the order they were given.
 */
package filter

import androidx.arch.core.util.Function
import ui.filter.FilterItem
import ui.filter.FilterItem.CategoryFilterWithState as CategoryFilter
import ui.filter.FilterItem.Header

class CategoryMapper : Function<Pair<Header, List<CategoryFilter>>, List<FilterItem>> {

    override
    fun apply(
            headerAndCategories: Pair<Header, List<CategoryFilter>>
    ): List<FilterItem> {

        val header = headerAndCategories.first
        val categories = headerAndCategories.second

        val filterItems: List<FilterItem> = categories
        return listOf(header) + filterItems
    }
}
