package media

/** One picture of a social-media row's grid: the URL it is loaded from. */
data class MediaItem(val url: String)
