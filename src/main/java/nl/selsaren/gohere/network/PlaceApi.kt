/*
 * Retrofit endpoints for places: nearby and reviewed searches, fetching one place, external
 * autocomplete and explore, importing an external place, recommendation requests, and promoted
 * places. The searches send form-encoded fields.
 */
package nl.selsaren.gohere.network

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import app.user.model.PromotedPlace
import dto.ImportPlace
import dto.SearchPlaces
import app.dto.DtoAutocompleteResult
import app.dto.DtoExternalPlace
import app.dto.DtoPagedResponse
import app.dto.DtoPlace

interface PlaceApi {
    /**
     * Retrofit leaves null latitude, longitude or distance out of the form. Each set element
     * becomes a repeated field, so {"a","b"} gives excluded_place_ids=a&excluded_place_ids=b, and
     * an empty set sends nothing.
     */
    @FormUrlEncoded
    @POST("places/search/")
    fun findPlaces(
        @Field("latitude") latitude: Double?,
        @Field("longitude") longitude: Double?,
        @Field("distance") distance: Int?,
        @Field("excluded_place_ids") place: Set<String>,
        @Field("categories") categories: Set<Int>
    ): Single<DtoPagedResponse<DtoPlace>>

    @FormUrlEncoded
    @POST("places/reviewed/search/")
    fun findReviewedPlaces(
        @Field("latitude") latitude: Double?,
        @Field("longitude") longitude: Double?,
        @Field("distance") distance: Int?,
        @Field("excluded_place_ids") place: Set<String>,
        @Field("categories") categories: Set<Int>
    ): Single<DtoPagedResponse<DtoPlace>>

    @GET("places/{id}/")
    fun getPlace(@Path("id") placeId: String): Single<DtoPlace>

    @GET("places/external/autocomplete/")
    fun getAutocompletePlaces(
        @Query("query") query: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("provider_id") providerId: Int
    ): Single<DtoAutocompleteResult>

    @POST("places/external/explore/")
    fun getExplorePlaces(
        @Body searchPlaces: SearchPlaces
    ): Single<List<DtoExternalPlace>>

    /**
     * Returns the imported place as a DtoPlace, the same type getPlace returns.
     */
    @POST("places/external/import/")
    fun importPlace(@Body place: ImportPlace): Single<DtoPlace>

    /**
     * The reply is typed Any, so callers get no typed fields from it.
     */
    @FormUrlEncoded
    @POST("recommendation-requests/import/")
    fun createRecommendationRequest(
        @Field("query") query: String,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double
    ): Single<Any>

    @FormUrlEncoded
    @POST("places/promoted/")
    fun findPromotedPlaces(
        @Field("latitude") latitude: Double?,
        @Field("longitude") longitude: Double?,
        @Field("distance") distance: Int?,
    ): Single<List<PromotedPlace>>
}
