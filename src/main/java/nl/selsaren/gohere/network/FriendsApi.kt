/*
 * Retrofit endpoints to search users and manage connections between two users: list a user's
 * connections, follow, unfollow, and set a friend request's state.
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
import retrofit2.http.Query
import retrofit2.http.QueryMap
import app.user.model.FriendRequestStateUpdate
import app.user.model.UserSearchResultDto
import app.dto.DtoConnections

interface FriendsApi {

    @GET("users/search/")
    fun getSearchResults(@Query("q") query: String): Single<UserSearchResultDto>

    /**
     * Each entry of queryMap becomes one query parameter, so callers choose the filters.
     */
    @GET("users/{id}/connections/")
    fun getUserConnections(
        @Path("id") id: String,
        @QueryMap queryMap: Map<String, String>
    ): Single<DtoConnections>

    @POST("users/{id-from}/connections/{id-to}/follow/")
    fun followUser(
        @Path("id-from") idFrom: String,
        @Path("id-to") idTo: String
    ): Completable

    @DELETE("users/{id-from}/connections/{id-to}/")
    fun unfollowUser(
        @Path("id-from") idFrom: String,
        @Path("id-to") idTo: String
    ): Completable

    /**
     * Arguments come to-user first, the reverse of the URL. For example, toUserId "B" and
     * fromUserId "A" give users/A/connections/B/.
     */
    @PUT("users/{from-user-id}/connections/{to-user-id}/")
    fun putFriendRequestState(
        @Path("to-user-id") toUserId: String,
        @Path("from-user-id") fromUserId: String,
        @Body request: FriendRequestStateUpdate
    ): Completable
}
