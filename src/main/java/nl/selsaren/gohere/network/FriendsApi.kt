package nl.selsaren.gohere.network

import fl.Body
import fl.DELETE
import fl.GET
import fl.POST
import fl.PUT
import fl.Path
import fl.Query
import fl.QueryMap
import app.user.model.FriendRequestStateUpdate
import app.user.model.UserSearchResultDto
import app.dto.DtoConnections

interface FriendsApi {

    @GET("users/search/")
    fun getSearchResults(@Query("q") query: String): tc.Single<UserSearchResultDto>

    /**
     * The query map adds free-form filters to the connections request.
     */
    @GET("users/{id}/connections/")
    fun getUserConnections(
        @Path("id") id: String,
        @QueryMap queryMap: Map<String, String>
    ): tc.Single<DtoConnections>

    @POST("users/{id-from}/connections/{id-to}/follow/")
    fun followUser(
        @Path("id-from") idFrom: String,
        @Path("id-to") idTo: String
    ): tc.Completable

    @DELETE("users/{id-from}/connections/{id-to}/")
    fun unfollowUser(
        @Path("id-from") idFrom: String,
        @Path("id-to") idTo: String
    ): tc.Completable

    /**
     * The path puts the sender id first, while the parameter order puts the receiver id first;
     * callers must pass by name or in this order.
     */
    @PUT("users/{from-user-id}/connections/{to-user-id}/")
    fun putFriendRequestState(
        @Path("to-user-id") toUserId: String,
        @Path("from-user-id") fromUserId: String,
        @Body request: FriendRequestStateUpdate
    ): tc.Completable
}
