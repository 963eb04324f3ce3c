/*
 * Retrofit endpoints for bucket lists. They list, create, read, update and delete a list, remove
 * one place from a list, and post a place action request. Calls with no reply data return
 * Completable.
 */
package nl.selsaren.gohere.network

import io.reactivex.Single
import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import app.user.model.BucketList
import app.user.model.BucketListDetail
import app.user.model.BucketListPlaceUpdate
import app.user.model.BucketListUpdate
import app.user.model.NewBucketList

interface BucketListApi {

    @GET("bucket-lists/")
    fun getBucketLists(): Single<List<BucketList>>

    @POST("bucket-lists/")
    fun addBucketList(@Body bucketList: NewBucketList): Single<BucketList>

    @GET("bucket-lists/{id}/")
    fun getBucketListDetail(@Path("id") id: String): Single<BucketListDetail>

    @DELETE("bucket-lists/{id}/")
    fun deleteBucketList(@Path("id") id: String): Completable

    @PUT("bucket-lists/{id}/")
    fun updateBucketList(
        @Path("id") id: String,
        @Body bucketList: BucketListUpdate
    ): Single<BucketList>

    /**
     * Both path segments come from the arguments. For example, id "7" and placeId "42" give
     * bucket-lists/7/place/42/.
     */
    @DELETE("bucket-lists/{id}/place/{placeId}/")
    fun removeBucketListPlace(
        @Path("id") id: String,
        @Path("placeId") placeId: String
    ): Completable

    @POST("bucket-lists/action-requests/")
    fun updateBucketListsWithPlace(
        @Body request: BucketListPlaceUpdate
    ): Completable
}
