/*
 * URI helpers that classify deep links through DeepLinkResolver's matcher and rebuild a query with
 * one parameter set.
 */
package app.ui

import android.net.Uri
import app.gohere.support.DeepLinkResolver

val Uri.isListUri: Boolean get() {
    // Only matcher codes 3 and 5 can count as list links, and only when a list query parameter is
    // present, whatever its value.
    return when (matchUriType) {
        3,
        5 -> queryParameterNames
            .contains("list")
        else -> false
    }
}

val Uri.matchUriType: Int
    get() = DeepLinkResolver.getUriMatcher().match(this)

fun Uri.withQueryParameter(key: String, value: String): Uri {
    // Collects the existing parameters in their order; a repeated name keeps only its first value,
    // because getQueryParameter returns the first.
    val queryMap = queryParameterNames.associateBy(
        keySelector = { it },
        valueTransform = { getQueryParameter(it) }
    ).toMutableMap()

    // Replaces an existing value for key, or appends key after the existing parameters.
    queryMap[key] = value
    val uriBuilder = buildUpon().clearQuery()
    for ((key, value) in queryMap) {
        uriBuilder.appendQueryParameter(key, value)
    }

    return uriBuilder.build()
}
