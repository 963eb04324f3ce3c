/*
 * Wraps the login API for phone, email and Facebook sign-in, registration, consent, password reset
 * and existence checks. Each call that returns tokens runs a persist step in doOnSuccess, which
 * saves the tokens, then the user id, then identifies the user and logs a login or registration
 * event for its kind; only after that is the response mapped to what the caller receives.
 * Existence checks turn a completed request into true and a NetworkException into false, and let
 * any other error through.
 */
package app.repository

import app.analytics.MixpanelTracker.AnalyticsEvent
import app.analytics.MixpanelTracker.LoginKind
import app.analytics.Tracker
import data.api.AuthRepository
import app.bucketlist.TokenStorage
import app.bucketlist.UserPreferences
import app.dto.AuthToken as LoginResponse
import api.ApiException
import api.errors.NetworkException
import app.model2.UserProfileModel as FacebookLoginResult
import app.model2.RegistrationStatus
import dto.EmailCredentials
import dto.EmailRequest
import dto.EmailUserRegistration
import dto.FacebookCredentials as FacebookLoginRequest
import dto.FacebookConsentRequest as FacebookTokenRequest
import dto.PhoneCredentials
import dto.PhoneUserRegistration
import dto.SendCodeRequest
import io.reactivex.Completable
import io.reactivex.Single
import nl.selsaren.gohere.network.LoginApi
import retrofit2.Response

/**
 * Handles authentication operations via the login endpoints.
 *
 * After a successful login or registration the returned tokens and user id are stored
 * and the user is identified and the event is logged in analytics.
 */
