package data.api

import app.model2.BucketList
import app.model2.BucketListInfo
import app.model2.PlaceWithImage

import app.option.Optional

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
/**
 * Reads return Observable streams and changes return Completable, except createBucketListForId, which returns
 * Single<String>. Add and move take a Set, so duplicate IDs collapse before the call, while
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
    fun getBucketListDetail(id: String, preferCache: Boolean = false): Observable<BucketList>

    /**
     * Wrapped in Optional, unlike getBucketLists, which emits its list directly.
     */
    fun getBucketList(id: String): Observable<Optional<BucketListInfo>>

    fun getBucketLists(): Observable<List<BucketListInfo>>

    /**
     * Add places to an existing bucket list.
     *
     * @param placeIds the IDs of the places to add to the bucket list
     * @param bucketListId the bucket list ID
     */
    fun removePlaceFromBucketLists(
        bucketListIds: Set<String>,
        placeId: String
    ): Completable

    /**
     * Move places to another bucket list.
     *
     * @param placeIds the IDs of the places to move
     * @param target the target to move places into
     */
    fun addPlaceToBucketLists(
        bucketListIds: Set<String>,
        placeWithImage: PlaceWithImage
    ): Completable

    /**
     * Remove places from an existing bucket list.
     *
     * @param placeIds the places to remove
     * @param bucketListId the bucket list ID
     */
    fun removePlaceFromBucketList(
        bucketListId: String,
        placeId: String
    ): Completable

    /**
     * Create a new bucket list with places.
     *
     * @param name the name of the new bucket list
     * @param initialPlaceIds the place IDs to add
     */
    fun createBucketList(
        name: String,
        placeIds: List<String> = emptyList()
    ): Single<String>

    /**
     * Rename a bucket list.
     *
     * @param id the bucket list ID
     * @param newName the new bucket list name
     */
    fun renameBucketList(bucketListId: String, name: String): Completable

    /**
     * Delete a bucket list.
     *
     * @param id the bucket list ID
     */
    fun deleteBucketList(id: String): Completable
}
