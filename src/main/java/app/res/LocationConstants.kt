/*
 * Collects the fixed locations and URLs used by networking, maps and invitations.
 */
package app.res

import android.net.Uri
import mapapi.LatLng2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * BASE_URL parses the property on every access and throws IllegalArgumentException when the value
 * is not a valid http or https URL.
 */
object LocationConstants {

    /** Name of the system property that overrides [BASE_URL]. */
    const val BASE_URL_PROPERTY = "app.base_url"

    /**
     * Used when the system property is unset. It ends with "/", so relative paths resolve beneath
     * it instead of replacing its last segment.
     */
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    /**
     * Root of the API and of the media URLs; set with the system property [BASE_URL_PROPERTY]
     * (read on each use, so a test can point a newly built client at its server).
     */
    val BASE_URL: HttpUrl
        get() = (System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL).toHttpUrl()

    /** Used when neither the user's location nor a region is known (Amsterdam). */
    val FALLBACK_LOCATION = LatLng2(52.3676, 4.9041)

    /**
     * The same object as FALLBACK_LOCATION, so both always hold equal coordinates.
     */
    val DEFAULT_LOCATION = FALLBACK_LOCATION

    /** The app's invite link, sent with invitations; the app's own deep-link handling opens it. */
    const val INVITE_URL = "https://portal.example/share/sample-venue/invite/"

    /** [INVITE_URL] as a Uri, the link shared through the invite channels. */
    val LOCATION_ENVELOPE_URI: Uri = Uri.parse(INVITE_URL)
}
