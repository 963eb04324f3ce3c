/*
 * Checks OwnProfileRepository's patch path. A successful patch updates both the cached profile
 * that observeOwnProfile emits and the server's copy. A refused patch raises ApiException and
 * leaves the cached profile as it was. Both tests refresh the profile first, so the cache holds
 * the server's version before patching.
 */
package app.data

import api.ApiException
import app.model2.PatchOwnProfile
import app.repository.OwnProfileRepository
import apptest.DataLayerTest
import data.api.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileTest : DataLayerTest() {

    @Test
    fun ownProfileIsFetchedAndPatched() {
        signInNewUser(firstName = "Ann")
        val repository = get<OwnProfileRepository>()
        repository.refreshOwnProfile().blockingAwait()
        assertEquals("Ann", repository.observeOwnProfile().blockingFirst().toNullable()!!.firstName)

        repository.patchOwnProfile(
            PatchOwnProfile(firstName = "Bea", hometown = "Utrecht", isPrivate = true, contentResolver = app.contentResolver)
        ).blockingAwait()

        val cached = repository.observeOwnProfile().blockingFirst().toNullable()!!
        assertEquals("Bea", cached.firstName)
        assertEquals("Utrecht", cached.profile.hometown)
        assertTrue(cached.profile.isPrivate)
        // Reading the user back from the server shows the patch was sent, not only written to the
        // cache.
        val fromServer = get<UserRepository>().fetchUser().blockingGet()
        assertEquals("Bea", fromServer.firstName)
    }

    @Test
    fun aRefusedPatchLeavesTheCachedProfile() {
        signInNewUser(firstName = "Ann")
        val repository = get<OwnProfileRepository>()
        repository.refreshOwnProfile().blockingAwait()

        val error = repository.patchOwnProfile(
            PatchOwnProfile(firstName = "Bea", email = "not-an-email", contentResolver = app.contentResolver)
        ).test().await().errors().single()

        assertTrue(error is ApiException)
        assertEquals("Ann", repository.observeOwnProfile().blockingFirst().toNullable()!!.firstName)
    }
}
