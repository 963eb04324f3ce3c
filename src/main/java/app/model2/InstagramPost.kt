/*
 * Models an Instagram post for the feed, with its author, caption and photo URLs under the feed's
 * names.
 */
package app.model2

import app.network.AvatarSource

/** An Instagram post shown in the feed; [media] holds the URLs of its photos. */
data class InstagramPost(
    val id: Long,
    val username: String,
    val userPhoto: String?,
    val userFullName: String?,
    val caption: String?,
    val media: List<String>,
) : AvatarSource {

    /**
     * Falls back to the username when no full name is given, so the result is never null.
     */
    val fullName: String
        get() = userFullName ?: username

    val handle: String
        get() = username

    val text: String?
        get() = caption

    val images: List<String>
        get() = media

    override val avatarUrl: String?
        get() = userPhoto
}
