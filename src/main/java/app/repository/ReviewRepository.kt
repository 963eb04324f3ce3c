/*
 * Serves reviews from the network review API, mapping each returned review to the Review model.
 * Single reviews are fetched, created and partially updated directly, while user and place review
 * lists are paged with 20 items per page. Add, update and delete each emit on a shared subject
 * handed to user review paging sources. Adding also pauses tracking and deleting refreshes the
 * location store. Image upload sends every content URI as one multipart part.
 */
package app.repository

import android.content.ContentResolver
import androidx.core.net.toUri
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.analytics.Tracker
import app.bucketlist.LocationStore
import app.bucketlist.UserPreferences
import app.mapper.PhotoMapper as ImageMapper
import app.mapper.TourMapper as ReviewMapper
import app.model2.Photo
import app.model2.Review
import app.network.ContentUriRequestBody
import loaders.PlaceReviewsPagingSource
import loaders.UserReviewsPagingSource
import data.api.ReviewApi2
import dto.NewReview
import dto.UpdateReview
import androidx.paging.rxjava2.flowable
import io.reactivex.subjects.PublishSubject
import nl.selsaren.gohere.network.ReviewApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
class ReviewRepository(
    private val api: ReviewApi,
    private val contentResolver: ContentResolver,
    private val ghiAnalyticsTracker: Tracker,
    private val userStore: UserPreferences,
    private val ownProfileCache: LocationStore,
): ReviewApi2 {
    // Signals the user's review paging source that reviews were added, updated or deleted
    private val changes = PublishSubject.create<Unit>()

    /**
     * The user id is checked when this is called, not on subscription, so a missing id throws at
     * once.
     */
    override fun getMyReviews(): Flowable<PagingData<Review>> = userStore.getUserId()?.let(::getUserReviews)
        ?: throw IllegalArgumentException("userId should never be null by the time user retrieves his reviews")

    override fun addReview(
        placeId: String,
        imageIds: Set<String>?,
        rating: Int,
        text: String?,
    ): Single<Review> {
        val newReview = NewReview(
            placeId,
            imageIds,
            rating,
            text,
        )
        // The change signal and pauseTracking fire only after the API call succeeds and the
        // response is mapped.
        return api.addReview(newReview).map(ReviewMapper::toTour).doOnSuccess(::notifyAdded)
    }

    /**
     * The factory makes a new paging source on each refresh, so the own-profile flag (stored id
     * equals userId) is re-evaluated each time, and the source receives the change subject.
     */
    override fun getUserReviews(userId: String): Flowable<PagingData<Review>> =
        Pager(
            PagingConfig(
                pageSize = 20,
                enablePlaceholders = false,
                initialLoadSize = 20,
            )
        ) { UserReviewsPagingSource(userId, api, ghiAnalyticsTracker, userStore.getUserId() == userId, changes) }
    .flowable

    override fun uploadImages(imageUris: List<String>): Single<List<Photo>> {
        // Each URI becomes a part named "image" whose file name comes from its position: two URIs
        // give image-0.jpg and image-1.jpg, whatever their real format.
        val photos = imageUris.mapIndexed { index, uri ->
            val mediaType = "image/*".toMediaTypeOrNull()
            val requestBody = ContentUriRequestBody(mediaType, contentResolver, uri.toUri())
            MultipartBody.Part.createFormData("image", "image-$index.jpg", requestBody)
        }
        // Images in the upload response are mapped to photo summaries in the order the API returns
        // them.
        return api.addImages(photos).map { it.images.map(ImageMapper::toPhotoSummary) }
    }

    /**
     * The change signal and location refresh fire only when the delete completes without error.
     */
    override fun deleteReview(reviewId: String): Completable =
        api.deleteReview(reviewId).doOnComplete(::notifyDeleted)

    /**
     * Place review sources get no change subject, so adds, updates and deletes do not signal them.
     */
    override fun getPlaceReviews(placeId: String): Flowable<PagingData<Review>> =
        Pager(
            PagingConfig(
                pageSize = 20,
                enablePlaceholders = false,
                initialLoadSize = 20,
            )
        ) { PlaceReviewsPagingSource(placeId, api) }
    .flowable

    override fun updateReview(
        reviewId: String,
        placeId: String?,
        imageIds: Set<String>?,
        rating: Int?,
        text: String?,
    ): Single<Review> {
        // Null arguments are passed through unchanged, letting the partial update carry only the
        // fields that were given.
        val updatedReview = UpdateReview(
            placeId,
            imageIds,
            rating,
            text,
        )
        return api.partialUpdateReview(reviewId, updatedReview)
            .map(ReviewMapper::toTour)
            .doOnSuccess(::notifyUpdated)
    }

    override fun getReview(reviewId: String): Single<Review> = api.getReview(reviewId).map(ReviewMapper::toTour)

    /**
     * PublishSubject replays nothing, so only paging sources subscribed at this moment see the
     * signal.
     */
    private fun notifyAdded(review: Review) {
        ownProfileCache.pauseTracking()
        changes.onNext(Unit)
    }

    private fun notifyDeleted() {
        ownProfileCache.refreshLocation()
        changes.onNext(Unit)
    }

    /**
     * Unlike add and delete, an update leaves the location store alone and only emits the signal.
     */
    private fun notifyUpdated(review: Review) {
        changes.onNext(Unit)
    }
}
