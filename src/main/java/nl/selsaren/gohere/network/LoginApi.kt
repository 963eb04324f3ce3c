/*
 * Retrofit endpoints for authentication and account setup: email or phone login, token refresh,
 * registration, password reset, Facebook sign-in and consent, user-exists checks, and device
 * registration. Overloads that share a name differ by body type, and that type picks the path or
 * JSON sent.
 */
package nl.selsaren.gohere.network

import io.reactivex.Single
import io.reactivex.Completable
import retrofit2.http.Body

import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Tag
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

    @POST("users/auth/token/")
    fun login(
        @Body credentials: EmailCredentials
    ): Single<AuthToken>

    @POST("users/auth/token/tvp/")
    fun login(
        @Body credentials: PhoneCredentials
    ): Single<AuthToken>

    @POST("users/auth/token/refresh/")
    fun refreshAuthToken(
        @Body request: RefreshTokenRequest,
        @Tag tag: String = "tag_request_authentication"
    ): Single<RefreshedAuthToken>

    @POST("users/register/")
    fun registerUser(
        @Body newUser: PhoneUserRegistration
    ): Single<AuthToken>

    @POST("users/register/")
    fun registerUser(
        @Body newUser: EmailUserRegistration
    ): Single<AuthToken>

    @POST("users/reset-password/")
    fun resetPassword(
        @Body request: EmailRequest
    ): Completable

    /**
     * Returns the whole Response, so non-2xx replies arrive as a value and not as an error.
     * Callers can then read the status code and headers.
     */
    @POST("users/facebook/")
    fun loginOrRegisterFacebookUser(
        @Body credentials: FacebookCredentials
    ): Single<Response<AuthToken>>

    @PUT("privacy/facebook/consent/")
    fun grantFacebookConsent(@Body request: FacebookConsentRequest): Completable

    @POST("privacy/facebook/consent/")
    fun checkFacebookConsent(@Body request: FacebookConsentRequest): Completable

    @POST("users/exist/")
    fun verifyUserExistsWithEmail(@Body request: EmailRequest): Completable

    @POST("users/exist/")
    fun verifyUserExistsWithPhone(@Body request: SendCodeRequest): Completable

    @POST("users/devices/")
    fun registerDevice(@Body user: UpdateUserDevice): Single<DtoUserDevice>
}
