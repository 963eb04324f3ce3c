/*
 * Carries the target language for translating a review.
 */
package app.user.model

data class TranslateReviewRequest(
        val language: String
)
