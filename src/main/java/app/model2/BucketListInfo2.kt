/*
 * Holds a shared list owner's id, name and optional avatar, and gives the avatar as its
 * TextProvider text.
 */
package app.model2

import app.network.TextProvider

/**
 * The owner of a shared bucket list as shown on the share screen; text is the avatar URL, so
 * Glide can load it.
 */
data class BucketListInfo2(
        val id: String,
        val name: String,
        val imageUrl: String?
) : TextProvider {
    override val text: String?
        get() = imageUrl
}
