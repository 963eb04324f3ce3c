/*
 * Runs a friend search that first shows up to three matching cached friends, then replaces them
 * with cached and remote matches merged by id. onQueryChanged starts runSearch, which pushes user
 * lists into a BehaviorSubject. A long-lived combineLatest in observeSources joins that subject
 * with the connection map and current user id, and posts the resulting UserFriend rows to results.
 * State moves to Refreshing after the cached pass, then to Done or Idle. searchJob keeps a single
 * search subscription live at a time.
 */
package app.friends.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bucketlist.UserPreferences
import util.Event
import app.invite.FeedState
import app.invite.UserFriend
import app.model2.User
import app.repository.FriendsRepository2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class FriendSearchViewModel(
    private val ownFriendsRepo: FriendsRepository2,
    private val userStore: UserPreferences
) : ViewModel() {
    /**
     * Starts as Loading and goes back to Loading whenever the query is cleared.
     */
    private val state = MutableLiveData<FeedState>(FeedState.Loading)
    private val results = MutableLiveData<List<UserFriend>>()
    private val flagEvent = MutableLiveData<Event<Boolean>>(Event(true))
    private val errors = MutableLiveData<Event<Throwable>>()
    private var query = ""
    private val searchResults = BehaviorSubject.create<List<User>>()
    private val disposables = CompositeDisposable()
    /**
     * Starts already disposed, so disposing it before any search has run is a no-op.
     */
    private var searchJob: Disposable = Disposables.disposed()

    fun getState(): LiveData<FeedState> = state
    fun getResults(): LiveData<List<UserFriend>> = results

    init {
        observeSources()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        // searchJob is not held in disposables, so it needs its own dispose here.
        searchJob.dispose()
    }

    fun onQueryChanged(query: String) {
        // Repeating the current query leaves the running search and its results untouched.
        if (query != this.query) {
            this.query = query
            results.setValue(emptyList())
            if (query.isEmpty()) {
                state.setValue(FeedState.Loading)
                // Cancels any running search, but searchResults keeps its last list, so a later
                // connection-map or user-id emission can refill results.
                searchJob.dispose()
            } else {
                runSearch(query)
            }
        }
    }

    private fun observeSources() {
        // combineLatest emits nothing until each of the three sources has emitted once, so no rows
        // appear before the first search publishes.
        disposables.add(
            Observables.combineLatest(
                ownFriendsRepo.observeConnectionMap(),
                searchResults.hide(),
                userStore.observeUserId()
            )
                .subscribeOn(Schedulers.io())
                .map { (connections, searchResults, currentUser) ->
                    searchResults.map { UserFriend(it, connections[it.id], currentUser.toNullable() == it.id) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { list -> results.setValue(list) })
        )
    }

    private fun searchCachedFriends(query: String): Single<List<User>> {
        // Takes only the first follow-list emission as a snapshot, and fails if that stream
        // completes without emitting.
        return ownFriendsRepo.observeFollowLists()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .map { cachedFriends -> filterCachedByQuery(query, cachedFriends) }
    }

    private fun runSearch(query: String) {
        // Disposing the previous job first stops a slower earlier query from overwriting this
        // one's results.
        searchJob.dispose()
        val cached = searchCachedFriends(query)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { publishCachedResults(this, it) }
        val localPlusRemote = combineWithRemote(cached, query)
            .observeOn(AndroidSchedulers.mainThread())
        // Example: cached [Ann] and remote [Ann with the same id, Dan] end as [Ann, Dan] with
        // state Done.
        searchJob = localPlusRemote.subscribeBy(
            onSuccess = { it: List<User> ->
                state.setValue(
                    if (it.isNotEmpty()) {
                        FeedState.Done
                    } else {
                        // Idle marks an empty combined result.
                        FeedState.Idle
                    }
                )
                searchResults.onNext(it)
            },
            onError = {
                state.setValue(FeedState.Done)
                errors.setValue(Event(it))
            }
        )
    }

    private fun combineWithRemote(
        source: Single<List<User>>,
        query: String
    ): Single<List<User>> {
        // The remote search starts only after the cached pass succeeds, so a cache failure skips
        // it.
        return source.flatMap { local ->
            searchRemoteAndMerge(this, query, local)
        }
    }

    companion object {
        private fun searchRemoteAndMerge(
            viewModel: FriendSearchViewModel,
            query: String,
            localResults: List<User>
        ): Single<List<User>> {
            return viewModel.ownFriendsRepo.searchFriends(query)
                .subscribeOn(Schedulers.io())
                .map { it ->
                    mergeDistinctById(localResults, it)
                }
        }

        // Local matches come first; remote results with an already listed id are dropped.
        private fun mergeDistinctById(
            localResults: List<User>,
            searchResults: List<User>
        ): List<User> {
            return (localResults + searchResults).distinctBy { it.id }
        }

        /**
         * Runs on the main thread because of the observeOn in runSearch, which setValue requires.
         */
        private fun publishCachedResults(viewModel: FriendSearchViewModel, list: List<User>) {
            viewModel.searchResults.onNext(list)
            viewModel.state.setValue(FeedState.Refreshing)
        }

        private fun filterCachedByQuery(query: String, cachedFriends: List<User>): List<User> {
            // Case-insensitive substring match on full name, keeping at most the first three
            // matches in list order.
            return cachedFriends.filter {
                it.fullName.contains(
                    query,
                    ignoreCase = true
                )
            }.take(3)
        }
    }
}
