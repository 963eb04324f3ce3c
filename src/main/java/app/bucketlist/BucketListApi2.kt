package app.bucketlist

import app.user.model.BucketItemUpdate
import app.user.model.BucketList
import app.user.model.BucketListDetail
import com.gojuno.koptional.Optional
import io.reactivex.Completable
import io.reactivex.Observable

interface BucketListApi2 {

    fun createBucketList(
        name: String,
        description: String
    ): Completable

    fun createBucketLists(bucketLists: List<BucketList>): Completable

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
     * itemIds is a Set, so the same item is never sent twice in one call.
     */
    fun addToBucketList(itemIds: Set<String>, bucketListId: String): Completable

    /**
     * Applies the same update to every item in the set.
     */
    fun updateBucketItems(itemIds: Set<String>, items: BucketItemUpdate): Completable

    fun deleteBucketList(bucketListId: String): Completable

    fun updateBucketList(bucketList: BucketListDetail): Completable
}
