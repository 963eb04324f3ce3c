package app.dto

/**
 * Items of an unknown kind arrive as null; a null nextPageToken ends the feed.
 */
data class DtoFeedResponse(
        val results: List<FeedItem?>,
        val nextPageToken: String?
)
