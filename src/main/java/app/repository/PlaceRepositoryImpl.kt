/*
 * Turns remote place API calls into domain models through private mapping extensions at the bottom
 * of the class. Search history is kept in app preferences, and categories come from a category
 * store. Network results are `Single`s mapped after the response arrives. History reads and writes
 * are wrapped in `fromCallable` and `fromRunnable`, so nothing touches preferences until
 * subscription.
 */
package app.repository

import app.analytics.Tracker

import app.user.model.PromotedPlace as PromotedPlaceDto

import app.dto.DtoAutocompleteResult as AutocompleteResponse
import app.dto.DtoCategory as CategoryDto
import app.dto.DtoPagedResponse
import app.dto.DtoPlace as PlaceDto

import mapapi.LatLng2 as LatLng


import app.mapper.MediaMapper as CategoryMapper
import app.mapper.ItemMapper as ExternalPlaceMapper
import app.mapper.PlaceMapper
import app.mapper.PromotedPlaceMapper

import app.model2.Category
import app.model2.ExternalPlace
import app.model2.Place
import app.model2.PlaceFilters
import app.model2.NearbyPlaces as PromotedPlace

import nl.selsaren.gohere.network.PlaceApi

import data.api.PlacesApi

import dto.ImportPlace as XenoIdDto

import io.reactivex.Completable
import io.reactivex.Single
import app.bucketlist.AppPreferences
import app.bucketlist.AppSettings
import app.bucketlist.CategoryPreferences


class PlaceRepositoryImpl(
    private val api: PlaceApi,
    private val categoryStore: CategoryPreferences,
    private val ghiAnalyticsTracker: Tracker,
    private val appPreferences: AppPreferences,
    private val configStore: AppSettings,
) : PlacesApi {

    override fun findPromotedPlace(latLng: LatLng, radius: Int): Single<PromotedPlace> = api.findPromotedPlaces(
        latLng.latitude,
        latLng.longitude,
        radius
    ).map { it.toPromotedPlacesDomain() }

    override fun importPlace(id: String): Single<Place> = api
        .importPlace(XenoIdDto(id))
        .map { it.toDomain() }

    override fun addToSearchHistory(search: String): Completable {
        return Completable.fromRunnable { saveSearchHistory(search) }
    }

    override fun getSearchRadius(): Int {
        return configStore.promotedPlacesSearchRadius
    }

    override fun getSearchHistory(): Single<List<String>> {
        return Single.fromCallable { readSearchHistory() }
    }

    /**
     * Takes only the first emission of the category stream. A null value becomes an empty set
     * before mapping.
     */
    override fun getCategories(): Single<Set<Category>> = categoryStore.categories.firstOrError().map {
        it.toNullable().orEmpty().toCategoriesDomain() }

    /**
     * Sends both `lookupId` and `providerId`. The imported place then takes its category from the
     * external place rather than from the response.
     */
    override fun importExternalPlace(externalPlace: ExternalPlace): Single<Place> = api
        .importPlace(XenoIdDto(externalPlace.lookupId, externalPlace.providerId))
        .map { it.toExternalPlaceDomain(externalPlace) }

    override fun getPlace(id: String): Single<Place> = api
        .getPlace(id)
        .map { it.toDomain() }

    /**
     * The filters reach the API only as a set of category ids.
     */
    override fun findReviewedPlaces(
        latLng: LatLng,
        radius: Int,
        excludedPlaceIds: Set<String>,
        placeFilters: PlaceFilters
    ): Single<List<Place>> = api.findReviewedPlaces(
        latLng.latitude,
        latLng.longitude,
        radius,
        excludedPlaceIds,
        placeFilters.categories.map { it.id }
            .toSet()
    ).map { it.toReviewedPlacesDomain() }


    override fun getAutocompletePlaces(query: String, latLng: LatLng): Single<List<ExternalPlace>> = api
        .getAutocompletePlaces(
            query,
            latLng.latitude,
            latLng.longitude,
            1,
        )
        .map { it.toAutocompleteDomain() }

    /////////////////////
    // [ INTERNALS ] ////
    /////////////////////

    private fun PlaceDto.toDomain(): Place {
        return PlaceMapper.toPlace(this)
    }

    private fun AutocompleteResponse.toAutocompleteDomain(): List<ExternalPlace> {
        return items.map { ExternalPlaceMapper.toItem(it) }
    }

    private fun Set<CategoryDto>.toCategoriesDomain(): Set<Category> {
        return map { CategoryMapper.toMedia(it) }.toSet()
    }

    private fun PlaceDto.toExternalPlaceDomain(externalPlace: ExternalPlace): Place {
        return this.toDomain().copy(category = externalPlace.category)
    }

    /**
     * Reads the stored history object, appends the query, then assigns the whole object back
     * through the property setter.
     */
    private fun saveSearchHistory(search: String) {
        val newQueries = appPreferences.searchHistory
        newQueries.add(search)
        appPreferences.searchHistory = newQueries
    }

    private fun readSearchHistory(): List<String> {
        return appPreferences.searchHistory.items
    }

    private fun List<PromotedPlaceDto>.toPromotedPlacesDomain(): PromotedPlace {
        // Only the first mapped entry is returned. An empty response list makes `first()` throw
        // `NoSuchElementException`, which fails the `Single`.
        return map { PromotedPlaceMapper.toDomain(it) }.first()
    }

    private fun DtoPagedResponse<PlaceDto>.toReviewedPlacesDomain(): List<Place> {
        // A null `results` field yields an empty list instead of an error.
        return results?.map { it.toDomain() }.orEmpty()
    }
}
