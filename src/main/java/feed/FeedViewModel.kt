/*
 * Holds the feed screen's state: it watches the user id, reloads the paged feed on each change,
 * and loads bucket lists once at creation. Feed pages are paired with the bucket lists so each
 * Review item is flagged when its place is in a bucket list. The view reports paging load states
 * back through updateLoadState, which turns them into an ActionStatus exposed as loadStates.
 */
package feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.map
import app.analytics.MixpanelTracker.AnalyticsEvent
import app.analytics.Tracker
import app.faults.SyncException
import app.model2.Advertorial
import app.model2.BucketListInfo
import app.result.ActionStatus
import app.ui.LiveDataCombiners.combineLatest
import app.ui.containsPlaceId
import feed.item.FeedItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import androidx.paging.rxjava2.cachedIn
import data.api.BucketListRepository
import data.api.LocationApi as FeedRepository
import data.api.UserRepository

class FeedViewModel(
    private val feedRepository: FeedRepository,
    private val userRepository: UserRepository,
    private val analyticsTracker: Tracker,
    private val bucketListRepository: BucketListRepository
) : ViewModel() {

    val userIdLiveData: LiveData<String?>
        get() = userId
    private val disposables = CompositeDisposable()
    /**
     * Starts as an already disposed handle so the first loadFeed can call dispose without a null
     * check; it is kept outside disposables because each reload replaces it.
     */
    private var feedDisposable: Disposable = Disposables.disposed()
    private val userId = MutableLiveData<String?>()
    private val isLoggedIn = userId.map { it != null }
    private val bucketLists = MutableLiveData<List<BucketListInfo>>()

    private val feedPagingData = MutableLiveData<PagingData<FeedItem>>()
    /**
     * Each pair holds the page data first and the bucket lists second; only Review items are
     * copied with isPlacePartOfBucketList set, and every other item passes through unchanged.
     */
    val feedData: LiveData<PagingData<FeedItem>> = combineLatest(feedPagingData, bucketLists).map { pair ->
        pair.first.map { item ->
            when (item) {
                is FeedItem.Review -> item.copy(
                    isPlacePartOfBucketList = pair.second.containsPlaceId(item.item.place.id)
                )
                else -> item
            }
        }
    }

    private val loadState = MutableLiveData<ActionStatus>()
    val loadStates: LiveData<ActionStatus> = loadState

    /**
     * observeUserId starts the feed load once an id value arrives, while bucket lists are fetched
     * just once here.
     */
    init {
        observeUserId()
        loadBucketLists()
    }

    private fun loadFeed(refresh: Boolean) {
        // Drops the previous subscription so that after a user change only one feed stream writes
        // feedPagingData.
        feedDisposable.dispose()
        feedDisposable = feedRepository.getFeed(refresh).cachedIn(viewModelScope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { feedPagingData.value = it })
    }

    private fun loadBucketLists() {
        // An error becomes an empty list, so Review items show as outside any bucket list instead
        // of the stream ending.
        bucketListRepository.getBucketLists()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(emptyList())
                    .subscribeBy(onNext = { bucketLists.value = it })
            .addTo(disposables)
    }

    private fun observeUserId() {
        userRepository.observeUserId()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = {
                    val userId = it.toNullable()
                    this.userId.value = userId
                    loadFeed(refresh = userId != null)
                })
            .addTo(disposables)
    }

    override fun onCleared() {
        // feedDisposable is disposed on its own because it is not in the composite.
        disposables.dispose()
        feedDisposable.dispose()
        super.onCleared()
    }

    fun trackAdvertorialClick(advertorial: Advertorial) {
        advertorial.targetUrl?.let { analyticsTracker.logEvent(AnalyticsEvent.AdvertorialCTA(advertorial.slug, it)) }
    }

    fun updateLoadState(loadState: CombinedLoadStates, count: Int) {
        // An empty result means the source refresh has finished, no further pages can be appended,
        // and the list has no items.
        val noResults = loadState.source.refresh is LoadState.NotLoading &&
            loadState.append.endOfPaginationReached && count < 1
        // Cases are checked in order, so Loading wins. Example: Loading with count 5 gives Saving
        // and with count 0 gives Idle; NotLoading with the end reached and count 0 gives
        // Failure(SyncException); an Error refresh gives Failure carrying its error; anything else
        // is Done.
        this.loadState.value = when {
            loadState.source.refresh is LoadState.Loading && count > 0 -> ActionStatus.Saving
            loadState.source.refresh is LoadState.Loading -> ActionStatus.Idle
            noResults -> ActionStatus.Failure(SyncException())
            loadState.source.refresh is LoadState.Error -> ActionStatus.Failure((loadState.source.refresh as LoadState.Error).error)
            else -> ActionStatus.Done
        }
    }
}
