package util

import android.content.Intent
import android.content.UriMatcher
import app.ui.matchUriType

/**
 * Tells the links the app handles directly (the share paths of DeepLinkResolver) from the short
 * (dynamic) links that must be resolved to such a link first.
 */
object DeepLinkIntents {

    /** True when the intent's link is not one of the app's share paths, so it is resolved as a dynamic link. */
    fun needsResolving(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        return uri.matchUriType == UriMatcher.NO_MATCH
    }
}
