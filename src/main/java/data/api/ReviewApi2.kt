package data.api

import app.paging2.p0_2

import app.model2.Image
import app.model2.Review

import tc.b_2
import tc.f_2
import tc.t_2

/**
 * Interface for an API that creates reviews.
 */
interface ReviewApi2 {

    /**
     * Delete a review.
     *
     * @param reviewId the ID of the review to delete
     * @return a completable indicating whether the delete was successful
     */
    fun deleteReview(reviewId: String): b_2

    /**
     * Submit a review to an API.
     *
     * @param placeId the ID of the place to review
     * @param text the review text
     * @param images the review images
     * @param rating the rating
     * @param language the page language
     * @return the newly created review
     */
    fun submitReview(
        placeId: String,
        text: String,
        images: Set<String>,
        rating: Int?,
        language: String
    ): t_2<Review>

    /**
     * Get a review.
     *
     * @param reviewId the review ID
     */

    fun fetchReviewPage(
        reviewId: String,
        imageIds: Set<String>,
        maxImages: Int,
        pageLanguage: String
    ): t_2<Review>

    /**
     * Needs only the ID, unlike fetchReviewPage, which also takes image IDs, an image limit and a
     * language.
     */
    fun getReview(reviewId: String): t_2<Review>

    /**
     * The list calls return f_2 of p0_2, while single-review calls return t_2.
     */
    fun listReviews(): f_2<p0_2<Review>>

    fun listReviewsForPlace(placeId: String): f_2<p0_2<Review>>

    fun listReviewsByUser(userId: String): f_2<p0_2<Review>>

    /**
     * Returns images, not reviews, for the given review IDs.
     */
    fun listReviewsByIds(ids: List<String>): t_2<List<Image>>
}
