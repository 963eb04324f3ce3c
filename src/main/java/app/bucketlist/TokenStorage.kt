/*
 * Reads, writes and clears the access and refresh tokens as two string preferences, each created
 * on first use through a lazy delegate.
 */
package app.bucketlist

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Stores the user authentication tokens.
 */
class TokenStorage(storage: RxSharedPreferences) {

    private val accessTokenLazy = lazy {
        storage.getString(KEY_ACCESS_TOKEN)
    }

    private val refreshTokenLazy = lazy {
        storage.getString(KEY_REFRESH_TOKEN)
    }

    private val accessTokenPref: Preference<String> by accessTokenLazy

    private val refreshTokenPref: Preference<String> by refreshTokenLazy

    fun clearTokens() {
        accessTokenPref.delete()
        refreshTokenPref.delete()
    }

    /**
     * An empty stored token comes back as null, so callers only need a null check.
     */
    fun getAccessToken(): String? {
        val token = accessTokenPref.get()
        return token.ifEmpty { null }
    }

    fun getRefreshToken(): String? {
        val token =  refreshTokenPref.get()
        return token.ifEmpty { null }
    }

    /**
     * Both tokens are written together, and passing an empty string makes the matching getter
     * return null.
     */
    fun saveTokens(accessToken: String, refreshToken: String) {
        accessTokenPref.set(accessToken)
        refreshTokenPref.set(refreshToken)
    }

    companion object {
        private const val KEY_ACCESS_TOKEN = "key_access_token"

        private const val KEY_REFRESH_TOKEN = "key_refresh_token"
    }
}
