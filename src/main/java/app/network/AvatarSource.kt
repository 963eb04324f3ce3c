/*
 * Lets any feed model expose an optional avatar URL for image loading.
 */
package app.network

/**
 * A Glide model loaded from an absolute URL (MediaPathModelLoader); null when there is none.
 */
interface AvatarSource {

    val avatarUrl: String?
}
