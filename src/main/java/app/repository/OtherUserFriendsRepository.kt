/*
 * Builds the paging view state for another user's followers or followings. A
 * FriendConnectionsSource fills the shared caches page by page. The visible rows are rebuilt from
 * those caches whenever a cache or the signed-in user id changes.
 */
package app.repository

import app.bucketlist.FriendStore
import app.bucketlist.PlaceListStore
import app.bucketlist.UserPreferences
import app.friends.FriendConnectionsSource
import app.invite.FollowList
import app.invite.PagingState
import app.invite.UserFriend
import app.paging.PagingViewState
import io.reactivex.Observable
import nl.selsaren.gohere.network.FriendsApi
import nl.selsaren.gohere.network.ProfileApi

/**
 * Another user's followers or followings, paged by [FriendConnectionsSource] into [friendsCache]
 * and shown with the signed-in user's follow status of each row.
 */
class OtherUserFriendsRepository(
    private val userStore: UserPreferences,
    private val friendsApi: FriendsApi,
    private val profileApi: ProfileApi,
    private val friendsCache: FriendStore,
    private val friendConnectionsCache: PlaceListStore
) {

    fun observeConnections(
        userId: String,
        connectionKind: FollowList
    ): PagingViewState<UserFriend, PagingState> {
        // A new source is made on each call, so each screen gets its own paging state and error
        // stream.
        val source = FriendConnectionsSource(
            userStore,
            userId,
            connectionKind,
            friendsApi,
            profileApi,
            friendsCache,
            friendConnectionsCache
        )
        // Emits nothing until all three streams have emitted once. A row's status is statuses[id],
        // which is null for a user with no cached status. The last flag is true only for the
        // signed-in user's own row.
        val rows = Observable.combineLatest(
            friendsCache.friendsStream(),
            friendConnectionsCache.observePlaces(),
            userStore.observeUserId()
        ) { users, statuses, ownUserId ->
            users.map { UserFriend(it, statuses[it.id], ownUserId.toNullable() == it.id) }
        }
        // The screen drives loading through these callbacks: refresh when it opens, loadMore near
        // the end of the list, forceRefresh on pull, and retry after a failed page.
        return PagingViewState(
            list = rows,
            state = source.networkState,
            oneShotErrorEvents = source.errors,
            onScreenInit = source::refresh,
            onLoadAfter = source::loadMore,
            refreshManual = source::forceRefresh,
            retryPagination = source::retry
        )
    }
}
