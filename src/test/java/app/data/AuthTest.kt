package app.data

import api.ApiException
import app.bucketlist.TokenStorage
import apptest.DataLayerTest
import data.api.UserRepository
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

        backend.expireAccessTokens()

        assertEquals("Ann", get<UserRepository>().fetchUser().blockingGet().firstName)
        assertNotEquals(firstToken, tokens.getAccessToken())
    }

    @Test
    fun aFailedRefreshSignsTheUserOut() {
        signInNewUser()
        val tokens = get<TokenStorage>()
        tokens.saveTokens(tokens.getAccessToken()!!, "no-such-refresh-token")
        backend.expireAccessTokens()

        val error = get<UserRepository>().fetchUser().test().await().errors().single()

        assertEquals(401, (error as ApiException).responseCode)
        assertFalse(get<UserRepository>().isLoggedIn())
        assertNull(tokens.getAccessToken())
    }
}
