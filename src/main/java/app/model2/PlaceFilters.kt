/*
 * Holds the set of categories used as a filter; getAll returns one shared instance with no
 * categories.
 */
package app.model2

data class PlaceFilters(val categories: Set<Category>) {

    companion object {
        private val ALL = PlaceFilters(categories = emptySet())

        fun getAll(): PlaceFilters = ALL
    }

    override fun toString(): String = "PlaceFilters(categories=$categories)"
}
