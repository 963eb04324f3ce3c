package app.repository

import app.bucketlist.FriendRequestStore
import app.bucketlist.LocationStore
import app.bucketlist.UserPreferences
import app.dto.DtoConnections
import app.mapper.ProfileMapper
import app.model2.User
import app.user.model.ConnectionKind
import app.user.model.ConnectionsQuery
import app.user.model.RelationshipRequest
import app.user.model.RelationshipState
import nl.selsaren.gohere.network.FriendsApi
import tc.b_2
import tc.m_2
import tc.t_2

class FriendsRepository(
    private val userStore: UserPreferences,
    private val friendsApi: FriendsApi,
    private val friendRequestsCache: FriendRequestStore,
    private val ownProfileCache: LocationStore
) {

    fun acceptFriendRequest(otherUser: User): b_2 =
        setRelationship(otherUser, RelationshipRequest(RelationshipState.ACTIVE))

    /**
     * Loads at most 50 pending follower requests from offset 0; the total count is cached from the
     * raw response before mapping, and the mapped users are then written to the cache.
     */
    fun getFriendRequests(): t_2<List<User>> =
        friendsApi.getUserConnections(
            requireNotNull(userStore.getUserId()),
            ConnectionsQuery(
                50,
                0,
                ConnectionKind.FOLLOWER,
                RelationshipState.PENDING
            ).toQueryMap()
        )
            .j(::cacheConnections)
            .t(::toDomainConnections)
            .j(::cacheConnectionList)

    /**
     * Only refreshes the cached total; the request list itself is not written, and the response is
     * discarded once the count is stored.
     */
    fun refreshFriendRequestCount(): b_2 =
        friendsApi.getUserConnections(
            requireNotNull(userStore.getUserId()),
            ConnectionsQuery(
                offset = 0,
                type = ConnectionKind.FOLLOWER,
                status = RelationshipState.PENDING
            ).toQueryMap()
        )
            .j(::cacheConnectionsAfterSync)
            .r()

    fun getFriendRequestCount(): m_2<Int> =
        friendRequestsCache.observeCount()

    fun ignoreFriendRequest(otherUser: User): b_2 =
        setRelationship(
            otherUser,
            RelationshipRequest(RelationshipState.IGNORE),
        )

    fun observeFriendRequests(): m_2<List<User>> =
        friendRequestsCache.observeRequests()

    private fun cacheConnections(e: DtoConnections) {
        friendRequestsCache.setTotalCount(e.totalCount)
    }

    private fun toDomainConnections(connections: DtoConnections): List<User> =
        connections.connections.map {
            ProfileMapper.toMemberProfile(it.user)
        }

    private fun cacheConnectionList(list: List<User>) {
        friendRequestsCache.insertAll(list)
    }

    private fun cacheConnectionsAfterSync(e: DtoConnections) {
        friendRequestsCache.setTotalCount(e.totalCount)
    }

    /**
     * The request is removed from the cache first and its former position is handed to the network
     * call, so a failed call can put it back at the same place.
     */
    private fun setRelationship(
        otherUser: User,
        request: RelationshipRequest
    ): b_2 =
        t_2
            .q { putRequestState(request, otherUser) }
            .o { index ->
                sendRequestState(
                    otherUser,
                    request,
                    index
                )
            }

    private fun putRequestState(
        request: RelationshipRequest,
        otherUser: User
    ): Int {
        // Accepting resumes profile tracking before the call; a failed call stops tracking again
        // during rollback.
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
    ): b_2 =
        friendsApi.putFriendRequestState(
            requireNotNull(userStore.getUserId()),
            otherUser.id,
            request
        ).j { rollbackRequestState(index, otherUser, it) }

    private fun rollbackRequestState(
        index: Int,
        otherUser: User,
        it: Throwable
    ) {
        // Rollback runs only on error, and the error is still passed on to the caller after the
        // item is reinserted.
        ownProfileCache.stopTracking()
        friendRequestsCache.insertRequest(index, otherUser)    // Rollback deleted item in case the network call fails
    }
}
