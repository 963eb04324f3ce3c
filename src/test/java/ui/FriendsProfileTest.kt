/*
 * Tests of another user's profile, opened with HomeActivity.showUserProfile or by tapping a feed
 * author. They check that the user's name and reviews show, that Follow asks a signed-out user to
 * sign in, that a private profile stays locked after a follow request, and that the user's
 * Following count opens that user's own list. Users come from newUser with names made unique by
 * uniqueName, and the backend maps emails to ids and sets privacy. A profile counts as loaded once
 * its name view is non-empty.
 */
package ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.friends.OtherUserFriendsFragment
import app.gohere.kilivilla.R
import app.reviews.ReviewsFragment
import data.api.ReviewApi2
import nl.selsaren.gohere.network.FriendsApi
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ownprofile.ProfileScreenTest

/**
 * Another user's profile, as HomeActivity.showUserProfile opens it from the friends lists and search. On a phone-sized
 * screen: on Robolectric's default 470dp the profile header leaves the reviews list no height.
 */
@Config(qualifiers = "w360dp-h800dp")
class FriendsProfileTest : ProfileScreenTest() {

    @Test
    fun anotherUsersProfileShowsTheirReviews() {
        val bobName = uniqueName("Bob")
        val bobEmail = newUser(bobName)
        // The review is added while signed in as Bob, so it is his.
        signIn(bobEmail)
        // The place name is taken from the created review, so the list check needs no fixed name.
        val place = get<ReviewApi2>().addReview("p-02", null, 4, "Good coffee").blockingGet().place.name
        val home = launchAppSignedIn<HomeActivity>()

        // userIdByEmail turns the email into the backend id that showUserProfile takes.
        home.showUserProfile(backend.userIdByEmail(bobEmail))

        val profile = waitFor { home.shown<FriendsProfileFragment>()?.view?.takeIf { it.findViewById<TextView>(R.id.name).text.isNotEmpty() } }
        // The expected full name adds the last name "Lee" to the unique first name.
        assertEquals("$bobName Lee", profile.findViewById<TextView>(R.id.name).text.toString())
        // The reviews list is a separate ReviewsFragment inside the profile.
        val reviews = waitFor { home.shown<ReviewsFragment>()?.view?.findViewById<RecyclerView>(R.id.reviews_recyclerview) }
        waitFor {
            (0 until reviews.childCount).map { reviews.getChildAt(it).findViewById<TextView>(R.id.place_name)?.text?.toString() }
                .firstOrNull { it == place }
        }
    }

    /** Signed out: a feed review's author shows their name, counts and reviews; Follow asks to sign in. */
    @Test
    fun signedOutAReviewAuthorsProfileShowsAndFollowAsksToSignIn() {
        val home = launchLoggedOut()
        // The author's name is read before the tap, so the opened profile can be matched to it.
        val row = row(feedOf(home), 2).itemView
        val author = row.findViewById<TextView>(R.id.profile_fullname).text.toString()
        row.findViewById<View>(R.id.profile_fullname).performClick()

        val profile = waitFor { home.shown<FriendsProfileFragment>()?.view?.takeIf { it.findViewById<TextView>(R.id.name).text.isNotEmpty() } }
        assertEquals(author, profile.findViewById<TextView>(R.id.name).text.toString())
        listOf(R.id.reviews_count, R.id.followers_count, R.id.following_count)
            .forEach { assertTrue(profile.findViewById<TextView>(it).text.first().isDigit()) }
        val reviews = waitFor { home.shown<ReviewsFragment>()?.view?.findViewById<RecyclerView>(R.id.reviews_recyclerview) }
        waitFor { reviews.childCount.takeIf { it > 0 } }
        profile.findViewById<View>(R.id.follow_button).performClick()
        // Any AlertDialog counts as the sign-in prompt; its text is not checked.
        waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
    }

    /** A private user's reviews stay locked until they accept: requesting keeps the lock. */
    @Test
    fun aPrivateProfileStaysLockedWhileRequested() {
        val bobId = backend.userIdByEmail(newUser(uniqueName("Bob")))
        // Bob is made private on the backend before his profile is opened.
        backend.setPrivateProfile(bobId, true)
        val home = launchAppSignedIn<HomeActivity>()

        home.showUserProfile(bobId)
        val profile = waitFor { home.shown<FriendsProfileFragment>()?.view?.takeIf { it.findViewById<TextView>(R.id.name).text.isNotEmpty() } }
        assertLocked(profile)
        profile.findViewById<View>(R.id.follow_button).performClick()

        // following_button appears once the request has been sent.
        waitFor { profile.findViewById<TextView>(R.id.following_button).takeIf { it.isVisible } }
        assertEquals("Requested", profile.findViewById<TextView>(R.id.following_button).text.toString())
        // The lock remains because Bob has not accepted the request.
        assertLocked(profile)
    }

    /** Their Following count opens their following list, not one's own. */
    @Test
    fun anotherUsersFollowingCountOpensTheirFollowingList() {
        val zedName = uniqueName()
        val zedId = backend.userIdByEmail(newUser(zedName))
        val bobEmail = newUser(uniqueName("Bob"))
        // signIn's result is followUser's first argument, so the follow is made as Bob.
        get<FriendsApi>().followUser(signIn(bobEmail), zedId).blockingAwait()
        val home = launchAppSignedIn<HomeActivity>()

        home.showUserProfile(backend.userIdByEmail(bobEmail))
        val profile = waitFor { home.shown<FriendsProfileFragment>()?.view?.takeIf { it.findViewById<TextView>(R.id.name).text.isNotEmpty() } }
        profile.findViewById<View>(R.id.following_count).performClick()
        val list = waitFor {
            // isResumed keeps only the list that is currently resumed.
            allFragments(home.supportFragmentManager).filterIsInstance<OtherUserFriendsFragment>().firstOrNull { it.isResumed }
                ?.view?.findViewById<RecyclerView>(R.id.followers_recycler)
        }
        // Only Bob follows Zed, so finding Zed shows that this is Bob's list, not the viewer's.
        waitFor { list.rowNamed("$zedName Lee") }
    }

    private fun assertLocked(profile: View) {
        // Locked means the private layout is shown and the reviews view is hidden.
        assertTrue(profile.findViewById<View>(R.id.profile_is_private_layout).isVisible)
        assertFalse(profile.findViewById<View>(R.id.reviews).isVisible)
    }
}
