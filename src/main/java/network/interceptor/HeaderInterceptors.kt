/*
 * Four OkHttp interceptors that each rebuild the request with one header before proceeding;
 * header() replaces any header of the same name already set. The shared constants let
 * AuthTokenInterceptor and TokenAuthenticator agree on the Authorization header, its Bearer format
 * and the tag that marks the token refresh request.
 */
package network.interceptor

import android.os.Build
import app.bucketlist.TokenStorage
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/** Tag of the token refresh request (LoginApi.refreshAuthToken). */
internal const val TAG_REQUEST_AUTHENTICATION = "tag_request_authentication"

internal const val HEADER_AUTHORIZATION = "Authorization"

/**
 * bearer("abc") gives "Bearer abc", and TokenAuthenticator compares headers built this way.
 */
internal fun bearer(accessToken: String) = "Bearer $accessToken"

/**
 * Sends the API key, read from the system property "app.api_key"; without one no header is sent.
 */
class ApiKeyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // An unset property reads as empty, so both unset and empty skip the header.
        val apiKey = System.getProperty(API_KEY_PROPERTY).orEmpty()
        if (apiKey.isEmpty()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header(HEADER_API_KEY, apiKey).build())
    }

    companion object {
        const val API_KEY_PROPERTY = "app.api_key"
        const val HEADER_API_KEY = "X-Api-Key"
    }
}

/**
 * Asks for answers in the device language, e.g. "nl-NL".
 */
class AcceptLanguageInterceptor : Interceptor {

    /**
     * The locale is read per request, so a language change applies to the next call.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept-Language", Locale.getDefault().toLanguageTag())
                .build()
        )
}

/**
 * Names the client: Android version and device model.
 */
class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", USER_AGENT).build())

    companion object {
        // Built once when the companion is initialized and reused for every request.
        val USER_AGENT = "app-android (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}

/**
 * Adds the stored access token as a bearer Authorization header, unless the request sets its own
 * or is the token refresh.
 */
class AuthTokenInterceptor(private val tokenStore: Lazy<TokenStorage>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The store is resolved on the first request and the token read on every one, so a
        // refreshed token is used right away.
        val accessToken = tokenStore.value.getAccessToken()
        if (accessToken == null ||
            request.header(HEADER_AUTHORIZATION) != null ||
            request.tag(String::class.java) == TAG_REQUEST_AUTHENTICATION
        ) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(HEADER_AUTHORIZATION, bearer(accessToken)).build())
    }
}
