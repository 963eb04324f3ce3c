/*
 * Retrofit endpoints for reviews: a paged list, image upload, create, read, partial update and
 * delete.
 */
package nl.selsaren.gohere.network

import io.reactivex.Single
import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.MultipartBody
import dto.NewReview
import dto.UpdateReview
import app.dto.DtoPagedResponse
import app.dto.DtoReview
import app.dto.DtoUploadedImages

interface ReviewApi {
    /**
     * limit is always sent. A null offset, user, place or scope is left out of the query.
     */
    @GET("reviews/")
    fun getReviews(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int?,
        @Query("user") user: String?,
        @Query("place") place: String?,
        @Query("scope") scope: String?
    ): Single<DtoPagedResponse<DtoReview>>

    /**
     * All images go in one multipart request, with one part per list element.
     */
    @Multipart
    @POST("reviews/images/")
    fun addImages(
        @Part images: List<MultipartBody.Part>
    ): Single<DtoUploadedImages>

    @POST("reviews/")
    fun addReview(@Body newReview: NewReview): Single<DtoReview>

    @GET("reviews/{id}/")
    fun getReview(@Path("id") id: String): Single<DtoReview>

    /**
     * A PATCH whose body is only what UpdateReview holds. The reply is the review as the server
     * returns it.
     */
    @PATCH("reviews/{id}/")
    fun partialUpdateReview(
        @Path("id") id: String,
        @Body updateReview: UpdateReview
    ): Single<DtoReview>

    @DELETE("reviews/{id}/")
    fun deleteReview(@Path("id") id: String): Completable
}
