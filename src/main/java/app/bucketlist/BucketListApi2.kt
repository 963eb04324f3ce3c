package app.bucketlist

import app.user.model.BucketListItem
import app.user.model.BucketList
import app.user.model.BucketListDetail
import app.option.Optional
import io.reactivex.Completable
import io.reactivex.Observable

interface BucketListApi2 {

    fun renameBucketList(
        bucketListId: String,
        name: String
    ): Completable

    fun saveBucketLists(bucketLists: List<BucketList>): Completable

    /**
     * Optional lets the stream emit None when no lists are available instead of erroring.
     */
    fun getBucketLists(): Observable<Optional<List<BucketList>>>

    fun getBucketList(bucketListId: String): Observable<Optional<BucketList>>

    fun refreshBucketLists(): Completable

    /**
     * Emits None while the detail for this id is not available.
     */
    fun getBucketListDetail(bucketListId: String): Observable<Optional<BucketListDetail>>

    /**
     * bucketListIds is a Set, so the place is never removed twice from one list in one call.
     */
    fun removePlace(bucketListIds: Set<String>, placeId: String): Completable

    /**
     * Adds the same place to every list in the set.
     */
    fun addPlace(bucketListIds: Set<String>, place: BucketListItem): Completable

    fun deleteBucketList(bucketListId: String): Completable

    fun saveBucketListDetail(bucketList: BucketListDetail): Completable
}
