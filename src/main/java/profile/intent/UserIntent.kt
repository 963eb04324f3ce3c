/*
 * Sealed set of user actions: idle, opening a review, or a bucket list with login status.
 */
package profile.intent

import app.model2.Review

sealed class UserIntent {
    object Idle : UserIntent()
    data class ReviewIntent(val review: Review) : UserIntent()
    data class BucketListIntent(
        val bucketListId: String,
        val isLoggedIn: Boolean
    ) : UserIntent()
}
