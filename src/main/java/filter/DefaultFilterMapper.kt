/*
 * Returns true when the selected categories differ, as a set, from the default PlaceFilters
 * categories.
 */
package filter

import androidx.arch.core.util.Function
import app.model2.Category
import app.model2.PlaceFilters

class DefaultFilterMapper : Function<Set<Category>, Boolean> {

    override
    fun apply(selectedCategories: Set<Category>): Boolean {
        return selectedCategories != PlaceFilters.getAll().categories.toSet()
    }
}
