/*
 * OkHttp interceptor that retries a 404 media request at full size. It swaps the size segment
 * after "media" for "original" and sends the request once more.
 */
package app.glide.media

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class OriginalSizeInterceptor : Interceptor {

    /**
     * Returns null when there is no "media" segment or nothing follows it. Returns the same URL
     * when the size is already "original". Otherwise /media/320/a.jpg becomes
     * /media/original/a.jpg.
     */
    private fun withOriginalSegment(url: HttpUrl): HttpUrl? {
        val segments = url.pathSegments
        val index = segments.indexOfFirst { it == "media" }

        if (index == -1) return null


        // SHould contains: media/<format>/<pictureId>
        val formatIndex = index + 1
        if (formatIndex >= segments.size) return null

        // If already have the original size.
        if (segments[formatIndex] == "original") return url

        return url.newBuilder().setPathSegment(formatIndex, "original").build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)

        if (response.isSuccessful) {
            return response
        }

        if (response.code != 404) {
            return response
        }

        val url = request.url
        val originalUrl = withOriginalSegment(request.url)

        // The inequality check stops a second try for URLs that already ask for the original. The
        // retried response is returned whatever its status.
        if (originalUrl != null && originalUrl != url) {
            // The failed response is closed first, releasing its connection before a new call goes
            // down the chain.
            response.close()

            return chain.proceed(request.newBuilder().url(originalUrl).build())
        }

        return response
    }
}
