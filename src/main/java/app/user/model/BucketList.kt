package app.user.model

/**
 * A bucket list as listed: its places carry only id and photo.
 */
data class BucketList(
        val id: String,
        val name: String,
        val items: List<BucketListItem>
)
