/*
 * Turns typed queries into place autocomplete results, an optional search-history list and the
 * details of a chosen place, and publishes each through its own LiveData. setQuery pushes text
 * into queryInput, and init wires that subject through a delay step and distinctUntilChanged. The
 * result is combined with retryTrigger, so a retry reruns the latest query. Searches and history
 * lookups run on the io scheduler and post their values on the main thread. select imports a place
 * and can also record it in history, and onCleared clears all three groups of subscriptions.
 */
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
import util.Event
import mapapi.LatLng2
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers as SchedulerProvider
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import data.api.PlacesApi as UserProfile
import java.util.concurrent.TimeUnit

class PlaceSearchViewModel2(
    private val searchLocation: LatLng2,
    private val useHistory: Boolean,
    private val openOnly: Boolean,
    private val placeRepository: UserProfile,
) : ViewModel() {
    
    private val resultsDisposable = CompositeDisposable()
    private val historyDisposable = CompositeDisposable()
    private var detailDisposable = CompositeDisposable()

    /**
     * Fed only by setQuery. The results chain and the history chain both subscribe to it, and each
     * gets its own delay step.
     */
    private val queryInput = BehaviorSubject.create<String>()
    /**
     * Starts with a value so combineLatest emits as soon as the first query arrives, without
     * waiting for a retry click.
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

    /**
     * Called once from init. The subscriptions made here live until onCleared.
     */
    private fun subscribeSearches() {
        // Show results based on query changes
        // and retry button clicks
        val queryChangeObservable = queryInput
                .hide()
                .switchMap { query ->
                    // Blank queries are passed on after 300 ms, other queries immediately
                    val delay = if (query.isBlank()) 300L else 0L
                    // switchMap drops a pending delayed query when a newer one arrives, so a blank
                    // query cannot replace the results of a later non-blank one.
                    Observable.just(query).delay(delay, TimeUnit.MILLISECONDS)
                }
                .distinctUntilChanged()
        // Handle search results
        val resultsObservable = Observables.combineLatest(queryChangeObservable, retryTrigger.hide())
                // Perform search in background thread
                .subscribeOn(SchedulerProvider.io())
                .switchMap<Resource<List<ExternalPlace>>> { (query, _) ->
                    when {
                        // If query is blank, return empty result
                        query.isBlank() -> Observable.just(Resource.emptyWith(emptyList()))
                        // If less than 3 characters, do nothing
                        query.trim().length < 3 -> Observable.empty()
                        else -> placeRepository.getAutocompletePlaces(query.trim(), searchLocation)
                                .subscribeOn(SchedulerProvider.io())
                                .toObservable()
                                .map<Resource<List<ExternalPlace>>> { list ->
                                    val filteredPlaceList = if (openOnly) {
                                        // With openOnly (the fragment's poiOnly), results without a
                                        // category (plain addresses) are dropped before the empty check.
                                        list.filter { place -> place.category != null }
                                    } else {
                                        list
                                    }

                                    // Example: with openOnly set, a response holding two
                                    // uncategorised addresses filters down to an empty list. It is
                                    // then reported as an error carrying SyncException, not as an
                                    // empty success.
                                    if (filteredPlaceList.isNotEmpty()) {
                                        Resource.emptyWith(filteredPlaceList)
                                    } else {
                                        Resource.error(SyncException())
                                    } }
                                .onErrorReturn { Resource.error(it) }
                                // Show loading indicator immediately
                                .startWith(Resource.getLoading<Resource<List<ExternalPlace>>>()) }
                }
                .observeOn(AndroidSchedulers.mainThread())
        // Only emitted values reach resultsData. For a query like "ab", the inner observable is
        // empty, so switchMap cancels the previous search but the last shown value stays in place.
        resultsDisposable.add(resultsObservable.subscribeBy { resultsData.value = it })

        // The history chain is built only when useHistory is set. Otherwise history never receives
        // a value.
        if (useHistory) {
            // Handle history results
            val historyObservable = queryChangeObservable
                    .subscribeOn(SchedulerProvider.io())
                    .flatMap<List<String>> { query ->
                        when {
                            // Only the exact empty string loads history. A query of spaces counts
                            // as non-empty here and clears the list, even though the results chain
                            // treats it as blank.
                            query.isEmpty() -> placeRepository.getSearchHistory().toObservable()
                            else -> Observable.just(emptyList())
                        }
                    }
                    .map { historyItems ->
                        if (historyItems.isNotEmpty()) {
                            // Example: a history of "Cafe" and "Park" becomes a Title for
                            // R.string.search_history followed by two Items, three entries in all.
                            listOf<DisplayItem>(DisplayItem.Title(R.string.search_history)) + historyItems.map { DisplayItem.Item(it) }
                        } else {
                            emptyList()
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            // Each list is written on the main thread. Once the user types, the empty list hides
            // the history.
            historyDisposable.add(historyObservable.subscribeBy { historyData.value = it })
        }
    }

    /**
     * Re-emits Unit, which combineLatest pairs with the current query. The search therefore runs
     * again even though distinctUntilChanged would block an unchanged query.
     */
    fun retry() {
        retryTrigger.onNext(Unit)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the subscriptions, so no results, history or details are posted after
        // the ViewModel is cleared.
        resultsDisposable.clear()
        historyDisposable.clear()
        detailDisposable.clear()
    }

    fun select(externalPlace: ExternalPlace) {
        // Cancels any history write or import still running from an earlier selection, so only the
        // newest selection can post details.
        detailDisposable.clear()
        // Add the selected place to the recent search history,
        // but ignore it if it fails to add
        if (useHistory) {
            // A failed history write is only logged and does not affect the details result.
            detailDisposable.add(
                    placeRepository.addToSearchHistory(externalPlace.title)
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(onError = { throwable -> Log.w("PlaceSearchViewModel", throwable) }))
        }
        // Get the selected place.
        // If it fails, post error.
        detailDisposable.add(
                placeRepository.importExternalPlace(externalPlace)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onError = { throwable -> detailsData.value = Event(Resource.error<Place>(throwable)) },
                onSuccess = { place -> detailsData.value = Event(Resource.emptyWith(place)) }))
    }

    /**
     * Each call passes through the delay and distinctUntilChanged steps, so sending the same text
     * twice in a row starts no new search.
     */
    fun setQuery(query: String) {
        queryInput.onNext(query)
    }
}
