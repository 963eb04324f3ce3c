/*
 * Fetches one feed page. Retrofit leaves out page_token when the token is null.
 */
package nl.selsaren.gohere.network

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query
import app.dto.DtoFeedResponse

interface FeedApi {
    @GET("feed/")
    fun getFeed(@Query("page_token") pageToken: String?, @Query("limit") limit: Int): Single<DtoFeedResponse>
}
