/*
 * Carries the only changed field of a bucket list update, its name.
 */
package app.user.model

data class BucketListUpdate(
        val name: String
)
