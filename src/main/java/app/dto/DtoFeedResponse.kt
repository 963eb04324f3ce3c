package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Items of an unknown kind arrive as null; a null nextPageToken ends the feed.
 */
data class DtoFeedResponse(
        @SerializedName("results") val results: List<FeedItem?>,
        @SerializedName("next_page_token") val nextPageToken: String?
)
