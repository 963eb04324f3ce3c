/*
 * The feed entry types that Gson picks by their kind label. Each subtype wraps the payload of one
 * source. Each source has its own nested Author and Media types, which share names but not fields,
 * so imports must name the right owner.
 */
package app.dto

/**
 * One entry of the feed; the JSON field "kind" selects the subtype (see ApiModule.createGson).
 */
sealed class FeedItem {

    data class TweetItem(val data: Tweet) : FeedItem() {

        /**
         * timestamp is a number, while the Facebook post uses a createdAt string. text, media and
         * entities may all be missing.
         */
        data class Tweet(
                val timestamp: Long,
                val text: String?,
                val author: Author,
                val media: List<Media>?,
                val entities: List<Entity>?
        )

        data class Author(
                val avatarUrl: String,
                val screenName: String,
                val username: String
        )

        data class Media(
                val kind: String,
                val thumbnailUrl: String,
                val url: String
        )

        /** startIndex and endIndex count code points of the text. */
        data class Entity(
                val startIndex: Int,
                val endIndex: Int,
                val kind: String,
                val text: String
        )
    }

    data class ReviewItem(val data: DtoReview) : FeedItem()

    /**
     * Unlike the other subtypes, this one holds its post in a field named text rather than data.
     */
    data class FacebookItem(val text: Post) : FeedItem() {

        data class Post(
                val id: String,
                val message: String?,
                val author: Author,
                val attachments: List<Attachment>?,
                val createdAt: String
        )

        data class Author(
                val name: String,
                val avatarUrl: String?,
                val profileUrl: String?
        )

        data class Attachment(
                val kind: String,
                val title: String?,
                val description: String?,
                val url: String?,
                val imageUrl: String?
        )
    }

    data class AdvertorialItem(val data: Advertorial) : FeedItem() {

        /**
         * Only title is required. The images, the texts and url may each be missing.
         */
        data class Advertorial(
                val timestamp: Long,
                val images: List<AdvertorialImage>?,
                val title: String,
                val description: String?,
                val author: String?,
                val source: String?,
                val url: String?
        )

        /**
         * Each image brings its aspect ratio along with its path.
         */
        data class AdvertorialImage(
                val imagePath: String,
                val aspectRatio: Double
        )
    }

    /**
     * Instagram post ids are Long, while Facebook post ids are String. media is required here and
     * may not be null.
     */
    data class InstagramItem(val data: Post) : FeedItem() {

        data class Post(
                val id: Long,
                val author: Author,
                val caption: String?,
                val media: List<Media>
        )

        data class Author(
                val username: String,
                val avatarUrl: String?,
                val fullName: String?
        )

        data class Media(
                val kind: String,
                val url: String
        )
    }
}

