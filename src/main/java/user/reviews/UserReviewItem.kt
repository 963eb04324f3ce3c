package user.reviews

import app.model2.Review

/**
 * Pairs a review with whether its place is bookmarked.
 */
data class UserReviewItem(val review: Review, val isPlacePartOfBucketList: Boolean)
