/*
 * Loads the current user's pending incoming connection requests from the API, stores the reported
 * total and the mapped users in the request store, and serves the store's streams for the list and
 * the count. Accepting or ignoring a request first removes that user from the store and keeps the
 * returned index; if the network update fails, the user is put back at that index. Accepting also
 * resumes tracking in the location store before the call and stops it again on failure. Building
 * any request needs a stored user id, or requireNotNull throws.
 */
package app.repository

import app.bucketlist.FriendRequestStore
import app.bucketlist.LocationStore
import app.bucketlist.UserPreferences
import app.dto.DtoConnections
import app.mapper.ProfileMapper
import app.model2.User
import app.dto.DtoConnection.Kind as ConnectionKind
import app.user.model.ConnectionsQuery
import app.user.model.FriendRequestStateUpdate as RelationshipRequest
import app.dto.DtoConnection.Status as RelationshipState
import nl.selsaren.gohere.network.FriendsApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
class FriendsRepository(
    private val userStore: UserPreferences,
    private val friendsApi: FriendsApi,
    private val friendRequestsCache: FriendRequestStore,
    private val ownProfileCache: LocationStore
) {

    fun acceptFriendRequest(otherUser: User): Completable =
        setRelationship(otherUser, RelationshipRequest(RelationshipState.ACTIVE))

    /**
     * Loads only the first page (limit 50, offset 0); on success the raw total count is stored
     * first, then the users are mapped and upserted.
     */
    fun getFriendRequests(): Single<List<User>> =
        friendsApi.getUserConnections(
            requireNotNull(userStore.getUserId()),
            ConnectionsQuery(
                50,
                0,
                ConnectionKind.FOLLOWER,
                RelationshipState.PENDING
            ).toQueryMap()
        )
            .doOnSuccess(::cacheConnections)
            .map(::toDomainConnections)
            .doOnSuccess(::cacheConnectionList)

    /**
     * Stores only the server's total count and drops the returned users, completing once the call
     * succeeds.
     */
    fun refreshFriendRequestCount(): Completable =
        friendsApi.getUserConnections(
            requireNotNull(userStore.getUserId()),
            ConnectionsQuery(
                offset = 0,
                type = ConnectionKind.FOLLOWER,
                status = RelationshipState.PENDING
            ).toQueryMap()
        )
            .doOnSuccess(::cacheConnectionsAfterSync)
            .ignoreElement()

    /**
     * Reads from the store, not the network, so it changes only when the other methods write to
     * it.
     */
    fun getFriendRequestCount(): Observable<Int> =
        friendRequestsCache.totalCountStream()

    fun ignoreFriendRequest(otherUser: User): Completable =
        setRelationship(
            otherUser,
            RelationshipRequest(RelationshipState.IGNORED),
        )

    fun observeFriendRequests(): Observable<List<User>> =
        friendRequestsCache.friendsStream()

    private fun cacheConnections(e: DtoConnections) {
        friendRequestsCache.setTotalCount(e.totalCount)
    }

    private fun toDomainConnections(connections: DtoConnections): List<User> =
        connections.results.map {
            ProfileMapper.toMemberProfile(it.user)
        }

    private fun cacheConnectionList(list: List<User>) {
        friendRequestsCache.upsertRequests(list)
    }

    private fun cacheConnectionsAfterSync(e: DtoConnections) {
        friendRequestsCache.setTotalCount(e.totalCount)
    }

    /**
     * fromCallable delays the optimistic removal until subscription, and its returned index flows
     * into sendRequestState so a failure can restore the user at that index.
     */
    private fun setRelationship(
        otherUser: User,
        request: RelationshipRequest
    ): Completable =
        Single
            .fromCallable { putRequestState(request, otherUser) }
            .flatMapCompletable { index ->
                sendRequestState(
                    otherUser,
                    request,
                    index
                )
            }

    /**
     * Tracking is resumed only for acceptance, so ignoring never touches the location store.
     */
    private fun putRequestState(
        request: RelationshipRequest,
        otherUser: User
    ): Int {
        if (request.state == RelationshipState.ACTIVE) {
            ownProfileCache.resumeTracking()
        }
        // Optimistically remove the item from the list to update the UI before the network call
        return friendRequestsCache.removeRequest(otherUser.id)
    }

    private fun sendRequestState(
        otherUser: User,
        request: RelationshipRequest,
        index: Int,
    ): Completable =
        friendsApi.putFriendRequestState(
            requireNotNull(userStore.getUserId()),
            otherUser.id,
            request
        ).doOnError {
            // Undoes the resumeTracking done in putRequestState, which happened only for ACTIVE
            // requests.
            if (request.state == RelationshipState.ACTIVE) {
                ownProfileCache.stopTracking()
            }
            // doOnError only runs side effects, so the subscriber still receives the original
            // error after the rollback.
            rollbackRequestState(index, otherUser, it)
        }

    /**
     * index is the value removeRequest returned in putRequestState for this user.
     */
    private fun rollbackRequestState(
        index: Int,
        otherUser: User,
        it: Throwable
    ) {
        friendRequestsCache.insertRequest(index, otherUser)    // Rollback deleted item in case the network call fails
    }
}
