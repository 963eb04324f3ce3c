package media

/**
 * One image of a media grid, loaded from [url].
 */
data class MediaItem(val url: String)
