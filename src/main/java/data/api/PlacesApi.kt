package data.api

import app.model2.ExternalPlace
import app.model2.Category
import app.model2.NearbyPlaces
import app.model2.Place
import app.model2.PlaceFilters

import mapapi.LatLng2

import tc.b_2
import tc.t_2

/**
 * Interface for the places endpoint.
 */
interface PlacesApi {

    /**
     * List all of the external categories.
     *
     * @return a list of categories
     */
    fun listCategories(): t_2<List<String>>

    /**
     * List all of the place types.
     *
     * @return a set of place types
     */
    fun listPlaceTypes(): t_2<Set<Category>>

    /**
     * List places for a particular category.
     *
     * @param category the category
     * @param location a location to use for proximity-based sorting
     * @return a list of places
     */
    fun listPlacesForCategory(
        category: String,
        location: LatLng2?
    ): t_2<List<ExternalPlace>>

    /**
     * Save an external place.
     *
     * @param place the place to save
     * @return the saved place
     */
    fun savePlace(place: ExternalPlace): t_2<Place>

    /**
     * Get a place.
     *
     * @param id the place ID
     * @return the place
     */
    fun getPlace(id: String): t_2<Place>

    /**
     * Fetch a place.
     *
     * @param id the place ID
     * @return the place
     */
    fun fetchPlaceById(id: String): t_2<Place>

    /**
     * Returns b_2, unlike the lookups here, which return t_2 values.
     */
    fun deletePlace(id: String): b_2

    /**
     * Retrieve nearby places for a particular location.
     *
     * @param location the location to search
     * @param distance the distance in which to search for places
     * @return the nearby places
     */
    fun getNearbyPlaces(
        location: LatLng2,
        distance: Int
    ): t_2<NearbyPlaces>

    /**
     * Search within a particular location for a set of place types.
     *
     * @param location the location to search
     * @param distance the distance in which to search for places
     * @param types the place types to look for
     * @param filters the place filters to apply
     * @return a list of places
     */
    fun searchPlaces(
        location: LatLng2,
        distance: Int,
        types: Set<String>,
        filters: PlaceFilters?
    ): t_2<List<Place>>

    /**
     * Returns a plain Int, unlike every other member here, so the count is given directly to the
     * caller instead of through a t_2. The distance arguments of getNearbyPlaces and searchPlaces
     * are plain Int values with no unit stated.
     */
    fun getPlaceCount(): Int
}
