/*
 * An OkHttp interceptor that sets the User-Agent header on each request, replacing any value
 * already set, before passing the request on.
 */
package app.http

import network.interceptor.UserAgentInterceptor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The header every request of the app carries, also those outside the API (e.g. image loads).
 */
class DefaultInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", UserAgentInterceptor.USER_AGENT)
                .build()
        )
}
