package app.repository

import android.content.ContentResolver
import androidx.core.net.toUri
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.analytics.Tracker
import app.bucketlist.LocationStore
import app.bucketlist.UserPreferences
import app.mapper.ImageMapper
import app.mapper.ReviewMapper
import app.model2.Photo
import app.model2.Review
import app.network.ContentUriRequestBody
import loaders.PlaceReviewsPagingSource
import loaders.UserReviewsPagingSource
import app.source.ReviewSource
import dto.NewReview
import dto.UpdateReview
import j1.a_2
import nl.selsaren.gohere.network.ReviewApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import tc.b_2
import tc.f_2
import tc.t_2

class ReviewRepository(
    private val api: ReviewApi,
    private val contentResolver: ContentResolver,
    private val ghiAnalyticsTracker: Tracker,
    private val userStore: UserPreferences,
    private val ownProfileCache: LocationStore,
): ReviewSource {
    // Signals the user's review paging source that reviews were added, updated or deleted
    private val changes = ud.b_2.w0<Unit>()

    /**
     * Own reviews are paged through the same source as any user's; a missing user id is treated as
     * a programming error and throws instead of returning an empty list.
     */
    override fun getMyReviews(): f_2<PagingData<Review>> = userStore.getUserId()?.let(::getUserReviews)
        ?: throw IllegalArgumentException("userId should never be null by the time user retrieves his reviews")

    override fun addReview(
        placeId: String,
        countryCodes: Set<String>?,
        rating: Int,
        languageCode: String?,
    ): t_2<Review> {
        val newReview = NewReview(
            placeId,
            countryCodes,
            rating,
            languageCode,
        )
        // The change signal fires only after the server accepts the review and it maps
        // successfully, so a failed add never refreshes the list.
        return api.addReview(newReview).t(ReviewMapper::toDomain).j(::notifyAdded)
    }

    /**
     * Each call builds a new Pager; the factory creates a fresh paging source per load and tells
     * it whether the user is viewing their own reviews, together with the shared change signal.
     */
    override fun getUserReviews(userId: String): f_2<PagingData<Review>> = a_2.b(
        Pager(
            PagingConfig(
                pageSize = 20,
                enablePlaceholders = false,
                initialLoadSize = 20,
            )
        ) { UserReviewsPagingSource(userId, api, ghiAnalyticsTracker, userStore.getUserId() == userId, changes) }
    )

    override fun uploadImages(imageUris: List<String>): t_2<List<Photo>> {
        val photos = imageUris.mapIndexed { index, uri ->
            val mediaType = "image/*".toMediaTypeOrNull()
            val requestBody = ContentUriRequestBody(mediaType, contentResolver, uri.toUri())
            // Every part shares the field name "image" and gets a file name that is unique by
            // position, e.g. the third uri becomes "image-2.jpg".
            MultipartBody.Part.createFormData("image", "image-$index.jpg", requestBody)
        }
        return api.addImages(photos).t { it.images.map(ImageMapper::toDomain) }
    }

    /**
     * The change signal fires only when the delete completes; an error leaves the list and
     * tracking untouched.
     */
    override fun deleteReview(reviewId: String): b_2 =
        api.deleteReview(reviewId).i(::notifyDeleted)

    override fun getPlaceReviews(placeId: String): f_2<PagingData<Review>> = a_2.b(
        Pager(
            PagingConfig(
                pageSize = 20,
                enablePlaceholders = false,
                initialLoadSize = 20,
            )
        ) { PlaceReviewsPagingSource(placeId, api) }
    )

    override fun updateReview(
        reviewId: String,
        text: String?,
        countryCodes: Set<String>?,
        rating: Int?,
        languageCode: String?,
    ): t_2<Review> {
        val updatedReview = UpdateReview(
            text,
            countryCodes,
            rating,
            languageCode,
        )
        return api.partialUpdateReview(reviewId, updatedReview)
            .t(ReviewMapper::toDomain)
            .j(::notifyUpdated)
    }

    override fun getReview(reviewId: String): t_2<Review> = api.getReview(reviewId).t(ReviewMapper::toDomain)

    private fun notifyAdded(review: Review) {
        // Adding a review pauses profile tracking, while a delete resets it; an update only
        // refreshes the list.
        ownProfileCache.pauseTracking()
        changes.d(Unit)
    }

    private fun notifyDeleted() {
        ownProfileCache.resetTracking()
        changes.d(Unit)
    }

    private fun notifyUpdated(review: Review) {
        changes.d(Unit)
    }
}
