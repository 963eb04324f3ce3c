/*
 * Models list entries as either a resource-id title or a string item.
 */
package app.ui.model

sealed class DisplayItem {
    data class Title(val titleResId: Int) : DisplayItem()
    data class Item(val value: String) : DisplayItem()
}