class LoginRepository(
    private val loginApi: LoginApi,
    private val tokenStore: TokenStorage,
    private val userStore: UserPreferences,
    private val ghiAnalyticsTracker: Tracker
) : AuthRepository {

    /** Stores the session of a phone login and logs the sign-in. */
    private fun persistPhoneLogin(response: LoginResponse) {
        // Because doOnSuccess runs before map, callers get the user id only after the session is
        // stored; an exception thrown here fails the Single instead.
        tokenStore.saveTokens(response.accessToken, response.refreshToken)
        userStore.setUserId(response.userId)
        ghiAnalyticsTracker.identify(response.userId)
        ghiAnalyticsTracker.logEvent(AnalyticsEvent.LogIn(LoginKind.PHONE))
    }

    private fun extractPhoneUserId(response: LoginResponse): String = response.userId

    /** Stores the session of an email registration and logs the sign-up. */
    private fun persistRegistration(response: LoginResponse) {
        tokenStore.saveTokens(response.accessToken, response.refreshToken)
        userStore.setUserId(response.userId)
        ghiAnalyticsTracker.identify(response.userId)
        ghiAnalyticsTracker.logEvent(AnalyticsEvent.Register(LoginKind.CREDENTIALS))
    }

    /**
     * Differs from persistRegistration only in logging the registration with LoginKind.PHONE.
     */
    private fun persistPhoneRegistration(response: LoginResponse) {
        tokenStore.saveTokens(response.accessToken, response.refreshToken)
        userStore.setUserId(response.userId)
        ghiAnalyticsTracker.identify(response.userId)
        ghiAnalyticsTracker.logEvent(AnalyticsEvent.Register(LoginKind.PHONE))
    }

    // ── Phone/email existence verification ───────────────────────

    /** Handles:
       * - [NetworkException] → user doesn't exist yet
       * - Other errors → rethrow
       */
    private fun emailMissingOnError(error: Throwable): Boolean = when (error) {
        is NetworkException -> false
        else -> throw error
    }

    /**
     * Same rule as emailMissingOnError; the error thrown for anything else makes onErrorReturn
     * fail the Single instead of emitting a value.
     */
    private fun phoneMissingOnError(error: Throwable): Boolean = when (error) {
        is NetworkException -> false
        else -> throw error
    }

    /** Helper for Facebook login operations. */
    private fun persistFacebookLogin(response: Response<LoginResponse>) {
        // A success with no body fails the Single with IllegalStateException here, before
        // toFacebookLoginResult runs; the !! there relies on this check running first.
        val loginResponse = response.body() ?: throw IllegalStateException()
        tokenStore.saveTokens(loginResponse.accessToken, loginResponse.refreshToken)
        userStore.setUserId(loginResponse.userId)
        ghiAnalyticsTracker.identify(loginResponse.userId)
        ghiAnalyticsTracker.logEvent(AnalyticsEvent.LogIn(LoginKind.FACEBOOK))
    }

    private fun toFacebookLoginResult(response: Response<LoginResponse>): FacebookLoginResult {
        val data = response.body()!!
        return FacebookLoginResult(
            userId = data.userId,
            isNewUser = response.code() == RegistrationStatus.CREATED.code)
    }

    /** Helper for email+password login operations. */
    private fun persistCredentialsLogin(response: LoginResponse) {
        tokenStore.saveTokens(response.accessToken, response.refreshToken)
        userStore.setUserId(response.userId)
        ghiAnalyticsTracker.identify(response.userId)
        ghiAnalyticsTracker.logEvent(AnalyticsEvent.LogIn(LoginKind.CREDENTIALS))
    }

    private fun extractUserId(response: LoginResponse): String = response.userId

    /**
     * Passed through as is, with no error mapping, while grantFacebookConsent maps its errors
     * through ApiException.mapErrors.
     */
    override fun checkFacebookConsent(facebookToken: String): Completable =
        loginApi.checkFacebookConsent(FacebookTokenRequest(facebookToken))

    /**
     * The response is used only to store the session; ignoreElement then reports success or
     * failure without the tokens.
     */
    override fun registerWithEmail(
        email: String,
        firstName: String,
        lastName: String,
        password: String): Completable =
        loginApi.registerUser(
            EmailUserRegistration(
                email = email, password = password, firstName = firstName, lastName = lastName))
            .doOnSuccess(::persistRegistration)
            .ignoreElement()

    /**
     * Emits the user id from the response once the phone session is stored and the login logged.
     */
    override fun loginWithPhone(
        phoneNumber: String,
        tvpToken: String): Single<String> =
        loginApi.login(PhoneCredentials(phoneNumber = phoneNumber, tvpToken = tvpToken))
            .doOnSuccess(::persistPhoneLogin)
            .map(::extractPhoneUserId)

    override fun grantFacebookConsent(facebookToken: String): Completable =
        ApiException.mapErrors(
            loginApi.grantFacebookConsent(FacebookTokenRequest(facebookToken)))

    override fun registerWithPhone(
        phone: String,
        firstName: String,
        lastName: String,
        tvpToken: String): Completable =
        loginApi.registerUser(
            PhoneUserRegistration(
                phoneNumber = phone, tvpToken = tvpToken, firstName = firstName, lastName = lastName))
            .doOnSuccess(::persistPhoneRegistration)
            .ignoreElement()

    /**
     * Stores nothing; the request carries only the email.
     */
    override fun resetPassword(email: String): Completable = loginApi.resetPassword(EmailRequest(email))

    /** Logs in with email and password. Returns the user ID. */
    override fun loginWithEmail(
        email: String,
        password: String): Single<String> =
        loginApi.login(
            EmailCredentials(email = email, password = password))
            .doOnSuccess(::persistCredentialsLogin)
            .map(::extractUserId)

    /**
     * Logs in or registers with a Facebook token.
     * Returns [FacebookLoginResult] with user ID and new user flag.
     */
    override fun loginWithFacebook(facebookToken: String): Single<FacebookLoginResult> =
        loginApi.loginOrRegisterFacebookUser(FacebookLoginRequest(facebookToken))
            .doOnSuccess(::persistFacebookLogin)
            .map(::toFacebookLoginResult)

    /**
     * Checks if a phone number is already registered.
     * Emits `true` when the check succeeds.
     */
    override fun userExistsWithPhone(phoneNumber: String): Single<Boolean> =
        loginApi.verifyUserExistsWithPhone(SendCodeRequest(phoneNumber))
            .toSingle { true }
            .onErrorReturn(::phoneMissingOnError)

    /**
     * Example: a completed check emits true, a NetworkException emits false, and any other error
     * reaches the subscriber; the phone check follows the same path.
     */
    override fun userExistsWithEmail(email: String): Single<Boolean> =
        loginApi.verifyUserExistsWithEmail(EmailRequest(email))
            .toSingle { true }
            .onErrorReturn(::emailMissingOnError)
}
