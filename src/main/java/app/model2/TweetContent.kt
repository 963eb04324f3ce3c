/*
 * Holds a tweet's text, author names, avatar, image URLs and URLSpan entities, and supplies its
 * avatar URL as an AvatarSource.
 */
package app.model2

import android.text.style.URLSpan
import app.network.AvatarSource

data class TweetContent(
        val id: Long,
        val text: String?,
        val username: String,
        val userScreenName: String,
        override val avatarUrl: String,
        val thumbnailUrls: List<String>,
        val imagesUrls: List<String>,
        val entities: List<Triple<URLSpan, Int, Int>>
) : AvatarSource
