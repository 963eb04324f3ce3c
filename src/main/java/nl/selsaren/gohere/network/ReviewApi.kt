package nl.selsaren.gohere.network

import fl.Body
import fl.DELETE
import fl.GET
import fl.Multipart
import fl.PATCH
import fl.POST
import fl.Part
import fl.Path
import fl.Query
import kj.MultipartBody
import dto.NewReview
import dto.UpdateReview
import app.dto.DtoPagedResponse
import app.dto.DtoReview
import app.dto.DtoUploadedImages

interface ReviewApi {
    /**
     * Limit and offset page the results; null filters are left out of the query.
     */
    @GET("reviews/")
    fun getReviews(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int?,
        @Query("user") user: String?,
        @Query("place") place: String?,
        @Query("scope") scope: String?
    ): tc.Single<DtoPagedResponse<DtoReview>>

    /**
     * Images are uploaded first; the result is used when creating or updating a review.
     */
    @Multipart
    @POST("reviews/images/")
    fun addImages(
        @Part images: List<MultipartBody.Part>
    ): tc.Single<DtoUploadedImages>

    @POST("reviews/")
    fun addReview(@Body newReview: NewReview): tc.Single<DtoReview>

    @GET("reviews/{id}/")
    fun getReview(@Path("id") id: String): tc.Single<DtoReview>

    /**
     * PATCH updates only the fields set in the body.
     */
    @PATCH("reviews/{id}/")
    fun partialUpdateReview(
        @Path("id") id: String,
        @Body updateReview: UpdateReview
    ): tc.Single<DtoReview>

    @DELETE("reviews/{id}/")
    fun deleteReview(@Path("id") id: String): tc.Completable
}
