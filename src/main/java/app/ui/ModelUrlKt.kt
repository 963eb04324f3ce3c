/*
 * Builds the full-size media URL from the provider's text, or returns null when that text is null.
 */
package app.ui

import app.network.TextProvider
import app.glide.media.MediaSizeModelLoader

val TextProvider.originalUrl: String?
    get() {
        val text = text ?: return null
        return MediaSizeModelLoader.buildUrl("original", text).toString()
    }
