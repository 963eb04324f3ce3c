/*
 * Keeps the signed-in user's follow relations in local caches and works with the friends and
 * profile APIs. Follow and unfollow first change the connection-state store and the own-profile
 * store on an IO thread, then call the API, and run the matching rollback if the call fails.
 * Connection lists combine a following or followers store with the connection-state store and the
 * current user id, while a pager built per call drives loading through the same stores. Searches
 * read an in-memory cache by query, fall back to the API with a short timeout and, when signed in,
 * fetch and store the connection states of the found users.
 */
package app.repository

import app.bucketlist.BucketListDataSource
import app.bucketlist.BucketListLocalSource
import app.bucketlist.FriendsCache
import app.bucketlist.FriendStore
import app.bucketlist.LocationStore
import app.bucketlist.PlaceListStore
import app.bucketlist.UserPreferences
import app.connections.FriendConnectionsPager
import app.dto.DtoUser
import api.ApiException
import api.errors.NetworkException
import app.invite.ConnectionStatuses
import app.invite.FollowList
import app.invite.PagingState
import app.invite.UserFriend
import app.mapper.ConnectionMapper
import app.mapper.ProfileMapper
import app.model2.User
import app.paging.PagingViewState
import app.user.model.ConnectionStatus as ConnectionStatusDto
import app.user.model.UserSearchResultDto
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import nl.selsaren.gohere.network.FriendsApi
import nl.selsaren.gohere.network.ProfileApi
import java.util.concurrent.TimeUnit

/**
 * Gateway for friend connection operations. Handles following/unfollowing, caching,
 * and paging for friend lists and search.
 *
 * Following and unfollowing update the local caches first and roll them back when the
 * API call fails.
 */
