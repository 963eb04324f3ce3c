package app.dto

import com.google.gson.annotations.SerializedName

/**
 * One entry of the feed; the JSON field "kind" selects the subtype (see ApiModule.createGson).
 */
sealed class FeedItem {

    data class TweetItem(@SerializedName("data") val data: Tweet) : FeedItem() {

        data class Tweet(
                @SerializedName("timestamp") val timestamp: Long,
                @SerializedName("text") val text: String?,
                @SerializedName("author") val author: Author,
                @SerializedName("media") val media: List<Media>?,
                @SerializedName("entities") val entities: List<Entity>?
        )

        data class Author(
                @SerializedName("avatar_url") val avatarUrl: String,
                @SerializedName("screen_name") val screenName: String,
                @SerializedName("username") val username: String
        )

        data class Media(
                @SerializedName("kind") val kind: String,
                @SerializedName("thumbnail_url") val thumbnailUrl: String,
                @SerializedName("url") val url: String
        )

        /** startIndex and endIndex count code points of the text. */
        data class Entity(
                @SerializedName("start_index") val startIndex: Int,
                @SerializedName("end_index") val endIndex: Int,
                @SerializedName("kind") val kind: String,
                @SerializedName("text") val text: String
        )
    }

    data class ReviewItem(@SerializedName("data") val data: DtoReview) : FeedItem()

    data class FacebookItem(@SerializedName("text") val text: Post) : FeedItem() {

        data class Post(
                @SerializedName("id") val id: String,
                @SerializedName("message") val message: String?,
                @SerializedName("author") val author: Author,
                @SerializedName("attachments") val attachments: List<Attachment>?,
                @SerializedName("created_at") val createdAt: Long
        )

        data class Author(
                @SerializedName("name") val name: String,
                @SerializedName("avatar_url") val avatarUrl: String?,
                @SerializedName("profile_url") val profileUrl: String?
        )

        data class Attachment(
                @SerializedName("kind") val kind: String,
                @SerializedName("title") val title: String?,
                @SerializedName("description") val description: String?,
                @SerializedName("url") val url: String?,
                @SerializedName("image_url") val imageUrl: String?
        )
    }

    data class AdvertorialItem(@SerializedName("data") val data: Advertorial) : FeedItem() {

        data class Advertorial(
                @SerializedName("timestamp") val timestamp: Long,
                @SerializedName("images") val images: List<AdvertorialImage>?,
                @SerializedName("title") val title: String,
                @SerializedName("description") val description: String?,
                @SerializedName("author") val author: String?,
                @SerializedName("source") val source: String?,
                @SerializedName("url") val url: String?
        )

        data class AdvertorialImage(
                @SerializedName("image_path") val imagePath: String,
                @SerializedName("aspect_ratio") val aspectRatio: Double
        )
    }

    data class InstagramItem(@SerializedName("data") val data: Post) : FeedItem() {

        data class Post(
                @SerializedName("id") val id: Long,
                @SerializedName("author") val author: Author,
                @SerializedName("caption") val caption: String?,
                @SerializedName("media") val media: List<Media>
        )

        data class Author(
                @SerializedName("username") val username: String,
                @SerializedName("avatar_url") val avatarUrl: String?,
                @SerializedName("full_name") val fullName: String?
        )

        data class Media(
                @SerializedName("kind") val kind: String,
                @SerializedName("url") val url: String
        )
    }
}

