package nl.selsaren.gohere.network

import fl.GET
import fl.Query
import app.dto.DtoFeedResponse

interface FeedApi {
    /**
     * The page token and limit select the next page of the feed.
     */
    @GET("feed/")
    fun getFeed(@Query("page_token") pageToken: String, @Query("limit") limit: Int): tc.Single<DtoFeedResponse>
}
