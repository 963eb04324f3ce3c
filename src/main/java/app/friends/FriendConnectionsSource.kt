/*
 * Pages through another user's connection list of the kind set by connectionKind and turns each
 * page into User items for BasePaginator. Each page takes one path: it is fetched from FriendsApi
 * on the io scheduler. Then, if a user is logged in and the page is not empty, the current user's
 * own connection statuses to the listed users are fetched and cached. Finally the page's users are
 * mapped with ProfileMapper. Loaded items are kept in friendsCache, whose count is also the offset
 * of the next page, and paginator callbacks become PagingState values and error events on
 * LiveData.
 */
package app.friends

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
import app.user.model.ConnectionsQuery as ConnectionQuery
import app.user.model.ConnectionStatus as UserConnection
import nl.selsaren.gohere.network.FriendsApi
import nl.selsaren.gohere.network.ProfileApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class FriendConnectionsSource(
    private val userStore: UserPreferences,
    private val otherUserId: String,
    private val connectionKind: FollowList,
    private val friendsApi: FriendsApi,
    private val profileApi: ProfileApi,
    private val friendsCache: FriendStore,
    private val friendConnectionsCache: PlaceListStore,
) : BasePaginator<User>() {

    /**
     * postValue is used throughout, so these can be set from background threads; observers get the
     * latest value on the main thread.
     */
    private val networkStateData = MutableLiveData<PagingState>()
    private val errorEvent = MutableLiveData<Event<Throwable>>()

    /**
     * Fetches your own connection statuses to the listed users and caches them;
     * the other user's connections are passed through unchanged.
     */
    private fun fetchConnectionStatuses(connections: Single<DtoConnections>): Single<DtoConnections> {
        return connections.flatMap { resolveOwnConnections(it) }
    }

    private fun resolveOwnConnections(otherUserConnections: DtoConnections): Single<DtoConnections>{
        // User ids are collected in page order and sent in a single status request.
        val userIds = otherUserConnections.results.map { it.user.id }
        val notLoggedIn = userStore.getUserId() == null
        // The status request is skipped when no user is logged in or the page is empty, and the
        // page then passes through unchanged.
        val requestRequired = notLoggedIn || otherUserConnections.results.isEmpty()
        return if (!requestRequired) {
            // Any failure here or in the status request fails the whole page, so none of its users
            // are delivered.
            userStore.getUserIdOrError()
                .flatMap { userId -> fetchStatusesFor(userIds, userId) }
                .doOnSuccess { cacheConnectionStatuses(it) }
                .flatMap { passThroughConnections(otherUserConnections, it) }
        } else {
            Single.just(otherUserConnections)
        }
    }

    /**
     * The statuses are dropped here and reach only friendConnectionsCache; the chain emits the
     * other user's connections as fetched.
     */
    private fun passThroughConnections(
        otherUserConnections: DtoConnections,
        it: List<UserConnection>,
    ): Single<DtoConnections> = Single.just(otherUserConnections)

    private fun fetchStatusesFor(
        ids: List<String>,
        ownId: String,
    ) = profileApi.getConnectionStatuses(ownId, ids)

    private fun cacheConnectionStatuses(list: List<UserConnection>) {
        val json = list.map { ConnectionMapper.toConnections(it) }
        friendConnectionsCache.savePlaces(json)
    }

    private fun getConnections2(offset: Int): Single<DtoConnections> {
        // The query holds the follow type taken from connectionKind plus the offset, converted to
        // a query map.
        return friendsApi.getUserConnections(otherUserId, ConnectionQuery(type = ConnectionMapper.toFollowType(connectionKind), offset = offset).toQueryMap())
    }

    private fun countCachedConnections(): Int {
        return friendsCache.getCount()
    }

    private fun getConnectionsAt(it: Int): Single<DtoConnections> {
        return getConnections2(it)
    }

    /**
     * Maps the connections to [User] items.
     */
    private fun mapToItems(connections: Single<DtoConnections>): Single<List<User>> {
        return connections.map { toItems(it) }
    }

    private fun toItems(otherUserConnections: DtoConnections): List<User> {
        // Only each result's user is kept, so the item count equals the result count.
        return otherUserConnections.results.map { ProfileMapper.toMemberProfile(it.user) }
    }

    val errors: LiveData<Event<Throwable>>
        get() = errorEvent

    val networkState: LiveData<PagingState>
        get() = networkStateData

    override fun hideLoading() {
        friendsCache.clear()
    }

    override fun addItems(items: List<User?>) {
        // Null items are dropped before storage, so the count used as the next offset counts only
        // non-null users.
        friendsCache.setFriends(items.filterNotNull())
    }

    override fun getInitialSingle(): Single<List<User>> {
        // The initial load always starts at offset 0, whatever the cache holds.
        val connections = getConnections2(0).subscribeOn(Schedulers.io())
        return mapToItems(fetchConnectionStatuses(connections))
    }

    override fun getPaginationSingle(): Single<List<User>> {
        // The offset is the cached user count, read on the io scheduler. With 20 cached users, the
        // next request uses offset 20. After hideLoading clears the cache, the count is 0 again.
        val connections = Single.fromCallable { countCachedConnections() }
            .subscribeOn(Schedulers.io())
            .flatMap { getConnectionsAt(it) }

        return mapToItems(fetchConnectionStatuses(connections))
    }

    override fun getItemCount(): Int {
        return friendsCache.getCount()
    }

    override fun setHasItems(hasItems: Boolean) {
        // Without items the empty text shows.
        networkStateData.postValue(if (hasItems) PagingState.Idle else PagingState.Empty)
    }

    override fun onInitialError(isInitial: Boolean, hasItems: Boolean, throwable: Throwable) {
        // If an initial load fails while items are shown, the list is kept (Idle) and an error
        // event is raised. With nothing shown, the failure becomes a full-screen error. A later
        // failure changes state only when there are no items.
        if (isInitial) {
            networkStateData.postValue(
                if (hasItems) {
                    // The event is posted before the Idle state it goes with.
                    errorEvent.postValue(Event(throwable))
                    PagingState.Idle
                } else
                    PagingState.FullscreenError(throwable)
            )
        } else if (!hasItems) {
            networkStateData.postValue(PagingState.FullscreenError(throwable))
        }
    }

    override fun showInitialLoading(isLoading: Boolean, hasItems: Boolean) {
        // isLoading true gives Refreshing. false with no items gives Loading. false with items
        // leaves the state unchanged.
        if (isLoading) {
            networkStateData.postValue(PagingState.Refreshing)
        } else if (!hasItems) {
            networkStateData.postValue(PagingState.Loading)
        }
    }

    override fun onPageLoaded() {
        networkStateData.postValue(PagingState.Idle)
    }

    override fun onPageError(throwable: Throwable) {
        networkStateData.postValue(PagingState.PagingError(throwable))
    }

    override fun showPageLoading() {
        networkStateData.postValue(PagingState.Finished)
    }
}
