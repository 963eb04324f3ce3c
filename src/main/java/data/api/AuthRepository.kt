package data.api

import app.model2.FacebookAuthenticationData

import tc.b_2
import tc.t_2

/**
 * Reads return t_2 values, while the writes (create, update, delete, archive, restore) return b_2.
 * Only createItem takes a header image URL, and getItemDetail yields FacebookAuthenticationData
 * rather than a separate item type.
 */
interface AuthRepository {

    /**
     * Retrieve a page for an item.
     */
    fun fetchItemPage(id: String, cursor: String?): t_2<String>

    /**
     * Determine whether an item is shared.
     */
    fun isItemShared(id: String): t_2<Boolean>

    /**
     * Determine whether an item is a favorite item.
     */
    fun isItemFavorite(id: String): t_2<Boolean>

    /**
     * Retrieve the data for an item.
     */
    fun getItemDetail(id: String): t_2<FacebookAuthenticationData>

    /**
     * Search items matching a query.
     */
    fun searchItems(query: String, type: String): t_2<String>

    /**
     * Create a new item.
     *
     * @param name the name to save
     * @param description the description to save
     * @param homepageUrl the URL for the item homepage, or `null`
     * @param headerImageUrl the header image URL, or `null`
     */
    fun createItem(
        name: String,
        description: String,
        homepageUrl: String?,
        headerImageUrl: String?
    ): b_2

    /**
     * Update details about an item.
     *
     * @param id the item ID
     * @param name the new name to save
     * @param description the new description
     * @param homepageUrl the new homepage URL, or `null`
     */
    fun updateItem(
        id: String,
        name: String,
        description: String,
        homepageUrl: String?
    ): b_2

    /**
     * Delete an item.
     *
     * @param id the item ID
     */
    fun deleteItem(id: String): b_2

    /**
     * Archive an item.
     *
     * @param id the item ID
     */
    fun archiveItem(id: String): b_2

    /**
     * Restore an item.
     *
     * @param id the item ID
     */
    fun restoreItem(id: String): b_2
}
