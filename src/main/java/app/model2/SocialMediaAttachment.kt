/*
 * Holds one Facebook attachment's kind, texts and URLs. type only mirrors kind, and every other
 * field may be null.
 */
package app.model2

/** An attachment of a Facebook post: a photo, a shared link (with its preview image), a video... */
data class SocialMediaAttachment(
    val kind: String,
    val text: String?,
    val description: String?,
    val url: String?,
    val imageUrl: String?,
) {
    val type: String
        get() = kind
}
