/*
 * Carries the name and initial place ids for a bucket list to create.
 */
package app.user.model

data class NewBucketList(
        val name: String,
        val placeIds: List<String>
)
