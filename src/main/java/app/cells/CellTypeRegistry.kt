/*
 * Looks up cell types in list order, so the first match wins. A miss throws FeedStateException or
 * FeedException.
 */
package app.cells

import app.error.FeedException
import app.error.FeedStateException

class CellTypeRegistry<T>(private val cellTypes: List<CellType<T>>) {
    fun getCellType(type: Int) = cellTypes.firstOrNull { it.type == type }
        ?: throw FeedStateException()
    fun findCellType(item: T) = cellTypes.firstOrNull { it.matches(item) }
        ?: throw FeedException()
}
