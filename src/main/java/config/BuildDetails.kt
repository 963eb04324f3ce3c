package config

import android.os.Build

/**
 * The device and system the app runs on, for the version label of the More menu (what support asks
 * for with a report).
 */
object BuildDetails {

    /** For example "Android 14 (API 34), Google Pixel 7". */
    fun summary(): String =
        "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}), ${Build.MANUFACTURER} ${Build.MODEL}"
}
