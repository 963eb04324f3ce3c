package data.api

import androidx.paging.PagingData
import app.model2.Photo
import app.model2.Review

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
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
    fun deleteReview(reviewId: String): Completable

    /**
     * Submit a review to an API.
     *
     * @param placeId the ID of the place to review
     * @param imageIds the IDs of the uploaded review images
     * @param rating the rating
     * @param text the review text
     * @return the newly created review
     */
    fun addReview(
        placeId: String,
        imageIds: Set<String>?,
        rating: Int,
        text: String?
    ): Single<Review>

    /**
     * Update a review; null values are left unchanged.
     *
     * @param reviewId the review ID
     */

    fun updateReview(
        reviewId: String,
        placeId: String?,
        imageIds: Set<String>?,
        rating: Int?,
        text: String?
    ): Single<Review>

    /**
     * Needs only the ID, unlike updateReview, which also takes the place, image IDs, rating and
     * text.
     */
    fun getReview(reviewId: String): Single<Review>

    /**
     * The list calls return Flowable of PagingData, while single-review calls return Single.
     */
    fun getMyReviews(): Flowable<PagingData<Review>>

    fun getPlaceReviews(placeId: String): Flowable<PagingData<Review>>

    fun getUserReviews(userId: String): Flowable<PagingData<Review>>

    /**
     * Uploads review images from content URIs.
     */
    fun uploadImages(imageUris: List<String>): Single<List<Photo>>
}
