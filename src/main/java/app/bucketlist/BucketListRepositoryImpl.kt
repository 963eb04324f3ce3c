/*
 * Keeps bucket lists and per-list details in memory in two BehaviorSubjects, exposing reads as Rx
 * streams and edits as Completables. Reads map the subject's current value, so a subscriber gets
 * the present state at once and again after every change. Each edit runs only when its Completable
 * is subscribed: it locks one subject, builds the updated value, emits it, then does the same for
 * the other subject. The list cache is always locked before the detail cache and never together
 * with it. A None list cache means nothing is loaded, which differs from a loaded empty set.
 */
package app.bucketlist

import app.user.model.BucketList
import app.user.model.BucketListDetail as BucketListDto
import app.user.model.BucketListItem
import app.option.None
import app.option.Optional
import app.option.toOptional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class BucketListRepositoryImpl : BucketListApi2 {
    /**
     * Details keyed by bucket list id; the empty default means value is never null, which the
     * value!! reads below depend on.
     */
    private val cacheDetail =
        BehaviorSubject.createDefault(emptyMap<String, BucketListDto>())
    /**
     * None until lists are saved; the LinkedHashSet keeps insertion order for getBucketLists.
     */
    private val cache: BehaviorSubject<Optional<LinkedHashSet<BucketList>>> = BehaviorSubject.createDefault(None)

    override fun removePlace(
        bucketListIds: Set<String>,
        placeId: String
    ): Completable {
        // fromAction defers the work, so nothing changes unless the returned Completable is
        // subscribed.
        return Completable.fromAction { removePlaceFromBucketListsInternal(bucketListIds, placeId) }
    }

    override fun renameBucketList(bucketListId: String, name: String): Completable {
        return Completable.fromAction { renameBucketListInternal(name, bucketListId) }
    }

    override fun addPlace(
        bucketListIds: Set<String>,
        place: BucketListItem
    ): Completable {
        return Completable.fromAction { addPlaceToBucketListsInternal(bucketListIds, place) }
    }


    override fun getBucketList(id: String): Observable<Optional<BucketList>> {
        // Emits None when nothing is loaded or no list has this id, and re-emits on every cache
        // change, even one that did not touch this list.
        return cache.map { findBucketListById(id, it) }
    }

    override fun deleteBucketList(id: String): Completable {
        return Completable.fromAction { deleteBucketListInternal(id) }
    }

    override fun saveBucketListDetail(bucketListDto: BucketListDto): Completable {
        return Completable.fromAction { putBucketListDetail(bucketListDto) }
    }

    override fun saveBucketLists(list: List<BucketList>): Completable {
        return Completable.fromAction { storeBucketLists(list) }
    }

    override fun refreshBucketLists(): Completable {
        // Only clears both caches; subscribers then see None for the lists and an empty detail map
        // until new data is saved.
        return Completable.fromAction{ clearAllInternal() }
    }

    override fun getBucketListDetail(id: String): Observable<Optional<BucketListDto>> {
        // hide() stops callers from casting the stream back to the subject and pushing values into
        // it.
        return cacheDetail.map { findBucketListDetail(id, it) }.hide()
    }

    override fun getBucketLists(): Observable<Optional<List<BucketList>>> {
        // None stays None, while a loaded set becomes a list in insertion order.
        return cache.map(listBucketLists())
    }

    /**
     * If nothing is loaded it works on an empty list; ids not in the loaded lists are skipped.
     */
    private fun removePlaceFromBucketListsInternal(
        bucketListIds: Set<String>,
        placeId: String
    ) {
        synchronized(cache) {
            // A None cache is treated as an empty set here.
            val bucketLists = cache.value!!.toNullable() ?: emptySet<BucketList>()
            val updateBucketLists = bucketLists.toMutableList()

            for (id in bucketListIds) {
                val index = updateBucketLists.indexOfFirst { it.id == id }
                if (index < 0) continue
                val bucketList = updateBucketLists[index]
                val bucketListItems = bucketList.items.filter { it.id != placeId } // remove place id.
                // Replacing at the same index keeps the list's position in the insertion order.
                updateBucketLists[index] = bucketList.copy(items = bucketListItems)
            }
            // This always emits a loaded set, so removing from a None cache leaves an empty loaded
            // set instead of None.
            cache.onNext(LinkedHashSet(updateBucketLists).toOptional())
        }

        synchronized(cacheDetail) {
            val bucketListDetailsMap = cacheDetail.value!!.toMutableMap()

            for (id in bucketListIds) {
                val bucketListDetail = bucketListDetailsMap[id]

                if (bucketListDetail != null) {
                    // Every place with a matching id is dropped, not just the first.
                    val places = bucketListDetail.places.filter { it.id != placeId }
                    bucketListDetailsMap[id] = bucketListDetail.copy(places = places)
                }
            }
            cacheDetail.onNext(bucketListDetailsMap)
        }
    }

    private fun renameBucketListInternal(name: String, bucketListId: String) {
        synchronized(cache) {
            val bucketLists = cache.value!!.toNullable() ?: emptySet<BucketList>()
            val updatedBucketLists = bucketLists.toMutableList()
            // An unknown id gives -1 here; the lists are then left as they are.
            val index = updatedBucketLists.indexOfFirst { it.id == bucketListId }
            if (index >= 0) {
            val bucketList = updatedBucketLists[index]
            val renamedBucketList = bucketList.copy(name = name)
            updatedBucketLists[index] = renamedBucketList
            }
            // As in removal, a rename against a None cache emits an empty loaded set.
            cache.onNext(LinkedHashSet(updatedBucketLists).toOptional())
        }

        synchronized(cacheDetail) {
            val bucketListDetailsMap = cacheDetail.value!!.toMutableMap()
            val bucketListDetail = bucketListDetailsMap[bucketListId]

            // The detail map is only re-emitted when a detail for this id exists.
            if (bucketListDetail != null) {
                bucketListDetailsMap[bucketListId] = bucketListDetail.copy(name = name)
                cacheDetail.onNext(bucketListDetailsMap)
            }
        }
    }

    private fun addPlaceToBucketListsInternal(
        bucketListIds: Set<String>,
        bucketListItem: BucketListItem
    ) {
        synchronized(cache) {
            val bucketLists = cache.value!!.toNullable() ?: emptySet<BucketList>()
            val updateBucketLists = bucketLists.toMutableList()

            for (id in bucketListIds) {
                // Ids not in the loaded lists are skipped.
                val index = updateBucketLists.indexOfFirst { it.id == id }
                if (index < 0) continue
                val bucketList = updateBucketLists[index]
                // The item is appended with no duplicate check, so adding it twice lists it twice.
                val bucketListItems = bucketList.items + bucketListItem
                updateBucketLists[index] = bucketList.copy(items = bucketListItems)
            }

            cache.onNext(LinkedHashSet(updateBucketLists).toOptional())
        }
        // remove stale bucket list detail.
        synchronized(cacheDetail) {
            val bucketListDetails = cacheDetail.value!!
            // Dropping the details makes getBucketListDetail emit None for these ids until
            // saveBucketListDetail stores a fresh copy.
            val updatedBucketListDetails = bucketListDetails.minus(bucketListIds)
            cacheDetail.onNext(updatedBucketListDetails)
        }
    }

    private fun clearAllInternal() {
        synchronized(cache) {
            // None, not an empty set, so readers can tell "not loaded" from "no lists".
            cache.onNext(None)
        }
        synchronized(cacheDetail) {
            cacheDetail.onNext(emptyMap())
        }
    }

    private fun deleteBucketListInternal(id: String) {
        synchronized(cache) {
            val bucketList = cache.value!!.toNullable()
            // When nothing is loaded this stays null and the cache is re-emitted as None.
            bucketList?.removeIf { hasBucketListId(id, it) }
            cache.onNext(bucketList.toOptional())
        }

        synchronized(cacheDetail) {
            val map = cacheDetail.value!!.toMutableMap()
            // An absent id leaves the map unchanged, but it is still re-emitted.
            map.remove(id)
            cacheDetail.onNext(map)
        }
    }

    private fun hasBucketListId(id: String, bucketList: BucketList): Boolean {
        return bucketList.id == id
    }

    private fun findBucketListById(
        id: String,
        bucketLists: Optional<LinkedHashSet<BucketList>>
    ): Optional<BucketList> {
        // The first list with a matching id wins.
        return bucketLists.toNullable()?.find { it.id == id }.toOptional()
    }

    private fun findBucketListDetail(
        id: String,
        detailMap: Map<String, BucketListDto>
    ): Optional<BucketListDto> {
        return detailMap[id].toOptional()
    }

    private fun listBucketLists(): (Optional<LinkedHashSet<BucketList>>) -> Optional<List<BucketList>> =
        { bucketLists: Optional<LinkedHashSet<BucketList>> -> bucketLists.toNullable()?.toList().toOptional() }

    private fun putBucketListDetail(bucketListDto: BucketListDto) {
        synchronized(cacheDetail) {
            val map = cacheDetail.value!!.toMutableMap()
            // Replaces any earlier detail saved under the same id.
            map[bucketListDto.id] = bucketListDto
            cacheDetail.onNext(map)
        }
    }

    private fun storeBucketLists(bucketLists: List<BucketList>) {
        synchronized(cache) {
            // The set drops equal lists and keeps the first position, so [A, B, A] is stored as
            // {A, B}.
            cache.onNext(LinkedHashSet(bucketLists).toOptional())
        }
    }
}
