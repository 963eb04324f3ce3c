package data.api

import app.model2.UserProfileModel as FacebookAuthenticationData

import io.reactivex.Completable
import io.reactivex.Single
/**
 * Reads return Single values, while the writes (registrations, consent, password reset) return Completable.
 * Logins emit the id of the signed-in user; the Facebook login yields FacebookAuthenticationData.
 */
interface AuthRepository {

    /**
     * Log in with a verified phone number.
     */
    fun loginWithPhone(phoneNumber: String, tvpToken: String): Single<String>

    /**
     * Determine whether an account exists for a phone number.
     */
    fun userExistsWithPhone(phoneNumber: String): Single<Boolean>

    /**
     * Determine whether an account exists for an email address.
     */
    fun userExistsWithEmail(email: String): Single<Boolean>

    /**
     * Log in, or register, with a Facebook token.
     */
    fun loginWithFacebook(facebookToken: String): Single<FacebookAuthenticationData>

    /**
     * Log in with email and password.
     */
    fun loginWithEmail(email: String, password: String): Single<String>

    /**
     * Register with email and password.
     */
    fun registerWithEmail(
        email: String,
        firstName: String,
        lastName: String,
        password: String
    ): Completable

    /**
     * Register with a verified phone number.
     */
    fun registerWithPhone(
        phone: String,
        firstName: String,
        lastName: String,
        tvpToken: String
    ): Completable

    /**
     * Check that the user gave consent for the Facebook data.
     */
    fun checkFacebookConsent(facebookToken: String): Completable

    /**
     * Give consent for the Facebook data.
     */
    fun grantFacebookConsent(facebookToken: String): Completable

    /**
     * Send a password reset mail.
     */
    fun resetPassword(email: String): Completable
}
