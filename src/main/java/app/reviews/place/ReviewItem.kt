/*
 * Pairs a review with its fetched translation and whether that translation is shown.
 */
package app.reviews.place

import app.model2.Review
import app.model2.Translation

data class ReviewItem(val review: Review,
                      val textTranslation: Translation? = null,
                      val isTranslationVisible: Boolean = false
)
