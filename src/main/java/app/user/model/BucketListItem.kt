/*
 * A bucket list entry holding an id and an optional photo.
 */
package app.user.model

data class BucketListItem(
        val id: String,
        val photo: String?
)
