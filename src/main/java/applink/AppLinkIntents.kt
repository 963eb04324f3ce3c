/*
 * Uses the Bolts AppLinks helper to take the App Link bundle from an intent, then reads its target
 * URL and parses it into a Uri. A null at any step gives null.
 */
package applink

import android.content.Intent
import android.net.Uri
import com.facebook.bolts.AppLinks

/**
 * Reads App Links (the protocol Facebook's app links use): the link the app was opened for travels in
 * the intent's "al_applink_data" bundle as "target_url".
 */
object AppLinkIntents {

    private const val KEY_TARGET_URL = "target_url"

    /** The App Link's target, or null when the intent carries no App Link data. */
    fun getTargetUri(intent: Intent): Uri? =
        AppLinks.getAppLinkData(intent)?.getString(KEY_TARGET_URL)?.let(Uri::parse)
}
