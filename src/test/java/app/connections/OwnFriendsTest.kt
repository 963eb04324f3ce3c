package app.connections

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.invite.FollowList
import nl.selsaren.gohere.network.FriendsApi
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import ownprofile.ProfileScreenTest
import ui.FriendsProfileFragment

/** Following, requests and the own Following / Followers lists, driven from the More tab's own profile. */
class OwnFriendsTest : ProfileScreenTest() {

    @Test
    fun followingAPublicUserCountsAndListsThem() {
        val name = uniqueName()
        val zedId = backend.userIdByEmail(newUser(name))
        val home = launchAppSignedIn<HomeActivity>()
        home.openOwnProfile()

        home.showUserProfile(zedId)
        home.profileButton(R.id.follow_button).performClick()
        assertEquals("Following", home.profileButton(R.id.following_button).text.toString())

        home.onBackPressedDispatcher.onBackPressed()
        val own = waitFor { home.shown<ownprofile.OwnProfileFragment>()?.takeIf { it.count(R.id.following_count) == 1 } }
        own.requireView().findViewById<View>(R.id.following_count).performClick()
        waitFor { home.friendsList(FollowList.FOLLOWING).rowNamed("$name Lee") }
    }

    @Test
    fun aPrivateUserAcceptsTheRequestFromTheFollowersInbox() {
        val bobEmail = newUser(uniqueName("Bob"))
        val bobId = backend.userIdByEmail(bobEmail)
        backend.setPrivateProfile(bobId, true)
        val annName = uniqueName("Ann")
        val home = launchAppSignedIn<HomeActivity>(annName)

        home.showUserProfile(bobId)
        home.profileButton(R.id.follow_button).performClick()
        assertEquals("Requested", home.profileButton(R.id.following_button).text.toString())

        signIn(bobEmail)
        val bobHome = launchApp<HomeActivity>()
        bobHome.openOwnProfile().requireView().findViewById<View>(R.id.followers_count).performClick()
        val request = waitFor { bobHome.friendsList(FollowList.FOLLOWERS).rowNamed("$annName Lee") }
        request.findViewById<View>(R.id.accept_button).performClick()

        waitFor {
            bobHome.friendsList(FollowList.FOLLOWERS).rowNamed("$annName Lee")?.takeIf { it.findViewById<View>(R.id.accept_button) == null }
        }
    }

    @Test
    fun anIgnoredRequestLeavesTheInbox() {
        val bobEmail = newUser(uniqueName("Bob"))
        val bobId = backend.userIdByEmail(bobEmail)
        backend.setPrivateProfile(bobId, true)
        val annName = uniqueName("Ann")
        launchAppSignedIn<HomeActivity>(annName)
        get<FriendsApi>().followUser(get<app.bucketlist.UserPreferences>().getUserId()!!, bobId).blockingAwait()

        signIn(bobEmail)
        val bobHome = launchApp<HomeActivity>()
        bobHome.openOwnProfile().requireView().findViewById<View>(R.id.followers_count).performClick()
        val request = waitFor { bobHome.friendsList(FollowList.FOLLOWERS).rowNamed("$annName Lee") }
        request.findViewById<View>(R.id.more_button).performClick()
        // A popup menu's items are not views under Robolectric: its item is picked through the shadow's listener.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.ignore))

        waitFor { bobHome.friendsList(FollowList.FOLLOWERS).takeIf { it.rowNamed("$annName Lee") == null } }
        bobHome.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, waitFor { bobHome.shown<ownprofile.OwnProfileFragment>() }.count(R.id.followers_count))
    }

    @Test
    fun unfollowingFromTheFollowingList() {
        val name = uniqueName()
        val zedId = backend.userIdByEmail(newUser(name))
        val home = launchAppSignedIn<HomeActivity>()
        get<FriendsApi>().followUser(get<app.bucketlist.UserPreferences>().getUserId()!!, zedId).blockingAwait()
        val own = home.openOwnProfile()
        waitFor { own.takeIf { it.count(R.id.following_count) == 1 } }

        own.requireView().findViewById<View>(R.id.following_count).performClick()
        val row = waitFor { home.friendsList(FollowList.FOLLOWING).rowNamed("$name Lee") }
        row.findViewById<View>(R.id.unfollow_button).performClick()

        waitFor { home.friendsList(FollowList.FOLLOWING).takeIf { it.rowNamed("$name Lee") == null } }
        home.onBackPressedDispatcher.onBackPressed()
        waitFor { home.shown<ownprofile.OwnProfileFragment>()?.takeIf { it.count(R.id.following_count) == 0 } }
    }

    /** A user nobody follows sees "no followers yet", not a spinner that never stops. */
    @Test
    fun anEmptyFollowersListSaysSo() {
        val home = launchAppSignedIn<HomeActivity>()
        home.openOwnProfile().requireView().findViewById<View>(R.id.followers_count).performClick()

        val list = waitFor { home.ownFriends(FollowList.FOLLOWERS)?.view?.takeIf { it.findViewById<View>(R.id.error).isVisible } }
        assertEquals(app.getString(R.string.no_followers_yet), list.findViewById<TextView>(R.id.noResultsDescription).text.toString())
        assertFalse(list.findViewById<View>(R.id.loading_indicator).isVisible)
        assertFalse(list.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_container).isRefreshing)
    }

    /** The loading row and the retry row share the list's one extra row, so the shown rows' count stays right. */
    @Test
    fun theLoadingAndRetryRowsShareOneRow() {
        val home = launchAppSignedIn<HomeActivity>()
        home.openOwnProfile().requireView().findViewById<View>(R.id.followers_count).performClick()
        val rows = home.friendsList(FollowList.FOLLOWERS).adapter as ConcatAdapter
        val friends = rows.adapters.filterIsInstance<RetryLoadStateAdapter>().single()

        friends.setShowHeader(true)
        friends.setShowFooter(true)
        assertEquals(rows.adapters.sumOf { it.itemCount }, rows.itemCount)
        friends.setShowHeader(false)
        friends.setShowFooter(false)
        assertEquals(rows.adapters.sumOf { it.itemCount }, rows.itemCount)
    }

    /** The other user's profile button [id] once the profile has loaded and the button shows. */
    private fun HomeActivity.profileButton(id: Int): TextView = waitFor {
        shown<FriendsProfileFragment>()?.view
            ?.takeIf { it.findViewById<TextView>(R.id.name).text.isNotEmpty() && !it.findViewById<View>(R.id.loading_indicator).isVisible }
            ?.findViewById<TextView>(id)?.takeIf { it.isVisible }
    }

    private fun HomeActivity.ownFriends(kind: FollowList): OwnFriendsFragment? =
        allFragments(supportFragmentManager).filterIsInstance<OwnFriendsFragment>()
            .lastOrNull { it.isResumed && it.requireArguments().getParcelable<FollowList>("bundle_key_friends_type") == kind }

    private fun HomeActivity.friendsList(kind: FollowList): RecyclerView =
        waitFor { ownFriends(kind)?.view?.findViewById<RecyclerView>(R.id.friends_recycler) }
}
