/*
 * Ben asks to follow Ann's private profile, then Ann signs in, sees the one request and accepts
 * it. Accepting must empty the observed request list and drop the request count to 0. It must also
 * raise Ann's followersCount, both in the cached profile and after refreshing from the server.
 */
package app.data

import app.repository.FriendsRepository
import app.repository.OwnProfileRepository
import apptest.DataLayerTest
import nl.selsaren.gohere.network.FriendsApi
import org.junit.Assert.assertEquals
import org.junit.Test

class FriendRequestsTest : DataLayerTest() {

    @Test
    fun acceptingAFollowRequestUpdatesTheFollowersCount() {
        val ann = newUser("Ann")
        val annId = backend.userIdByEmail(ann)
        // A private profile turns Ben's follow into a request Ann has to accept.
        backend.setPrivateProfile(annId, true)
        val benId = signInNewUser("Ben")
        get<FriendsApi>().followUser(benId, annId).blockingAwait()
        signIn(ann)
        val profiles = get<OwnProfileRepository>()
        profiles.refreshOwnProfile().blockingAwait()
        val friends = get<FriendsRepository>()
        // The count is refreshed before it is read, so it reflects Ben's request.
        friends.refreshFriendRequestCount().blockingAwait()
        assertEquals(1, friends.getFriendRequestCount().blockingFirst())
        val ben = friends.getFriendRequests().blockingGet().single()
        assertEquals(benId, ben.id)

        friends.acceptFriendRequest(ben).blockingAwait()

        assertEquals(emptyList<Any>(), friends.observeFriendRequests().blockingFirst())
        assertEquals(0, friends.getFriendRequestCount().blockingFirst())
        assertEquals(1, profiles.observeOwnProfile().blockingFirst().toNullable()!!.followersCount)
        profiles.refreshOwnProfile().blockingAwait()
        assertEquals(1, profiles.observeOwnProfile().blockingFirst().toNullable()!!.followersCount)
    }
}
