/*
 * Converts each kind of dto FeedItem into the matching feed.item.FeedItem variant used by the UI,
 * with one method per kind. Nested pieces are handed off to other mappers: advertorial images go
 * through PhotoMapper and reviews through TourMapper, which in turn maps the place and the author.
 * Tweet entities become URLSpan triples with start and end offsets, so the text can be styled
 * later.
 */
package app.mapper

import android.text.style.URLSpan
import app.dto.FeedItem
import app.model2.Advertorial
import app.model2.FacebookPost
import app.model2.InstagramPost
import app.model2.SocialMediaAttachment
import app.model2.TweetContent
import app.ui.offsetByCodePoints

object FeedMapper {
    /**
     * Images may be absent. A null list becomes an empty one, and source order is kept.
     */
    fun toAlbumFeed(feedItem: FeedItem.AdvertorialItem) = feed.item.FeedItem.Advertorial(
        content = Advertorial(
            timestamp = feedItem.data.timestamp,
            images = feedItem.data.images.orEmpty().map(PhotoMapper::toPhotoItem),
            title = feedItem.data.title,
            description = feedItem.data.description,
            author = feedItem.data.author,
            source = feedItem.data.source,
            sourceUrl = feedItem.data.url,
        )
    )

    /**
     * Author name, avatar and profile URL are flattened from the nested author. A null attachments
     * list produces an empty list, and each attachment's title is carried as its text.
     */
    fun toVideoFeed(feedItem: FeedItem.FacebookItem) = feed.item.FeedItem.Facebook(
        content = FacebookPost(
            id = feedItem.text.id,
            message = feedItem.text.message,
            author = feedItem.text.author.name,
            authorPhoto = feedItem.text.author.avatarUrl,
            authorUrl = feedItem.text.author.profileUrl,
            attachments = feedItem.text.attachments.orEmpty().map {
                SocialMediaAttachment(
                    kind = it.kind,
                    text = it.title,
                    description = it.description,
                    url = it.url,
                    imageUrl = it.imageUrl,
                )
            },
            createdAt = feedItem.text.createdAt,
        )
    )

    /**
     * Only media whose kind is "photo" are kept, reduced to their URLs in their original order.
     * All other kinds are dropped.
     */
    fun toCardFeed(feedItem: FeedItem.InstagramItem) = feed.item.FeedItem.Instagram(
        content = InstagramPost(
            id = feedItem.data.id,
            username = feedItem.data.author.username,
            userPhoto = feedItem.data.author.avatarUrl,
            userFullName = feedItem.data.author.fullName,
            caption = feedItem.data.caption,
            media = feedItem.data.media
                .asSequence()
                .filter { it.kind == "photo" }
                .map { it.url }
                .toList(),
        )
    )

    /**
     * featured is passed through unchanged as isMothershipItem, and the review itself is fully
     * mapped by TourMapper.toTour.
     */
    fun toTextFeed(feedItem: FeedItem.ReviewItem, featured: Boolean) = feed.item.FeedItem.Review(
        item = TourMapper.toTour(feedItem.data),
        isMothershipItem = featured,
    )

    fun toPhotoFeed(feedItem: FeedItem.TweetItem): feed.item.FeedItem.Tweet {
        // Filtering once keeps thumbnailUrls and imagesUrls the same length and index-aligned. For
        // example, media of photo, video, photo yields two entries in each list, both taken from
        // the first and third items.
        val photos = feedItem.data.media.orEmpty()
            .filter { it.kind == "photo" }
        return feed.item.FeedItem.Tweet(
            content = TweetContent(
                id = feedItem.data.timestamp,
                text = feedItem.data.text,
                avatarUrl = feedItem.data.author.avatarUrl,
                userScreenName = feedItem.data.author.screenName,
                username = feedItem.data.author.username,
                thumbnailUrls = photos.map { it.thumbnailUrl },
                imagesUrls = photos.map { it.url },
                entities = feedItem.data.entities.orEmpty()
                    .mapNotNull {
                        // map entity indices to offsets in the tweet text
                        val startIndex = offsetByCodePoints(it.startIndex, feedItem.data.text.orEmpty())
                        // Start and end are both measured against the same text, with a null text
                        // treated as empty.
                        val endIndex = offsetByCodePoints(it.endIndex, feedItem.data.text.orEmpty())
                        // A mention becomes a profile link built from the entity text, and a link
                        // uses its text as the URL. Any other kind returns null, so mapNotNull
                        // drops it.
                        when (it.kind) {
                            "mention" -> Triple(
                                URLSpan("https://twitter.com/${it.text}"),
                                startIndex,
                                endIndex,
                            )

                            "link" -> Triple(
                                URLSpan(it.text),
                                startIndex,
                                endIndex,
                            )

                            else -> null
                        }
                    },
            )
        )
    }
}
