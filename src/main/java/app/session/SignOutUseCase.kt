/*
 * Signs the user out in order: clears tokens, user data, the three stores and the Facebook login
 * session, then refreshes bucket lists, then deletes the push device on the io scheduler. Only
 * when all of that completes are notifications re-enabled and analytics reset. A failed device
 * deletion resets the Firebase token and is swallowed, so it never fails the chain.
 */
package app.session

import app.analytics.Tracker
import app.bucketlist.BucketListApi2
import app.bucketlist.FriendRequestStore
import app.bucketlist.LocationStore
import app.bucketlist.PlaceListStore
import app.bucketlist.TokenStorage
import app.bucketlist.UserPreferences
import com.google.firebase.messaging.FirebaseMessaging
import com.facebook.login.LoginManager
import app.logout.LogoutInteractor
import data.api.UserRepository
import nl.selsaren.gohere.network.MessagingApi
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
class SignOutUseCase(
    private val ghiAnalyticsTracker: Tracker,
    private val messagingApi: MessagingApi,
    private val tokenStore: TokenStorage,
    private val userStore: UserPreferences,
    private val userRepository: UserRepository,
    private val ownProfileCache: LocationStore,
    private val friendConnectionsCache: PlaceListStore,
    private val friendRequestsCache: FriendRequestStore,
    private val bucketListCache: BucketListApi2,
) : LogoutInteractor {

    private fun clearSessionData() {
        tokenStore.clearTokens()
        userStore.clearUserData()

        ownProfileCache.clear()
        friendConnectionsCache.clear()
        friendRequestsCache.clear()

        clearImageCache()
    }

    private fun unregisterDevice(): Completable {
        val pushId = userStore.getUserDeviceId()
        // With no stored device id there is nothing to delete on the server, so this step
        // completes at once.
        return if (pushId != null) {
            messagingApi.deleteDevice("Bearer ${tokenStore.getAccessToken()}", pushId)
                .subscribeOn(Schedulers.io())
                .doOnError { resetPushToken() }
                .onErrorComplete()
        } else {
            Completable.complete()
        }
    }

    private fun resetPushToken() {
        FirebaseMessaging.getInstance().deleteToken()
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
    }

    private fun clearImageCache() {
        val cache = LoginManager.getInstance()
        cache.logOut()
    }

    private fun runLocalSignOut() {
        clearSessionData()
    }

    private fun resetUserState() {
        // Fire-and-forget: errors are dropped and the subscription is not kept.
        userRepository.setNotifications(true).onErrorComplete().subscribe()
        ghiAnalyticsTracker.reset()
    }

    /**
     * andThen arguments are evaluated when signOut() is called, so unregisterDevice reads the
     * device id and access token before fromAction clears them at subscription.
     */
    fun signOut(): Completable = Completable.fromAction { runLocalSignOut() }
        .andThen(bucketListCache.refreshBucketLists())
        .andThen(unregisterDevice())
        .doOnComplete { resetUserState() }

    override fun logout(): Completable = signOut()
}
