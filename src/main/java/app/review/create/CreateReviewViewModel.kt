package app.review.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import app.draft.DraftImage
import app.draft.ReviewDraft
import review.WriteReview
import app.gohere.kilivilla.R
import app.model2.Review
import app.model2.Photo as ReviewImage
import app.model2.User
import data.api.ReviewApi2 as ReviewRepository
import data.api.UserRepository
import app.result.Resource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * Holds one review draft for the write or edit screen, exposes its pieces as LiveData and submits
 * it by uploading pending images first and then adding or updating the review.
 */
class CreateReviewViewModel(
    private val source: WriteReview,
    private val editMode: Boolean,
    userRepository: UserRepository,
    private val reviewRepo: ReviewRepository,
) : ViewModel() {

    /**
     * The single mutable draft, seeded from the launch source. Every draft-derived stream below is
     * mapped from it, so each edit method replaces the whole draft with a copy.
     */
    private val draftState = MutableLiveData<ReviewDraft>(
        when (source) {
            is WriteReview.NewReview -> ReviewDraft.fromNew(source.placeId, source.placeName, source.rating)
            is WriteReview.EditReview -> ReviewDraft.fromEdit(source.review)
        }
    )

    val rating = draftState.map { it.rating }
    val placeName = liveData { emit(source.placeName) }
    val draft: LiveData<ReviewDraft> = draftState
    val images = draftState.map { it.images }
    val reviewText = draftState.map { it.text }

    // With rating enabled a rating is required, otherwise some text is.
    val ratingEnabled = draft.map {
        (editMode && it.rating != null) || (!editMode && (it.text ?: "").isNotEmpty())
    }
    val isRatingEnabled = liveData { emit(editMode) }
    val screenTitle = liveData { emit(if (editMode) R.string.rate_and_review else R.string.review) }

    /**
     * Carries the outcome of the one-time current-user load: an error, or an empty resource
     * holding the user.
     */
    private val mutableErrors = MutableLiveData<Resource<User>>()
    val errors: LiveData<Resource<User>> = mutableErrors

    private val disposables = CompositeDisposable()

    private val mutablePostResult = MutableLiveData<Resource<Int>>()

    /**
     * Starts out disposed so the first submit passes the guard. Once a submit completes, the
     * subscription disposes itself, and a later submit may run.
     */
    private var submitDisposable: Disposable = Disposables.disposed()

    /** The review the last submit created or updated, handed back to the launcher. */
    var postedReview: Review? = null
        private set

    val postResult: LiveData<Resource<Int>>
        get() = mutablePostResult

    /**
     * Starts the user load as soon as the model is created. The subscription joins disposables so
     * that onCleared can cancel it.
     */
    init {
        val single = userRepository.getMe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribeBy(
            onError = { error ->
                mutableErrors.value = Resource.error(error)
            },
            onSuccess = { user ->
                mutableErrors.value = Resource.emptyWith(user)
            }
        ).addTo(disposables)
    }

    /**
     * Makes no network call when nothing is pending. Otherwise the uploaded images are merged into
     * the draft and pushed to draftState, so the screen shows them. A later submit then sends only
     * what is still pending.
     */
    private fun uploadImages(draft: ReviewDraft): Single<ReviewDraft> {
        return if (draft.pendingUris.isEmpty()) {
            Single.just(draft)
        } else {
            reviewRepo.uploadImages(draft.pendingUris.toList())
                .map { uploaded -> draft.withUploadedImages(uploaded) }
                .doOnSuccess(::postDraftValue)
        }
    }

    /**
     * Appends to the images uploaded earlier and treats a null list as empty. For example, 2
     * uploaded plus 3 new gives 5 uploaded and no pending URIs.
     */
    private fun ReviewDraft.withUploadedImages(images: List<ReviewImage>): ReviewDraft {
        return copy(
            uploadedImages = (uploadedImages ?: emptyList()) + images,
            pendingUris = emptySet()
        )
    }

    /**
     * Uses postValue because this runs on the io scheduler, off the main thread.
     */
    private fun postDraftValue(draft: ReviewDraft) {
        draftState.postValue(draft)
    }

    /**
     * Uploads must finish before the request is built, because the request refers to images only
     * by their server ids.
     */
    private fun buildReviewRequest(draft: ReviewDraft): Single<Review> {
        return uploadImages(draft).flatMap(::createReviewRequest)
    }

    private fun createReviewRequest(finalDraft: ReviewDraft): Single<Review> {
        // Images without an id are dropped, and the set removes duplicate ids.
        val imageIds = (finalDraft.uploadedImages ?: emptyList()).mapNotNull(ReviewImage::id).toSet()
        val text = finalDraft.text
        return when (source) {
            is WriteReview.NewReview -> {
                // A new review needs a place and a rating. If either is null, requireNotNull
                // throws inside flatMap, and the subscriber receives it as an error resource.
                reviewRepo.addReview(
                    placeId = requireNotNull(finalDraft.placeId),
                    imageIds = imageIds,
                    rating = requireNotNull(finalDraft.rating),
                    text = text
                )
            }

            is WriteReview.EditReview -> {
                // An edit passes place and rating through as they are, even when they are null.
                reviewRepo.updateReview(
                    reviewId = source.review.id,
                    placeId = finalDraft.placeId,
                    imageIds = imageIds,
                    rating = finalDraft.rating,
                    text = text
                )
            }
        }
    }

    fun updateText(text: String) {
        // Every mutator does nothing while the draft is null.
        val current = draftState.value ?: return
        draftState.value = current.copy(text = text)
    }

    /**
     * Uploaded images are removed from the list, and pending images from the URI set. A null
     * uploaded list stays null.
     */
    fun removeAttachment(image: DraftImage) {
        val current = draftState.value ?: return
        draftState.value = when (image) {
            is DraftImage.Uploaded -> current.copy(
                uploadedImages = current.uploadedImages?.minus(image.image)
            )

            is DraftImage.Pending -> current.copy(
                pendingUris = current.pendingUris - image.uri
            )
        }
    }

    fun submit() {
        // Ignores a second submit while one is still in flight.
        if (!submitDisposable.isDisposed) return

        val current = draftState.value ?: return
        // Loading is published on the calling thread before the request starts.
        mutablePostResult.value = Resource.getLoading()

        val single = buildReviewRequest(current)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Stores postedReview before emitting the result, so an observer of postResult can read
        // it. The result carries a string resource chosen by whether the source is an edit.
        submitDisposable = single.subscribeBy(
            onError = { error ->
                mutablePostResult.value = Resource.error(error)
            },
            onSuccess = { review ->
                postedReview = review
                val resultRes = when (source) {
                    is WriteReview.EditReview -> R.string.review_updated
                    else -> R.string.review_posted
                }
                mutablePostResult.value = Resource.emptyWith(resultRes)
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the user load if it is still running, and any submit in flight.
        disposables.clear()
        submitDisposable.dispose()
    }

    fun addImage(imageUri: String) {
        val current = draftState.value ?: return
        // pendingUris is a set, so adding a URI that is already pending changes nothing.
        draftState.value = current.copy(
            pendingUris = current.pendingUris + imageUri
        )
    }

    fun setRating(rating: Int) {
        val current = draftState.value ?: return
        // The rating is stored as given, with no range check.
        draftState.value = current.copy(rating = rating)
    }

}
