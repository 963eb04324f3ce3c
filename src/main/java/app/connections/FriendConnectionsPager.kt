package app.connections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bucketlist.FriendStore
import app.bucketlist.PlaceListStore
import app.bucketlist.UserPreferences
import app.dto.DtoConnections
import app.event.Event
import app.invite.FollowList
import app.invite.PagingState
import app.mapper.ConnectionMapper
import app.mapper.ProfileMapper
import app.model2.User
import app.paging.BasePaginator
import app.user.model.ConnectionState
import app.user.model.ConnectionsRequest
import nl.selsaren.gohere.network.FriendsApi
import nl.selsaren.gohere.network.ProfileApi
import sd.subscribeBy
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import xc.Disposable
import xc.Disposables

class FriendConnectionsPager(
    private val userStore: UserPreferences,
    private val connectionKind: FollowList,
    private val friendsApi: FriendsApi,
    private val profileApi: ProfileApi,
    private val friendsCache: FriendStore,
    private val friendConnectionsCache: PlaceListStore
) : BasePaginator() {
    private val state = MutableLiveData<PagingState>()
    private val errors = MutableLiveData<Event<Throwable>>()

    /**
     * Starts disposed so it holds a valid value before observeLogin replaces it.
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
                // An empty page skips the status request, so no call is made with an empty id list
                // and nothing is written to the cache.
                if (otherUserConnections.results.isNotEmpty()) {
                    // The own statuses are saved before the page is emitted, so the cache already
                    // holds them when the users are shown.
                    userStore.getUserIdOrError()
                        .flatMap { ownId ->
                            profileApi.getConnectionStatuses(ownId, ids)
                        }
                        .j { ownConnectionStatuses ->
                            friendConnectionsCache.savePlaces(ownConnectionStatuses.map { ConnectionMapper.toConnections(it) })
                        }
                        .flatMap { Single.just(otherUserConnections) }
                } else {
                    Single.just(otherUserConnections)
                }
            }

    /**
     * Fails with the error of getUserIdOrError when no user id is stored, before any request is
     * made.
     */
    private fun getConnections(offset: Int): Single<DtoConnections> =
        userStore.getUserIdOrError()
            .flatMap { ownId ->
                friendsApi.getUserConnections(
                    ownId,
                    ConnectionsRequest(
                        offset = offset,
                        connectionsType = ConnectionMapper.toFollowType(connectionKind),
                        connectionState = ConnectionState.ACTIVE
                    ).toQuery()
                )
            }

    private fun mapToConnectionItems(connections: Single<DtoConnections>): Single<List<User>> =
        connections.map { otherUserConnections ->
            otherUserConnections.results.map { ProfileMapper.toMemberProfile(it.user) }
        }

    private fun observeLogin() {
        // Only a change in the logged-in flag reaches the handler, so repeated emissions of the
        // same state do not trigger another refresh.
        disposable2 = userStore.observeUserId()
            .n0(Schedulers.io())
            .h0(1L)
            .u()
            .map { it.value != null }
            .subscribeBy(onNext = { userLoggedIn ->
                if (userLoggedIn) {
                    refresh()
                } else {
                    // On logout the cached friends are dropped so a later login cannot page on
                    // from another user's offset.
                    friendsCache.clear()
                }
            })
    }

    //LiveData
    fun getErrors(): LiveData<Event<Throwable>> = errors
    fun getState(): LiveData<PagingState> = state

    override fun hideLoading() {
        // Clearing here resets getItemCount to zero, so the next fetchPage starts again at offset
        // 0.
        friendsCache.clear()
    }

    override fun addItems(list: List<User>) {
        friendsCache.setFriends(list)
    }

    /**
     * The first page always starts at offset 0, whatever the cache holds.
     */
    override fun fetchInitial(): Single<List<User>> =
        syncConnectionStatuses(
            getConnections(0)
                .subscribeOn(Schedulers.io())
        )
            .let(::mapToConnectionItems)

    override fun fetchPage(): Single<List<User>> =
        syncConnectionStatuses(
            Single.fromCallable { friendsCache.getCount() }
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // The next offset is the number of friends already cached, so the cache must
                    // hold exactly the users from earlier pages.
                    getConnections(it)
                }
        )
            .let(::mapToConnectionItems)

    override fun getItemCount(): Int = friendsCache.getCount()

    override fun setHasItems(hasItems: Boolean) {
        state.l(if (hasItems) PagingState.Idle else PagingState.Refreshing)
    }

    /**
     * With no items and no auth, state is left as it is and no error is published.
     */
    override fun onInitialError(hasItems: Boolean, hasNoAuth: Boolean, throwable: Throwable) {
        if (hasItems) {
            // With items shown and no auth, the error goes out once as an event and the list stays
            // idle.
            state.l(if (hasNoAuth) {
                errors.l(Event(throwable))
                PagingState.Idle
            } else {
                PagingState.FullscreenError(throwable)
            })
        } else {
            if (!hasNoAuth) {
                state.l(PagingState.FullscreenError(throwable))
            }
        }
    }

    override fun showInitialLoading(hasItems: Boolean, hasNoAuth: Boolean) {
        if (hasItems) state.l(PagingState.Loading)
        else {
            if (!hasNoAuth) {
                state.l(PagingState.Loaded)
            }
        }
    }

    override fun onPageLoaded() {
        state.l(PagingState.Idle)
    }

    override fun onPageError(throwable: Throwable) {
        state.l(PagingState.PagingError(throwable))
    }

    override fun showPageLoading() {
        state.l(PagingState.Finished)
    }
}
