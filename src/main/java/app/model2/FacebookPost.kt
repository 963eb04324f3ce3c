/*
 * Models a Facebook page post for the feed and exposes the author, text and link under the names
 * the feed uses. As an AvatarSource, its avatar is the author's photo. For handle, an authorUrl
 * ending in "/somepage/" gives "somepage", and a null authorUrl gives the author name.
 */
package app.model2

import app.network.AvatarSource

/** A post of a Facebook page shown in the feed. */
data class FacebookPost(
    val id: String,
    val message: String?,
    val author: String,
    val authorPhoto: String?,
    val authorUrl: String?,
    val attachments: List<SocialMediaAttachment>,
    val createdAt: String,
) : AvatarSource {

    val fullName: String
        get() = author

    /** The page's name in its address (the last path segment of the author's page). */
    val handle: String
        get() = authorUrl?.trimEnd('/')?.substringAfterLast('/') ?: author

    val content: String?
        get() = message

    /** The page of the post's author, opened when the post has no shared link. */
    val link: String
        get() = authorUrl.orEmpty()

    override val avatarUrl: String?
        get() = authorPhoto
}
