package data.api

import app.model2.BucketList
import app.model2.BucketListInfo
import app.model2.PlaceWithImage

import app.option.Optional

import tc.b_2
import tc.m_2
import tc.t_2

/**
 * Reads return m_2 streams and changes return b_2, except createBucketListForId, which returns
 * t_2<String>. Add and move take a Set, so duplicate IDs collapse before the call, while
 * removeFromBucketList takes a single String. createBucketListForId defaults to an empty place
 * list.
 */
interface BucketListRepository {

    /**
     * Retrieve details about a bucket list.
     *
     * @param id the ID of the bucket list
     * @return the bucket list
     */
    fun getBucketListDetail(id: String, loadPlaces: Boolean = false): m_2<BucketList>

    /**
     * Wrapped in Optional, unlike getBucketLists, which emits its list directly.
     */
    fun getBucketListItems(id: String): m_2<Optional<BucketListInfo>>

    fun getBucketLists(): m_2<List<BucketListInfo>>

    /**
     * Add places to an existing bucket list.
     *
     * @param placeIds the IDs of the places to add to the bucket list
     * @param bucketListId the bucket list ID
     */
    fun addToBucketList(
        placeIds: Set<String>,
        bucketListId: String
    ): b_2

    /**
     * Move places to another bucket list.
     *
     * @param placeIds the IDs of the places to move
     * @param target the target to move places into
     */
    fun moveToBucketList(
        placeIds: Set<String>,
        target: PlaceWithImage
    ): b_2

    /**
     * Remove places from an existing bucket list.
     *
     * @param placeIds the places to remove
     * @param bucketListId the bucket list ID
     */
    fun removeFromBucketList(
        placeIds: String,
        bucketListId: String
    ): b_2

    /**
     * Create a new bucket list with places.
     *
     * @param name the name of the new bucket list
     * @param initialPlaceIds the place IDs to add
     */
    fun createBucketListForId(
        name: String,
        initialPlaceIds: List<String> = emptyList()
    ): t_2<String>

    /**
     * Rename a bucket list.
     *
     * @param id the bucket list ID
     * @param newName the new bucket list name
     */
    fun renameBucketList(id: String, newName: String): b_2

    /**
     * Delete a bucket list.
     *
     * @param id the bucket list ID
     */
    fun deleteBucketList(id: String): b_2
}
