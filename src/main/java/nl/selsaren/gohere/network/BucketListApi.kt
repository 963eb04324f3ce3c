package nl.selsaren.gohere.network

import fl.Body
import fl.DELETE
import fl.GET
import fl.POST
import fl.PUT
import fl.Path
import app.user.model.BucketList
import app.user.model.BucketListDetail
import app.user.model.BucketListPlaceUpdate
import app.user.model.BucketListUpdate
import app.user.model.NewBucketList

interface BucketListApi {

    @GET("bucket-lists/")
    fun getBucketLists(): tc.Single<List<BucketList>>

    @POST("bucket-lists/")
    fun addBucketList(@Body bucketList: NewBucketList): tc.Single<BucketList>

    @GET("bucket-lists/{id}/")
    fun getBucketListDetail(@Path("id") id: String): tc.Single<BucketListDetail>

    @DELETE("bucket-lists/{id}/")
    fun deleteBucketList(@Path("id") id: String): tc.Completable

    @PUT("bucket-lists/{id}/")
    fun updateBucketList(
        @Path("id") id: String,
        @Body bucketList: BucketListUpdate
    ): tc.Single<BucketList>

    /**
     * Removes one place from one list, leaving the list itself in place.
     */
    @DELETE("bucket-lists/{id}/place/{placeId}/")
    fun removeBucketListPlace(
        @Path("id") id: String,
        @Path("placeId") placeId: String
    ): tc.Completable

    /**
     * Changes to a place across several lists go in one request body.
     */
    @POST("bucket-lists/action-requests/")
    fun updateBucketListsWithPlace(
        @Body request: BucketListPlaceUpdate
    ): tc.Completable
}