class FriendsRepository2(
    private val userStore: UserPreferences,
    private val friendsApi: FriendsApi,
    private val profileApi: ProfileApi,
    // Own profile cache, adjusted when following or unfollowing a public user
    private val ownProfileCache: LocationStore,
    // Caches for following and followers lists
    private val followingsCache: BucketListLocalSource,
    private val followersCache: BucketListDataSource,
    // Cache for friend connection states
    private val friendConnectionsCache: PlaceListStore
) {
    /** Cache for friend search results, keyed by search query. */
    private val searchCache = FriendsCache()

    /** Caches search results by query key. */
    private fun cacheSearchResults(query: String, results: List<User>) {
        searchCache.putFriends(query, results)
    }

    /**
     * The default ownUserId is evaluated when the method is called, so with no stored user id
     * requireNotNull throws before any Completable is built. The cache change runs first on
     * Schedulers.io() and the unfollow request starts only after it completes; an error from the
     * request, mapped through NetworkException.mapErrors, runs rollbackUnfollow and still reaches
     * the subscriber.
     */
    fun unfollowUser(
        user: User,
        ownUserId: String = requireNotNull(userStore.getUserId())
    ): Completable =
        Completable.fromRunnable { applyUnfollow(user) }
            .subscribeOn(Schedulers.io())
            .andThen(
                NetworkException.mapErrors(
                    friendsApi.unfollowUser(ownUserId, user.id))
                    .doOnError { rollbackUnfollow(user, it) })

    /**
     * Same order as unfollowUser, but errors pass through ApiException.mapErrors, and a failure
     * runs rollbackFollow, which removes the entry that applyFollow wrote.
     */
    fun followUser(
        user: User,
        ownUserId: String = requireNotNull(userStore.getUserId())
    ): Completable =
        Completable.fromRunnable { applyFollow(user) }
            .subscribeOn(Schedulers.io())
            .andThen(
                ApiException.mapErrors(
                    friendsApi.followUser(ownUserId, user.id))
                    .doOnError { rollbackFollow(user, it) })

    /**
     * Drops the target from the connection-state store at once, so observers see the change before
     * the server answers; the own-profile store is touched only for non-private users, and
     * rollbackUnfollow reverses both steps.
     */
    private fun applyUnfollow(targetUser: User) {
        friendConnectionsCache.removePlace(targetUser.id)

        if (!targetUser.isPrivate) ownProfileCache.requestPermission()
    }

    /**
     * Restores the entry with the same call applyFollow makes, so after a failed unfollow the
     * store looks as it does after a follow.
     */
    private fun rollbackUnfollow(targetUser: User, e: Throwable) {
        friendConnectionsCache.updatePlaceFlag(targetUser.id, targetUser.isPrivate)

        if (!targetUser.isPrivate) ownProfileCache.startTracking()
    }

    private fun applyFollow(targetUser: User) {
        friendConnectionsCache.updatePlaceFlag(targetUser.id, targetUser.isPrivate)

        if (!targetUser.isPrivate) ownProfileCache.startTracking()
    }

    private fun rollbackFollow(targetUser: User, e: Throwable) {
        friendConnectionsCache.removePlace(targetUser.id)

        if (!targetUser.isPrivate) ownProfileCache.requestPermission()
    }

    private fun observeConnections(connectionKind: FollowList): Observable<List<UserFriend>> =
        Observable.combineLatest(
            selectCache(connectionKind).friendsStream(),
            friendConnectionsCache.observePlaces(),
            userStore.observeUserId()) { result, connectionIds, optionalUserId ->
            val connectedUsers = result.map {
                // combineLatest emits only after all three sources have emitted once, then
                // rebuilds the whole list on any change. Each user gets its entry from the
                // connection map, null when the map has none, and a flag that is true only when
                // its id equals the signed-in user id.
                UserFriend(it, connectionIds[it.id], optionalUserId.toNullable() == it.id)
            }
            filterByKind(connectedUsers, connectionKind)
        }

    private fun filterByKind(
        users: List<UserFriend>,
        connectionKind: FollowList
    ): List<UserFriend> =
        users.filter {
            when (connectionKind) {
                FollowList.FOLLOWING -> it.isReverseConnectionActive
                FollowList.FOLLOWERS -> it.isConnectionActive
            }
        }

    private fun resolveSearchResults(searchResults: Single<UserSearchResultDto>): Single<List<User>> =
        searchResults.flatMap(::enrichSearchResults)

    /**
     * For a signed-in user with a non-empty result, the connection statuses of the found users
     * are fetched and stored before the results are mapped.
     */
    private fun enrichSearchResults(results: UserSearchResultDto): Single<List<User>> {
        val shouldEnrichResults =
            userStore.getUserId() != null && results.results.isNotEmpty()

        val enrichedResults =
            if (!shouldEnrichResults) Single.just(results.results)
            else with(results.results.map { it.id }) {
                // Example: three results while signed in send their three ids in one
                // getConnectionStatuses call; the mapped statuses are saved to the
                // connection-state store and then dropped, and the original three DTOs go on to
                // mapping. A failed status call fails the whole search.
                userStore.getUserIdOrError()
                    .flatMap { fetchConnectionStatuses(it, this) }
                    .map { toDomainStatuses(it) }
                    .doOnSuccess { friendConnectionsCache.savePlaces(it) }
                    .flatMap { Single.just(results.results) }
            }

        return enrichedResults.map { toDomainUsers(it) }
    }

    private fun toDomainUsers(resultDtos: List<DtoUser>): List<User> =
        resultDtos.map { ProfileMapper.toMemberProfile(it) }

    private fun fetchConnectionStatuses(
        ownUserId: String,
        searchedUserIds: List<String>
    ): Single<List<ConnectionStatusDto>> = profileApi.getConnectionStatuses(ownUserId, searchedUserIds)

    private fun toDomainStatuses(statuses: List<ConnectionStatusDto>): List<ConnectionStatuses> =
        statuses.map { ConnectionMapper.toConnections(it) }

    /**
     * The timeout covers only the search request: if it has not succeeded within 500 ms the Single
     * fails with a TimeoutException, while the status request that follows has no limit.
     */
    private fun searchUsers(query: String): Single<List<User>> =
        resolveSearchResults(
            searchResults =
                friendsApi.getSearchResults(query).timeout(500, TimeUnit.MILLISECONDS))

    private fun selectCache(connectionKind: FollowList): FriendStore =
        if (connectionKind == FollowList.FOLLOWING) followingsCache else followersCache

    fun createConnectionsController(
        connectionKind: FollowList): PagingViewState<UserFriend, PagingState> {
        // A new pager is built on every call and given the same store that selectCache hands
        // observeConnections, so the shown list and the pager work on one store for the chosen
        // kind.
        val model = FriendConnectionsPager(
            userStore,
            connectionKind,
            friendsApi,
            profileApi,
            selectCache(connectionKind),
            friendConnectionsCache)

        return PagingViewState(
            list =
                observeConnections(connectionKind),
            state = model.getState(),
            oneShotErrorEvents = model.getErrors(),
            retryPagination = model::retry,
            onLoadAfter = model::loadMore,
            onScreenInit = model::refresh,
            refreshManual = model::forceRefresh)

    }

    fun searchFriends(
        query: String
    ): Single<List<User>> {
        // The cache is read when searchFriends is called, not on subscription. Any non-null cached
        // list, even an empty one, is returned without a request.
        val fromCache = searchCache.getFriends(query)
        return fromCache?.let{Single.just(it) }
            ?:searchUsers(query).doOnSuccess {
            // Only successful results are cached, so a failed or timed-out search is retried by
            // the next call with the same query.
            cacheSearchResults(query, it) }
    }

    fun observeConnectionMap(): Observable<Map<String, ConnectionStatuses>> = friendConnectionsCache.observePlaces()

    /** Followings and followers combined, without duplicate users. */
    fun observeFollowLists(): Observable<List<User>> =
        Observable.combineLatest(
            followingsCache.friendsStream(),
            followersCache.friendsStream()) { followings, followers ->
            (followings + followers).distinctBy { it.id }
        }

    companion object
}
