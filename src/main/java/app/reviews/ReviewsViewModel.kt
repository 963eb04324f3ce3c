/*
 * Shows a user's paged reviews, each marked with whether its place is already in one of the user's
 * bucket lists. In init, the profile mode picks the review stream, which is cached in
 * viewModelScope and pushed into pagedReviewsState on the main thread. loadBucketLists fills
 * bucketListsState, and pagedReviewsLive combines the two states. The UI passes paging load states
 * to updateFooterState to drive the footer. deleteReview reports each outcome through
 * deleteResult, and all subscriptions are disposed in onCleared.
 */
package app.reviews

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.cachedIn
import util.Event
import app.faults.SyncException
import app.model2.BucketListInfo
import app.model2.ProfileMode
import app.model2.Review
import app.result.ActionStatus
import app.result.ResourceStatus
import app.ui.LiveDataCombiners
import app.ui.containsPlaceId
import data.api.BucketListRepository
import data.api.ReviewApi2 as ReviewApi
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import user.reviews.UserReviewItem

class ReviewsViewModel(
    profileMode: ProfileMode,
    private val reviewRepository: ReviewApi,
    private val bucketListRepository: BucketListRepository
) : ViewModel() {

    /**
     * Set by loadBucketLists; a failed load stores an empty list, so no review is marked as
     * bookmarked.
     */
    private val bucketListsState = MutableLiveData<List<BucketListInfo>>()
    /**
     * Latest PagingData from the cached review stream, always set on the main thread.
     */
    private val pagedReviewsState = MutableLiveData<PagingData<Review>>()

    // Marks each review whose place is already in one of the bucket lists.
    private val pagedReviewsLive: LiveData<PagingData<UserReviewItem>> =
        LiveDataCombiners.combineLatest(pagedReviewsState, bucketListsState)
            .map { (reviewsData, listOfBucketLists) ->
                val dataWithIsBookmarkedValue = reviewsData.map { reviewItem ->
                    UserReviewItem(
                        reviewItem,
                        listOfBucketLists.containsPlaceId(reviewItem.place.id)
                    )
                }
                dataWithIsBookmarkedValue
            }

    val pagedReviews: LiveData<PagingData<UserReviewItem>>
        get() = pagedReviewsLive

    /**
     * Receives Event(ResourceStatus.Empty) when a delete completes and
     * Event(ResourceStatus.Failure) when it errors.
     */
    private val deleteResultMutable = MutableLiveData<Event<ResourceStatus>>()

    val deleteResult: LiveData<Event<ResourceStatus>>
        get() = deleteResultMutable

    private val footerStateMutable = MutableLiveData<ActionStatus>()

    val footerState: LiveData<ActionStatus>
        get() = footerStateMutable

    private val disposables = CompositeDisposable()

    /**
     * Starts as an already-disposed placeholder, so onCleared can dispose it without a null check;
     * init replaces it.
     */
    private var reviewsSubscription: Disposable = Disposables.disposed()

    /**
     * The order of the when branches matters, because the loading checks win over the empty check.
     * Refresh Loading with 5 items gives Saving, and Loading with 0 items gives Idle. NotLoading
     * with the end of pagination reached and 0 items gives Failure(SyncException), a refresh Error
     * gives Failure with that error, and anything else gives Done.
     */
    fun updateFooterState(loadState: CombinedLoadStates, itemCount: Int) {
        val refreshState = loadState.source.refresh
        // Requires the end of pagination as well as zero items, so a list that has not finished
        // appending is not reported as empty.
        val isListEmpty = refreshState is LoadState.NotLoading &&
            loadState.append.endOfPaginationReached && itemCount < 1

        val isShowRetryButton = itemCount > 0
        val isRefreshInProgress = refreshState is LoadState.Loading

        val newStatus: ActionStatus = when {
            isRefreshInProgress && isShowRetryButton ->
                ActionStatus.Saving
            isRefreshInProgress ->
                ActionStatus.Idle
            isListEmpty ->
                ActionStatus.Failure(SyncException())
            refreshState is LoadState.Error ->
                ActionStatus.Failure(refreshState.error)
            else -> ActionStatus.Done
        }

        footerStateMutable.value = newStatus
    }

    init {
        val pagedReviewStream: Flowable<PagingData<Review>> = when (profileMode) {
            ProfileMode.Own -> reviewRepository.getMyReviews()
            is ProfileMode.Other -> reviewRepository.getUserReviews(profileMode.userId)
            // error() throws IllegalStateException, so constructing with Guest fails.
            ProfileMode.Guest ->
                error("This VM shouldn't be created with this ProfileMode")
        }

        // cachedIn keeps the loaded pages in viewModelScope so they can be collected again. This
        // subscription is held apart from disposables and disposed in onCleared.
        reviewsSubscription = pagedReviewStream
            .cachedIn(viewModelScope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { reviews -> pagedReviewsState.value = reviews }
            )

        loadBucketLists()
    }

    private fun loadBucketLists() {
        // onErrorReturnItem turns a failure into an empty list, so the combined review data is
        // still produced, with nothing bookmarked.
        val subscription = bucketListRepository.getBucketLists()
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { bucketLists ->
                bucketListsState.value = bucketLists
            }
        subscription.addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        reviewsSubscription.dispose()
        // clear() disposes the bucket-list and delete subscriptions added through addTo.
        disposables.clear()
    }

    fun deleteReview(review: Review) {
        val subscription = reviewRepository.deleteReview(review.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { throwable ->
                    deleteResultMutable.value =
                        Event(ResourceStatus.Failure(throwable))
                },
                onComplete = {
                    deleteResultMutable.value = Event(ResourceStatus.Empty)
                }
            )
        subscription.addTo(disposables)
    }
}
