/*
 * Pages the signed-in user's active connections of one follow kind into a list of users, backed by
 * a local friend cache. Each request fetches one page for the current user id at an offset. When
 * the page has results, it then fetches and stores the own user's statuses for those ids. Finally
 * it maps each connection's user to a profile. The next offset is the cached friend count, so
 * paging depends on loaded items being written to that cache. Progress and errors go to LiveData,
 * and a login subscription started at construction refreshes or clears on sign-in changes.
 */
package app.connections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bucketlist.FriendStore
import app.bucketlist.PlaceListStore
import app.bucketlist.UserPreferences
import app.dto.DtoConnections
import util.Event
import app.invite.FollowList
import app.invite.PagingState
import app.mapper.ConnectionMapper
import app.mapper.ProfileMapper
import app.model2.User
import app.paging.BasePaginator
import app.dto.DtoConnection.Status as ConnectionState
import app.user.model.ConnectionsQuery as ConnectionsRequest
import nl.selsaren.gohere.network.FriendsApi
import nl.selsaren.gohere.network.ProfileApi
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class FriendConnectionsPager(
    private val userStore: UserPreferences,
    private val connectionKind: FollowList,
    private val friendsApi: FriendsApi,
    private val profileApi: ProfileApi,
    private val friendsCache: FriendStore,
    private val friendConnectionsCache: PlaceListStore
) : BasePaginator<User>() {
    private val state = MutableLiveData<PagingState>()
    private val errors = MutableLiveData<Event<Throwable>>()

    /**
     * Holds the login subscription; it starts as an already-disposed placeholder so the field is
     * never uninitialized.
     */
    private var disposable2: Disposable = Disposables.disposed()

    init {
        observeLogin()
    }

    // Caches the own user's connection statuses for the fetched users, then passes the users on unchanged
    private fun syncConnectionStatuses(connections: Single<DtoConnections>): Single<DtoConnections> =
        connections
            .flatMap { otherUserConnections ->
                val ids = otherUserConnections.results.map { it.user.id }
                // An empty page skips the status lookup and passes straight through, so an empty
                // last page makes no profile call.
                if (otherUserConnections.results.isNotEmpty()) {
                    userStore.getUserIdOrError()
                        .flatMap { ownId ->
                            profileApi.getConnectionStatuses(ownId, ids)
                        }
                        .doOnSuccess { ownConnectionStatuses ->
                            friendConnectionsCache.savePlaces(ownConnectionStatuses.map { ConnectionMapper.toConnections(it) })
                        }
                        .flatMap { Single.just(otherUserConnections) }
                } else {
                    Single.just(otherUserConnections)
                }
            }

    /**
     * The offset picks the page, the type comes from connectionKind, and only ACTIVE connections
     * are requested.
     */
    private fun getConnections(offset: Int): Single<DtoConnections> =
        userStore.getUserIdOrError()
            .flatMap { ownId ->
                friendsApi.getUserConnections(
                    ownId,
                    ConnectionsRequest(
                        offset = offset,
                        type = ConnectionMapper.toFollowType(connectionKind),
                        status = ConnectionState.ACTIVE
                    ).toQueryMap()
                )
            }

    private fun mapToConnectionItems(connections: Single<DtoConnections>): Single<List<User>> =
        connections.map { otherUserConnections ->
            otherUserConnections.results.map { ProfileMapper.toMemberProfile(it.user) }
        }

    private fun observeLogin() {
        // skip(1) ignores the first emitted id, and distinctUntilChanged drops repeated ids before
        // mapping to a logged-in flag. Switching from user A to user B therefore still emits true
        // and refreshes.
        disposable2 = userStore.observeUserId()
            .subscribeOn(Schedulers.io())
            .skip(1L)
            .distinctUntilChanged()
            .map { it.toNullable() != null }

            .subscribeBy(onNext = { userLoggedIn ->
                if (userLoggedIn) {
                    refresh()
                } else {
                    // On sign-out the cached friends are cleared rather than refetched.
                    friendsCache.clear()
                }
            })
    }

    //LiveData
    fun getErrors(): LiveData<Event<Throwable>> = errors
    fun getState(): LiveData<PagingState> = state

    override fun hideLoading() {
        friendsCache.clear()
    }

    override fun addItems(items: List<User?>) {
        // Nulls are dropped before writing, so the cache count that becomes the next offset counts
        // only real users.
        friendsCache.setFriends(items.filterNotNull())
    }

    override fun getInitialSingle(): Single<List<User>> =
        syncConnectionStatuses(
            getConnections(0)
                .subscribeOn(Schedulers.io())
        )
            .let(::mapToConnectionItems)

    override fun getPaginationSingle(): Single<List<User>> =

        syncConnectionStatuses(
            Single.fromCallable { friendsCache.getCount() }
                .subscribeOn(Schedulers.io())
                .flatMap {
                    getConnections(it)
                }
        )
            .let(::mapToConnectionItems)

    /**
     * The item count comes from the same cache that supplies the paging offset.
     */
    override fun getItemCount(): Int = friendsCache.getCount()

    override fun setHasItems(hasItems: Boolean) {
        // An empty first page shows the empty text.
        state.postValue(if (hasItems) PagingState.Idle else PagingState.Empty)
    }

    /**
     * A failed pull-to-refresh over a shown list reports the error once and keeps the list; with
     * nothing shown the error fills the screen.
     */
    override fun onInitialError(force: Boolean, hasItems: Boolean, throwable: Throwable) {
        if (force) {
            // A forced refresh that fails over a visible list posts a one-shot error event and
            // returns to Idle.
            state.postValue(if (hasItems) {
                errors.postValue(Event(throwable))
                PagingState.Idle
            } else {
                PagingState.FullscreenError(throwable)
            })
        } else {
            // A non-forced failure with items already shown leaves the current state untouched.
            if (!hasItems) {
                state.postValue(PagingState.FullscreenError(throwable))
            }
        }
    }

    override fun showInitialLoading(force: Boolean, hasItems: Boolean) {
        // A pull-to-refresh shows the swipe spinner over the list; a first load with nothing to
        // show yet shows the full-screen spinner.
        if (force) state.postValue(PagingState.Refreshing)
        else {
            // A non-forced load with items already shown posts nothing, so the visible list stays
            // as it is.
            if (!hasItems) {
                state.postValue(PagingState.Loading)
            }
        }
    }


    override fun onPageLoaded() {
        state.postValue(PagingState.Idle)
    }

    override fun onPageError(throwable: Throwable) {
        // The failure travels with the state, so observers can show it below the loaded items.
        state.postValue(PagingState.PagingError(throwable))
    }

    override fun showPageLoading() {
        state.postValue(PagingState.Finished)
    }
}
