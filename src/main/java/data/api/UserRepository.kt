package data.api

import app.model2.User

import app.option.Optional

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
/**
 * Interface for an entity that stores users.
 */
interface UserRepository {

    /**
     * Retrieve the profile for the current user.
     *
     * @return [User] profile for the logged in user
     */
    fun getMe(): Single<User>

    /**
     * Fetch the current user's profile from the server and store it.
     *
     * @return the fetched [User]
     */
    fun fetchUser(): Single<User>

    /**
     * Determine whether a user is logged in.
     *
     * @return `true` if a user is logged in, otherwise `false`
     */
    fun isLoggedIn(): Boolean

    /**
     * Observe whether a user is logged in.
     *
     * @return an observable that emits `true` while a user is logged in
     */
    fun observeIsLoggedIn(): Observable<Boolean>

    /**
     * Observe the stored profile of the current user.
     *
     * @return an observable that emits the user, if any
     */
    fun observeUser(): Observable<Optional<User>>

    /**
     * Observe the id of the current user.
     *
     * @return an observable that emits the user id, if any
     */
    fun observeUserId(): Observable<Optional<String>>

    /**
     * Whether the app is used without an account.
     *
     * @return the anonymous flag
     */
    fun isUserAnonymous(): Single<Boolean>

    /**
     * Determine whether the user went through onboarding (logged in, or went on without logging in).
     *
     * @return `true` if the user is onboarded, or else `false`
     */
    fun isOnboarded(): Boolean

    /**
     * Observe the current notification state.
     *
     * @return an observable that emits the current notification state
     */
    fun observeNotifications(): Observable<Boolean>

    /**
     * List the users the server suggests from the user's Facebook friends.
     *
     * @param facebookToken the Facebook access token
     * @return the suggested users
     */
    fun getFacebookFriends(facebookToken: String): Single<List<User>>

    /**
     * Find users by contact details; the details are sent hashed.
     *
     * @param emails the email addresses to match
     * @param phones the phone numbers to match
     * @return the users matching the contacts
     */
    fun findUsersByContacts(
        emails: List<String>,
        phones: List<String>
    ): Single<List<User>>

    /**
     * Use the app without an account.
     *
     * @param isAnonymous whether the user is anonymous
     */
    fun setIsUserAnonymous(isAnonymous: Boolean): Completable

    /**
     * Determine whether the onboarding was shown.
     *
     * @return the onboarding flag
     */
    fun hasSeenOnboarding(): Single<Boolean>

    /**
     * Set up the local user after onboarding.
     *
     * @param hasSeenOnboarding whether the onboarding was shown
     */
    fun createUser(hasSeenOnboarding: Boolean): Completable

    /**
     * Go on without logging in.
     *
     * @param skipped whether the login was skipped
     */
    fun setIsUserSkipped(skipped: Boolean): Completable

    /**
     * Enable or disable notifications.
     *
     * @param enabled whether notifications are enabled
     */
    fun setNotifications(enabled: Boolean): Completable
}
