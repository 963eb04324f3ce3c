package app.session

import app.analytics.Tracker
import app.bucketlist.BucketListApi2
import app.bucketlist.FriendRequestStore
import app.bucketlist.LocationStore
import app.bucketlist.PlaceListStore
import app.bucketlist.TokenStorage
import app.bucketlist.UserPreferences
import com.google.firebase.messaging.FirebaseMessaging
import d5.h_2
import data.api.UserRepository
import nl.selsaren.gohere.network.MessagingApi
import tc.b_2
import td.a_2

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
) {

    /**
     * Clears tokens, user data, three stores and the image cache; bucketListCache is not cleared
     * here.
     */
    private fun clearSessionData() {
        tokenStore.clearTokens()
        userStore.clearUserData()

        ownProfileCache.clear()
        friendConnectionsCache.clear()
        friendRequestsCache.clear()

        clearImageCache()
    }

    private fun unregisterDevice(): b_2 {
        val pushId = userStore.getUserDeviceId()
        // With no stored device id, no deleteDevice request is made.
        return if (pushId != null) {
            messagingApi.deleteDevice("Bearer ${tokenStore.getAccessToken()}", pushId)
                .z(a_2.b())
                .j { resetPushToken() }
                .s()
        } else {
            b_2.g()
        }
    }

    private fun resetPushToken() {
        FirebaseMessaging.g().d()
        FirebaseMessaging.g().x(true)
    }

    private fun clearImageCache() {
        val cache = h_2.z()
        cache.m()
    }

    private fun runLocalSignOut() {
        clearSessionData()
    }

    private fun resetUserState() {
        userRepository.setNotifications(true)
        ghiAnalyticsTracker.resetUser()
    }

    /**
     * unregisterDevice() is called while signOut() builds this chain, so the device id and access
     * token are read at that moment.
     */
    fun signOut(): b_2 = b_2.n { runLocalSignOut() }
        .b(bucketListCache.refreshBucketLists())
        .b(unregisterDevice())
        .i { resetUserState() }
}
