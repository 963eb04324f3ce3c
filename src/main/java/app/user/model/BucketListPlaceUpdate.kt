package app.user.model

/**
 * Adds the place to, or removes it from, each listed bucket list; action is "add" or "delete".
 */
data class BucketListPlaceUpdate(
        val placeId: String,
        val listIds: Set<String>,
        val action: String
)
