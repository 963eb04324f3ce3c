/*
 * Checks the sign-in paths: registration by email, sign-in by phone with an SMS code, and what
 * happens when the access token expires. An expired token is either refreshed without the caller
 * noticing or, when the refresh token is refused, the user is signed out. Each test signs in
 * through the DataLayerTest helpers and reads the session back through TokenStorage,
 * UserPreferences and UserRepository. The assertions therefore rely on those reading the same
 * stored session the repositories write.
 */
package app.data

import api.ApiException
import app.bucketlist.TokenStorage
import apptest.DataLayerTest
import app.bucketlist.UserPreferences
import data.api.AuthRepository
import data.api.UserRepository
import dto.PhoneVerification
import dto.SendCodeRequest
import nl.selsaren.gohere.network.OtpApi
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class AuthTest : DataLayerTest() {

    @Test
    fun signInStoresTheTokenAndA401IsAnsweredByARefresh() {
        val userId = signInNewUser(firstName = "Ann")
        val tokens = get<TokenStorage>()
        val firstToken = tokens.getAccessToken()
        assertNotNull(firstToken)
        assertEquals(userId, get<UserRepository>().fetchUser().blockingGet().id)

        // After expiry the next fetchUser first gets a 401. It can only return the right first
        // name if the client refreshed the token and retried, and the refresh also makes the
        // stored access token differ from firstToken.
        backend.expireAccessTokens()

        assertEquals("Ann", get<UserRepository>().fetchUser().blockingGet().firstName)
        assertNotEquals(firstToken, tokens.getAccessToken())
    }

    @Test
    fun aFailedRefreshSignsTheUserOut() {
        signInNewUser()
        val tokens = get<TokenStorage>()
        // Keeps the valid access token but swaps the refresh token for one the backend does not
        // know, so the refresh after the forced expiry fails.
        tokens.saveTokens(tokens.getAccessToken()!!, "no-such-refresh-token")
        backend.expireAccessTokens()

        val error = get<UserRepository>().fetchUser().test().await().errors().single()

        // The refused refresh reaches the caller as the 401 ApiException, and the session is
        // cleared rather than left half signed in.
        assertEquals(401, (error as ApiException).responseCode)
        assertFalse(get<UserRepository>().isLoggedIn())
        assertNull(tokens.getAccessToken())
    }

    @Test
    fun registeringByEmailSignsTheNewUserIn() {
        val email = "${UUID.randomUUID()}@example.org"

        get<AuthRepository>().registerWithEmail(email, "Dee", "Lee", PASSWORD).blockingAwait()

        assertEquals(backend.userIdByEmail(email), get<UserPreferences>().getUserId())
        assertEquals("Dee", get<UserRepository>().fetchUser().blockingGet().firstName)
    }

    @Test
    fun aPhoneNumberVerifiedBySmsCodeSignsIn() {
        // A random seven-digit suffix gives each run its own number, so the phone user seeded here
        // is new.
        val phone = "+3161${(1000000..9999999).random()}"
        val userId = backend.seedPhoneUser(phone, "Cas", "Lee")
        val otp = get<OtpApi>()
        otp.sendVerificationCode(SendCodeRequest(phone)).blockingAwait()
        // Phone sign-in takes two steps: the code the backend recorded for this number is
        // exchanged for a token, and loginWithPhone trades that token for a session and returns
        // the user id.
        val tvpToken = otp.verifyPhoneWithCode(PhoneVerification(phone, backend.lastSmsCode(phone))).blockingGet().token

        assertEquals(userId, get<AuthRepository>().loginWithPhone(phone, tvpToken).blockingGet())
        assertEquals("Cas", get<UserRepository>().fetchUser().blockingGet().firstName)
    }
}
