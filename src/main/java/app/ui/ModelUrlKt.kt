package app.ui

import app.network.TextProvider
import images.ImageUrl

val TextProvider.originalUrl: String?
    get() {
        // Returns null when there is no text to build a URL from.
        val text = text ?: return null
        return ImageUrl.create("original", text).toString()
    }
