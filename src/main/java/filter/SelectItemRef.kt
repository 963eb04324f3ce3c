/*
 * Forwards each clicked filter item to FilterViewModel.selectItem for toggling.
 */
package filter

import ui.filter.FilterItem

internal class SelectItemRef(private val viewModel: FilterViewModel) : (FilterItem) -> Unit {
    override fun invoke(item: FilterItem) {
        viewModel.selectItem(item)
    }
}
