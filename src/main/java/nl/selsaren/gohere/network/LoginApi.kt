package nl.selsaren.gohere.network

import bl.Response
import fl.POST
import fl.PUT
import fl.Tag
import dto.EmailCredentials
import dto.EmailRequest
import dto.EmailUserRegistration
import dto.FacebookConsentRequest
import dto.FacebookCredentials
import dto.PhoneCredentials
import dto.PhoneUserRegistration
import dto.RefreshTokenRequest
import dto.SendCodeRequest
import dto.UpdateUserDevice
import app.dto.AuthToken
import app.dto.DtoUserDevice
import app.dto.RefreshedAuthToken

interface LoginApi {

    /**
     * The overloads are chosen by credential type; phone login uses its own endpoint.
     */
    @POST("users/auth/token/")
    fun login(
        @fl.Body credentials: EmailCredentials
    ): tc.Single<AuthToken>

    @POST("users/auth/token/tvp/")
    fun login(
        @fl.Body credentials: PhoneCredentials
    ): tc.Single<AuthToken>

    /**
     * The tag marks this request so interceptors can tell the token refresh call apart from
     * ordinary requests.
     */
    @POST("users/auth/token/refresh/")
    fun refreshAuthToken(
        @fl.Body request: RefreshTokenRequest,
        @Tag tag: String = "tag_request_authentication"
    ): tc.Single<RefreshedAuthToken>

    /**
     * The phone and email registrations share one endpoint and differ only by body type.
     */
    @POST("users/register/")
    fun registerUser(
        @fl.Body newUser: PhoneUserRegistration
    ): tc.Single<AuthToken>

    @POST("users/register/")
    fun registerUser(
        @fl.Body newUser: EmailUserRegistration
    ): tc.Single<AuthToken>

    @POST("users/reset-password/")
    fun resetPassword(
        @fl.Body request: EmailRequest
    ): tc.Completable

    /**
     * Returns the full Response so callers can read the status code as well as the token.
     */
    @POST("users/facebook/")
    fun loginOrRegisterFacebookUser(
        @fl.Body credentials: FacebookCredentials
    ): tc.Single<Response<AuthToken>>

    /**
     * PUT grants consent while POST on the same path only checks it.
     */
    @PUT("privacy/facebook/consent/")
    fun grantFacebookConsent(@fl.Body request: FacebookConsentRequest): tc.Completable

    @POST("privacy/facebook/consent/")
    fun checkFacebookConsent(@fl.Body request: FacebookConsentRequest): tc.Completable

    /**
     * Completes when the user exists; otherwise the call fails with an error.
     */
    @POST("users/exist/")
    fun verifyUserExistsWithEmail(@fl.Body request: EmailRequest): tc.Completable

    @POST("users/exist/")
    fun verifyUserExistsWithPhone(@fl.Body request: SendCodeRequest): tc.Completable

    @POST("users/devices/")
    fun registerDevice(@fl.Body user: UpdateUserDevice): tc.Single<DtoUserDevice>
}
