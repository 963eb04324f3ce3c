/*
 * OkHttp calls authenticate after a 401; a returned request is retried, and null hands the 401 to
 * the caller. The lock makes concurrent 401s refresh one at a time, and the token comparison
 * inside it lets later ones reuse a token another thread already obtained.
 */
package network.interceptor

import android.content.Context
import app.bucketlist.TokenStorage
import app.logout.LogoutInteractor
import data.api.UserRepository
import dto.RefreshTokenRequest
import nl.selsaren.gohere.network.LoginApi
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 by refreshing the access token once (LoginApi.refreshAuthToken) and repeating the
 * request with the new token. When there is no refresh token, or the refresh fails, the user is
 * signed out and the 401 is passed on.
 */
class TokenAuthenticator(
    private val api: Lazy<LoginApi>,
    private val tokenStore: Lazy<TokenStorage>,
    private val context: Context,
    private val userRepo: Lazy<UserRepository>,
    private val logoutInteractor: Lazy<LogoutInteractor>
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val request = response.request
        // The refresh call itself failed, or the request already failed with a refreshed token.
        if (request.tag(String::class.java) == TAG_REQUEST_AUTHENTICATION || response.priorResponse != null) {
            return null
        }
        // A request that was not sent with the stored token is not this session's.
        val usedToken = request.header(HEADER_AUTHORIZATION) ?: return null
        synchronized(this) {
            val store = tokenStore.value
            val currentToken = store.getAccessToken()
            if (currentToken != null && bearer(currentToken) != usedToken) {
                // Another request refreshed the token meanwhile.
                return request.newBuilder().header(HEADER_AUTHORIZATION, bearer(currentToken)).build()
            }
            val refreshToken = store.getRefreshToken()
            val refreshed = refreshToken?.let {
                try {
                    // blockingGet waits on OkHttp's calling thread, and RxJava rethrows errors as
                    // RuntimeException, so any refresh failure becomes null.
                    api.value.refreshAuthToken(RefreshTokenRequest(it)).blockingGet()
                } catch (e: RuntimeException) {
                    null
                }
            }
            if (refreshed == null) {
                if (userRepo.value.isLoggedIn()) {
                    // Logout is started and not awaited; its errors are dropped and the 401 is
                    // returned right away.
                    logoutInteractor.value.logout().onErrorComplete().subscribe()
                }
                return null
            }
            // When the response carries no new refresh token, the old one is kept.
            store.saveTokens(refreshed.accessToken, refreshed.refreshToken ?: refreshToken)
            return request.newBuilder().header(HEADER_AUTHORIZATION, bearer(refreshed.accessToken)).build()
        }
    }
}
