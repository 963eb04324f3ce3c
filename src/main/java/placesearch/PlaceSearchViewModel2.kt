package placesearch

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.gohere.kilivilla.R
import app.faults.SyncException
import app.model2.ExternalPlace
import app.model2.Place
import app.result.Resource
import app.ui.model.DisplayItem
import events.Event
import mapapi.LatLng2
import rxutils.Disposables
import rxutils.Observables
import rxutils.SubscribeHelper
import reactive.Observable
import schedulers.SchedulerProvider
import subjects.BehaviorSubject
import mainthread.AndroidSchedulers
import disposables.CompositeDisposable
import repository.UserProfile
import java.util.concurrent.TimeUnit

/**
 * Search streams are wired once in init. History is wired only when useHistory is true; otherwise
 * history never emits.
 */
class PlaceSearchViewModel2(
    private val searchLocation: LatLng2,
    private val useHistory: Boolean,
    private val openOnly: Boolean,
    private val placeRepository: UserProfile,
) : ViewModel() {
    
    private val resultsDisposable = CompositeDisposable()
    private val historyDisposable = CompositeDisposable()
    /**
     * Cleared on each select and in onCleared.
     */
    private var detailDisposable = CompositeDisposable()

    private val queryInput = BehaviorSubject.create<String>()
    /**
     * Starts with Unit so combineLatest can emit on the first query without waiting for a retry.
     */
    private val retryTrigger = BehaviorSubject.createDefault(Unit)

    private val resultsData = MutableLiveData<Resource<List<ExternalPlace>>>()
    val results: LiveData<Resource<List<ExternalPlace>>> get() = resultsData

    private val historyData = MutableLiveData<List<DisplayItem>>()
    val history: LiveData<List<DisplayItem>> = historyData

    private val detailsData = MutableLiveData<Event<Resource<Place>>>()
    val details: LiveData<Event<Resource<Place>>> = detailsData

    init {
        subscribeSearches()
    }

    private fun subscribeSearches() {
        // Show results based on query changes
        // and retry button clicks
        val queryChangeObservable = queryInput
                .hide()
                .flatMap { query ->
                    // Blank queries are passed on after 300 ms, other queries immediately
                    val delay = if (query.isBlank()) 300L else 0L
                    // Each query gets its own delayed stream and flatMap does not cancel earlier
                    // ones, so a blank query can be emitted after a later non-blank one.
                    Observable.just(query).delay(delay, TimeUnit.MILLISECONDS)
                }
                .distinctUntilChanged()
        // Handle search results
        val resultsObservable = Observables.combineLatest(queryChangeObservable, retryTrigger.hide())
                // Perform search in background thread
                .subscribeOn(SchedulerProvider.io())
                .flatMap { (query, _) ->
                    when {
                        // If query is blank, return empty result
                        query.isBlank() -> Observable.just(Resource.emptyWith(emptyList()))
                        // If less than 3 characters, do nothing
                        query.trim().length < 3 -> Observable.empty()
                        else -> placeRepository.search(query.trim(), searchLocation)
                                .subscribeOn(SchedulerProvider.io())
                                .toObservable()
                                .map { list ->
                                    val filteredPlaceList = if (openOnly) {
                                        // With openOnly, places that are not open are dropped
                                        // before the empty check.
                                        list.filter { place -> place.isOpen }
                                    } else {
                                        list
                                    }

                                    // An empty list after filtering is reported as a SyncException
                                    // error rather than as an empty success.
                                    if (filteredPlaceList.isNotEmpty()) {
                                        Resource.emptyWith(filteredPlaceList)
                                    } else {
                                        Resource.error(SyncException())
                                    } }
                                .onErrorReturn { Resource.error(it) }
                                // Show loading indicator immediately
                                .startWith(Resource.getLoading()) }
                }
                .observeOn(AndroidSchedulers.mainThread())
        // Results are only observed on the main thread, so setting value directly is allowed here.
        Disposables.add(resultsDisposable, SubscribeHelper.subscribe(resultsObservable) { resultsData.value = it })

        if (useHistory) {
            // Handle history results
            val historyObservable = queryChangeObservable
                    .subscribeOn(SchedulerProvider.io())
                    .flatMap { query ->
                        when {
                            // History only appears for an exactly empty query. A whitespace-only
                            // query clears the history list, although the results stream treats it
                            // as blank.
                            query.isEmpty() -> placeRepository.getHistory().toObservable()
                            else -> Observable.just(emptyList())
                        }
                    }
                    .map { historyItems ->
                        if (historyItems.isNotEmpty()) {
                            // A title row is put first only when there is history. When there is
                            // none, the list is empty and holds no lone header.
                            listOf<DisplayItem>(DisplayItem.Title(R.string.search_history)) + historyItems.map { DisplayItem.Item(it) }
                        } else {
                            emptyList()
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            Disposables.add(historyDisposable, SubscribeHelper.subscribe(historyObservable) { historyData.value = it })
        }
    }

    fun retry() {
        // Sends the same Unit again. combineLatest reruns the search for the latest query, and
        // distinctUntilChanged sits only on the query side, so a repeated query still searches
        // again.
        retryTrigger.onNext(Unit)
    }

    override fun onCleared() {
        super.onCleared()
        resultsDisposable.clear()
        historyDisposable.clear()
        detailDisposable.clear()
    }

    fun select(externalPlace: ExternalPlace) {
        // Drops the work from any earlier selection, so a slower earlier getPlace cannot post its
        // details after a newer one.
        detailDisposable.clear()
        // Add the selected place to the recent search history,
        // but ignore it if it fails to add
        if (useHistory) {
            // A failure to add to history is only logged and does not affect details.
            Disposables.add(detailDisposable, SubscribeHelper.subscribe(
                    placeRepository.addToHistory(externalPlace.id)
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(AndroidSchedulers.mainThread()),
                    onError = { throwable -> Log.w("PlaceSearchViewModel", throwable) }))
        }
        // Get the selected place.
        // If it fails, post error.
        Disposables.add(detailDisposable, SubscribeHelper.subscribe(
                placeRepository.getPlace(externalPlace)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                onError = { throwable -> detailsData.value = Event(Resource.error<Place>(throwable)) },
                onSuccess = { place -> detailsData.value = Event(Resource.emptyWith(place)) }))
    }

    fun setQuery(query: String) {
        queryInput.onNext(query)
    }
}
