/*
 * Retrofit endpoints for user profiles: fetch a user, patch one's own profile as multipart, get
 * connection statuses for a list of users, and request friend suggestions.
 */
package nl.selsaren.gohere.network

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import okhttp3.MultipartBody
import app.user.model.ConnectionStatus
import app.user.model.UserExtendedDto
import dto.SuggestFriends
import app.dto.DtoSuggestedFriends

interface ProfileApi {
    @GET("users/{id}/")
    fun getUser(@Path("id") userId: String): Single<UserExtendedDto>

    /**
     * Each non-null argument becomes one part and null ones are dropped. For example, setting only
     * biography sends just the profile.biography part.
     */
    @Multipart
    @PATCH("users/{ownId}/")
    fun patchUser(
        @Path("ownId") ownId: String,
        @Part("tvp_token") tvpToken: String?,
        @Part("first_name") firstName: String?,
        @Part("last_name") lastName: String?,
        @Part("profile.hometown") hometown: String?,
        @Part("email") email: String?,
        @Part("phone_number") phoneNumber: String?,
        @Part("profile.is_private") is_private: Boolean?,
        @Part("profile.biography") biography: String?,
        @Part image: MultipartBody.Part?
    ): Single<UserExtendedDto>

    /**
     * Each id in userIds is sent as a repeated user_ids form field.
     */
    @FormUrlEncoded
    @POST("users/{own_id}/connections/statuses/")
    fun getConnectionStatuses(
        @Path("own_id") ownId: String,
        @Field("user_ids") userIds: List<String>
    ): Single<List<ConnectionStatus>>

    @POST("users/suggest-friends/")
    fun suggestFriends(
        @Body suggestFriends: SuggestFriends
    ): Single<DtoSuggestedFriends>
}
