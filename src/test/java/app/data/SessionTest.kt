/*
 * Checks push-device registration and sign-out. registerDevice stores a device id in
 * UserPreferences on the first call and keeps that id on later calls. logout clears the tokens,
 * the device id and the cached profile, and registering after signing in again gives a different
 * device id.
 */
package app.data

import app.bucketlist.TokenStorage
import app.bucketlist.UserPreferences
import app.logout.LogoutInteractor
import app.repository.OwnProfileRepository
import apptest.DataLayerTest
import data.api.MessagingRepository
import data.api.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.UUID

class SessionTest : DataLayerTest() {

    /**
     * A random token, different for every test since JUnit makes a new instance per test method.
     */
    private val pushToken = UUID.randomUUID().toString()

    @Test
    fun aDeviceIsRegisteredOnceAndThenUpdated() {
        signInNewUser()
        val messaging = get<MessagingRepository>()
        messaging.registerDevice(pushToken).blockingAwait()
        val deviceId = get<UserPreferences>().getUserDeviceId()
        assertNotNull(deviceId)

        // A second call with another token keeps the same device id, so it updated the existing
        // device instead of registering a new one.
        messaging.registerDevice(UUID.randomUUID().toString()).blockingAwait()

        assertEquals(deviceId, get<UserPreferences>().getUserDeviceId())
    }

    @Test
    fun signingOutClearsTheSessionAndUnregistersTheDevice() {
        val email = newUser()
        signIn(email)
        get<MessagingRepository>().registerDevice(pushToken).blockingAwait()
        val deviceId = get<UserPreferences>().getUserDeviceId()
        // Loads the profile so the check after logout shows the cache was cleared, not that it was
        // never filled.
        get<OwnProfileRepository>().refreshOwnProfile().blockingAwait()

        get<LogoutInteractor>().logout().blockingAwait()

        assertFalse(get<UserRepository>().isLoggedIn())
        assertNull(get<TokenStorage>().getAccessToken())
        assertNull(get<UserPreferences>().getUserDeviceId())
        assertNull(get<OwnProfileRepository>().observeOwnProfile().blockingFirst().toNullable())
        signIn(email)
        get<MessagingRepository>().registerDevice(pushToken).blockingAwait()
        // Registering after signing back in gives a different id, so the earlier registration was
        // not kept.
        assertNotEquals(deviceId, get<UserPreferences>().getUserDeviceId())
    }
}
