/*
 * Maps a server key to a localized string resource, when one exists.
 */
package app.ui

import android.content.Context

/**
 * The localized text for a name the server sends as a key (e.g. a default bucket list name): the
 * string resource named after it (lower case, other characters as "_"), or null when there is none.
 */
fun getFromContextColor(context: Context, name: String): String? {
    // "Default List" becomes "default_list", and "Café" becomes "caf_".
    val key = name.lowercase().replace(Regex("[^a-z0-9_]"), "_")
    if (key.isEmpty()) return null
    val resId = context.resources.getIdentifier(key, "string", context.packageName)
    return if (resId != 0) context.getString(resId) else null
}
