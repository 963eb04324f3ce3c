/*
 * Serves the signed-in user's data, login state and onboarding flags from local preferences, and
 * goes to the network only when needed. getMe returns the cached user and falls back to fetchUser,
 * which loads the profile for the stored id and caches it. Friend suggestions send the server only
 * SHA-256 hashes of normalized contacts.
 */
package app.repository

import app.bucketlist.AppPreferences
import app.bucketlist.UserPreferences
import app.mapper.ProfileMapper
import app.model2.User
import app.option.Optional
import app.option.Some
import com.f2prateek.rx.preferences2.RxSharedPreferences
import data.api.UserRepository
import dto.SuggestFriends
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import nl.selsaren.gohere.network.ProfileApi
import java.security.MessageDigest
import java.util.Locale

/**
 * The signed-in user: the id and profile kept in [UserPreferences], the onboarding flags in
 * [AppPreferences], the profile fetched from [ProfileApi].
 */
class UserRepositoryImpl(
    private val profileApi: ProfileApi,
    private val userStore: UserPreferences,
    private val appPreferences: AppPreferences,
    storage: RxSharedPreferences
) : UserRepository {

    /**
     * Notifications count as on until the user turns them off.
     */
    private val notificationsPreference = storage.getBoolean(KEY_NOTIFICATIONS, true)

    /**
     * defer reads the cache on each subscription, so a user stored by an earlier fetch is returned
     * without a request.
     */
    override fun getMe(): Single<User> =
        Single.defer { userStore.getUser()?.let { Single.just(it) } ?: fetchUser() }

    /**
     * Fails without making a request when no user id is stored. A fetched profile replaces the
     * cached one.
     */
    override fun fetchUser(): Single<User> =
        userStore.getUserIdOrError()
            .flatMap { profileApi.getUser(it) }
            .map { ProfileMapper.toProfile(it) }
            .doOnSuccess { userStore.setUser(it) }

    /**
     * Login depends only on a stored user id, not on a cached profile.
     */
    override fun isLoggedIn(): Boolean = userStore.getUserId() != null

    /**
     * distinctUntilChanged drops repeated values, so observers hear only login and logout changes.
     */
    override fun observeIsLoggedIn(): Observable<Boolean> =
        userStore.observeUserId().map { it is Some }.distinctUntilChanged()

    override fun observeUser(): Observable<Optional<User>> = userStore.observeUser()

    override fun observeUserId(): Observable<Optional<String>> = userStore.observeUserId()

    override fun isUserAnonymous(): Single<Boolean> = Single.fromCallable { appPreferences.isAnonymous }

    /**
     * A logged-in user counts as onboarded even when the onboarding flag is unset.
     */
    override fun isOnboarded(): Boolean = appPreferences.hasSeenOnboarding || isLoggedIn()

    override fun observeNotifications(): Observable<Boolean> = notificationsPreference.asObservable()

    override fun getFacebookFriends(facebookToken: String): Single<List<User>> =
        suggestFriends(SuggestFriends(facebookToken = facebookToken))

    override fun findUsersByContacts(emails: List<String>, phones: List<String>): Single<List<User>> =
        suggestFriends(
            SuggestFriends(
                phoneHashes = phones.map { sha256(it.filter { c -> c.isDigit() || c == '+' }) },
                emailHashes = emails.map { sha256(it.trim().lowercase(Locale.ROOT)) }
            )
        )

    override fun setIsUserAnonymous(isAnonymous: Boolean): Completable =
        Completable.fromAction { appPreferences.isAnonymous = isAnonymous }

    override fun hasSeenOnboarding(): Single<Boolean> = Single.fromCallable { appPreferences.hasSeenOnboarding }

    /**
     * Records only the onboarding flag; no account is created here.
     */
    override fun createUser(hasSeenOnboarding: Boolean): Completable =
        Completable.fromAction { appPreferences.hasSeenOnboarding = hasSeenOnboarding }

    /**
     * Skipping sets both flags to the same value: onboarding seen and user anonymous.
     */
    override fun setIsUserSkipped(skipped: Boolean): Completable =
        Completable.fromAction { appPreferences.hasSeenOnboarding = skipped; appPreferences.isAnonymous = skipped }

    override fun setNotifications(enabled: Boolean): Completable =
        Completable.fromAction { notificationsPreference.set(enabled) }

    /**
     * Each suggested result is mapped with ProfileMapper.toMemberProfile. An empty result gives an
     * empty list.
     */
    private fun suggestFriends(request: SuggestFriends): Single<List<User>> =
        profileApi.suggestFriends(request).map { result -> result.results.map(ProfileMapper::toMemberProfile) }

    /** Lower-case hex SHA-256 of the UTF-8 bytes. */
    private fun sha256(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * The preference key must stay the same, or a saved notification choice falls back to on.
     */
    private companion object {
        const val KEY_NOTIFICATIONS = "key_notifications_enabled"
    }
}
