/*
 * Combines a remote bucket-list API with a local cache. Each write calls the API first and changes
 * the cache only after that call succeeds, so a failed request leaves the cache untouched. Reads
 * start from the cache stream and go to the API only when the cache has nothing. `switchMap` drops
 * any network fetch still pending when the cache emits again.
 */
package app.repository

import app.user.model.NewBucketList as AddBucketListRequest
import app.user.model.BucketListUpdate as UpdateBucketListRequest
import app.user.model.BucketListPlaceUpdate as UpdateBucketListsWithPlaceRequest

import app.mapper.UserListMapper as BucketListMapper
import app.mapper.PlaceMapper

import app.model2.BucketList
import app.model2.BucketListInfo
import app.model2.PlaceWithImage

import nl.selsaren.gohere.network.BucketListApi

import app.option.None
import app.option.Optional
import app.option.toOptional
import data.api.BucketListRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.bucketlist.BucketListApi2

class BucketListRepositoryImpl : BucketListRepository {

    private val cache: BucketListApi2
    private val api: BucketListApi

    constructor(api: BucketListApi, cache: BucketListApi2) : super() {
        this.cache = cache
        this.api = api
    }

    /**
     * Sends one "delete" update for the place across every given list. The cache removal is
     * subscribed only after the API completes, so an API error skips it.
     */
    override fun removePlaceFromBucketLists(bucketListIds: Set<String>, placeId: String): Completable = api
        .updateBucketListsWithPlace(UpdateBucketListsWithPlaceRequest(placeId, bucketListIds, "delete"))
        .andThen(cache.removePlace(bucketListIds, placeId))

    /**
     * `updateBucketList` yields a `Single` whose value is ignored. The cache is renamed with the
     * name passed in, not with anything the server returns.
     */
    override fun renameBucketList(bucketListId: String, name: String): Completable = api
        .updateBucketList(bucketListId, UpdateBucketListRequest(name))
        .flatMapCompletable { cache.renameBucketList(bucketListId, name) }

    /**
     * The cache stores a reduced place built by `PlaceMapper` from the `PlaceWithImage`, while the
     * API receives only its id.
     */
    override fun addPlaceToBucketLists(bucketListIds: Set<String>, placeWithImage: PlaceWithImage): Completable = api
        .updateBucketListsWithPlace(UpdateBucketListsWithPlaceRequest(placeWithImage.id, bucketListIds, "add"))
        .andThen(cache.addPlace(bucketListIds, PlaceMapper.toSimplePlace(placeWithImage)))

    /**
     * The new list is not inserted into the cache directly. Instead, all lists are refetched and
     * saved wholesale, and then the id from the create response is emitted.
     */
    override fun createBucketList(name: String, placeIds: List<String>): Single<String> =
        api.addBucketList(AddBucketListRequest(name, placeIds)).flatMap { bucketListInfoDto ->
            api.getBucketLists().flatMap { lists ->
                cache.saveBucketLists(lists).andThen(
                    Single.just(bucketListInfoDto.id)
                )
            }
        }

    override fun deleteBucketList(id: String): Completable = api
        .deleteBucketList(id)
        .andThen(cache.deleteBucketList(id))

    override fun removePlaceFromBucketList(bucketListId: String, placeId: String): Completable = api
        .removeBucketListPlace(bucketListId, placeId)
        .andThen(cache.removePlace(
            setOf(bucketListId),
            placeId
        ))

    /**
     * On a cache hit the cached DTO is mapped and emitted at once. On a miss, the detail is
     * fetched from the API and emitted either straight away or after it has been written to the
     * cache, depending on `preferCache`.
     */
    override fun getBucketListDetail(id: String, preferCache: Boolean): Observable<BucketList> = cache
        .getBucketListDetail(id)
        .switchMap { bucketListDto ->
            (bucketListDto.toNullable())
                ?.let { BucketListMapper.toDetail(it) }
                ?.let { Observable.just(it) }
                ?: api.getBucketListDetail(id).flatMapObservable { dto ->
                    Observable.just(BucketListMapper.toDetail(dto))
                        .let {
                            // When `preferCache` is true, the fetched detail is emitted without
                            // being saved. Otherwise the save must complete before the mapped
                            // detail is emitted.
                            if (preferCache) {
                                it
                            } else {
                                cache.saveBucketListDetail(dto).andThen(it)
                            }
                        }
                }
        }
        .distinctUntilChanged()

    /**
     * A missing cache entry stays an empty `Optional`. This stream never falls back to the API.
     */
    override fun getBucketList(id: String): Observable<Optional<BucketListInfo>> = cache
        .getBucketList(id)
        .map { it.toNullable()?.let { bucketListInfo -> BucketListMapper.toSummary(bucketListInfo) }.toOptional() }

    /**
     * When the cache reports `None`, the lists are fetched and saved. `Completable.toObservable`
     * emits no items, so subscribers only receive lists through a later emission of the cache
     * stream.
     */
    override fun getBucketLists(): Observable<List<BucketListInfo>> = cache
        .getBucketLists()
        .switchMap { bucketListsOptional ->
            if (bucketListsOptional is None) {
                api.getBucketLists()
                    .flatMapObservable { bucketLists ->
                        cache.saveBucketLists(bucketLists).toObservable<List<BucketListInfo>>()
                    }
            } else {
                // A present `Optional` holding null is treated as an empty list.
                val bucketLists = bucketListsOptional.toNullable() ?: emptyList()
                Observable.just(bucketLists.map { BucketListMapper.toSummary(it) })
            }
        }

}
