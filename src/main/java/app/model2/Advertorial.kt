/*
 * The domain form of a sponsored feed card. The derived properties add link, action and tracking
 * fields, all computed from sourceUrl and source.
 */
package app.model2

/**
 * A sponsored feed card: pictures, title, description and the page it points to ([sourceUrl]).
 */
data class Advertorial(
    val timestamp: Long,
    val images: List<Photo>,
    val title: String?,
    val description: String?,
    val author: String?,
    val source: String?,
    val sourceUrl: String?,
) {
    /** The page opened when the card is tapped. */
    val link: String?
        get() = sourceUrl

    /** The call-to-action target, tracked with the click. */
    val targetUrl: String?
        get() = sourceUrl

    /**
     * Like link and targetUrl, this reads sourceUrl, so a null sourceUrl leaves all three null.
     */
    val actionUrl: String?
        get() = sourceUrl

    /** The feed sends no button label, so the whole card is the call to action. */
    val actionText: String?
        get() = null

    /** Names the advertiser in the click event. */
    val slug: String?
        get() = source
}
