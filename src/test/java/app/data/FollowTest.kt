/*
 * Checks that following and unfollowing keep the own profile's followingCount right. The count is
 * checked in the cached profile straight after each call and again after a fresh
 * refreshOwnProfile. signInAndFindSomeone creates the target under a unique name, signs in as
 * another new user and loads the own profile first. That load matters because every count
 * assertion reads the cached profile.
 */
package app.data

import api.errors.NetworkException
import app.model2.User
import app.repository.FriendsRepository2
import app.repository.OwnProfileRepository
import apptest.DataLayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.UUID

class FollowTest : DataLayerTest() {

    /**
     * A getter, so each use resolves the repository again instead of holding one instance from
     * construction.
     */
    private val profiles get() = get<OwnProfileRepository>()

    private fun followingCount() = profiles.observeOwnProfile().blockingFirst().toNullable()!!.followingCount

    /** Signs in a new user and finds another new (public) user as the friend search shows them. */
    private fun signInAndFindSomeone(): User {
        // The random suffix makes the name unique, so single() finds exactly one search result.
        val name = "Zed${UUID.randomUUID().toString().take(8)}"
        newUser(name)
        signInNewUser()
        profiles.refreshOwnProfile().blockingAwait()
        return get<FriendsRepository2>().searchFriends(name).blockingGet().single()
    }

    @Test
    fun followingAndUnfollowingUpdateTheFollowingCount() {
        val someone = signInAndFindSomeone()
        val friends = get<FriendsRepository2>()

        friends.followUser(someone).blockingAwait()
        assertEquals(1, followingCount())
        profiles.refreshOwnProfile().blockingAwait()
        assertEquals(1, followingCount())

        friends.unfollowUser(someone).blockingAwait()
        assertEquals(0, followingCount())
        profiles.refreshOwnProfile().blockingAwait()
        assertEquals(0, followingCount())
    }

    @Test
    fun aRefusedUnfollowPutsTheCountBack() {
        val someone = signInAndFindSomeone()

        // Unfollowing someone who was never followed is refused. The error reaches the caller as
        // the NetworkException object, and the cached count is 0 afterwards.
        val error = get<FriendsRepository2>().unfollowUser(someone).test().await().errors().single()

        assertSame(NetworkException, error)
        assertEquals(0, followingCount())
    }
}
