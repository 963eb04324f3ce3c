package nl.selsaren.gohere.network

import fl.Body
import fl.Field
import fl.FormUrlEncoded
import fl.GET
import fl.Multipart
import fl.PATCH
import fl.POST
import fl.Part
import fl.Path
import kj.MultipartBody
import app.user.model.ConnectionStatus
import app.user.model.UserExtendedDto
import dto.SuggestFriends
import app.dto.DtoSuggestedFriends

interface ProfileApi {
    @GET("users/{id}/")
    fun getUser(@Path("id") userId: String): tc.Single<UserExtendedDto>

    /**
     * Multipart lets text fields and the image travel in one request; null parts are left out, so
     * only given fields change.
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
    ): tc.Single<UserExtendedDto>

    @FormUrlEncoded
    @POST("users/{own_id}/connections/statuses/")
    fun getConnectionStatuses(
        @Path("own_id") ownId: String,
        @Field("user_ids") userIds: List<String>
    ): tc.Single<List<ConnectionStatus>>

    @POST("users/suggest-friends/")
    fun suggestFriends(
        @Body suggestFriends: SuggestFriends
    ): tc.Single<DtoSuggestedFriends>
}
