package data.api

import app.model2.ExternalPlace
import app.model2.Category
import app.model2.NearbyPlaces
import app.model2.Place
import app.model2.PlaceFilters

import mapapi.LatLng2

import io.reactivex.Completable
import io.reactivex.Single
/**
 * Interface for the places endpoint.
 */
interface PlacesApi {

    /**
     * List all of the external categories.
     *
     * @return a list of categories
     */
    fun getSearchHistory(): Single<List<String>>

    /**
     * List all of the place types.
     *
     * @return a set of place types
     */
    fun getCategories(): Single<Set<Category>>

    /**
     * List places for a particular category.
     *
     * @param category the category
     * @param location a location to use for proximity-based sorting
     * @return a list of places
     */
    fun getAutocompletePlaces(
        query: String,
        latLng: LatLng2
    ): Single<List<ExternalPlace>>

    /**
     * Save an external place.
     *
     * @param place the place to save
     * @return the saved place
     */
    fun importExternalPlace(externalPlace: ExternalPlace): Single<Place>

    /**
     * Get a place.
     *
     * @param id the place ID
     * @return the place
     */
    fun getPlace(id: String): Single<Place>

    /**
     * Fetch a place.
     *
     * @param id the place ID
     * @return the place
     */
    fun importPlace(id: String): Single<Place>

    /**
     * Returns Completable, unlike the lookups here, which return Single values.
     */
    fun addToSearchHistory(search: String): Completable

    /**
     * Retrieve nearby places for a particular location.
     *
     * @param location the location to search
     * @param distance the distance in which to search for places
     * @return the nearby places
     */
    fun findPromotedPlace(
        latLng: LatLng2,
        radius: Int
    ): Single<NearbyPlaces>

    /**
     * Search within a particular location for a set of place types.
     *
     * @param location the location to search
     * @param distance the distance in which to search for places
     * @param types the place types to look for
     * @param filters the place filters to apply
     * @return a list of places
     */
    fun findReviewedPlaces(
        latLng: LatLng2,
        radius: Int,
        excludedPlaceIds: Set<String>,
        placeFilters: PlaceFilters
    ): Single<List<Place>>

    /**
     * Returns a plain Int, unlike every other member here, so the count is given directly to the
     * caller instead of through a Single. The distance arguments of getNearbyPlaces and searchPlaces
     * are plain Int values with no unit stated.
     */
    fun getSearchRadius(): Int
}
