/*
 * Robolectric tests of Home's bottom tabs and back handling, and of Home surviving a failed
 * request at start. The first test walks from the bucket lists tab to the More tab and on to
 * About, and it checks getBackStackSize after each push and pop.
 */
package nl.selsaren.gohere.ui.home

import android.view.View
import about.ui.AboutFragment
import app.bucketlist2.BucketListContainerFragment
import app.gohere.kilivilla.R
import app.gohere.more.MoreFragment
import apptest.DataLayerTest
import com.google.android.material.appbar.MaterialToolbar
import feed.FeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import ui.moremenu.MoreMenuDialog

class HomeTabsTest : DataLayerTest() {

    /**
     * The tab bar switches tabs; back pops a screen pushed on a tab, and on a tab's root returns to the first tab
     * (feed) instead of leaving Home.
     */
    @Test
    fun tabsSwitchAndBackPopsThenReturnsToTheFeed() {
        val home = launchAppSignedIn<HomeActivity>()
        // thirdItem and fourthItem are the tabs that show the bucket lists and More, as the waits
        // after each click confirm.
        home.findViewById<View>(R.id.thirdItem).performClick()
        waitFor { home.shown<BucketListContainerFragment>() }
        home.findViewById<View>(R.id.fourthItem).performClick()
        val more = waitFor { home.shown<MoreFragment>() }
        more.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.more_menu, 0)
        // Only a dialog whose view exists can be clicked, so a dialog not yet laid out is skipped.
        waitFor { more.childFragmentManager.fragments.filterIsInstance<MoreMenuDialog>().firstOrNull { it.view != null } }
            .requireView().findViewById<View>(R.id.about_button).performClick()
        waitFor { home.shown<AboutFragment>() }
        // About pushed on the More tab makes two entries; popping it leaves one.
        assertEquals(2, home.getBackStackSize())

        home.onBackPressedDispatcher.onBackPressed()
        waitFor { home.shown<MoreFragment>() }
        assertEquals(1, home.getBackStackSize())

        home.onBackPressedDispatcher.onBackPressed()
        waitFor { home.shown<FeedFragment>() }
        // Back on a tab's root switched to the feed instead of closing Home.
        assertFalse(home.isFinishing)
    }

    /** A friend-request count the backend fails to give leaves Home running (no crash) with its feed. */
    @Test
    fun aFailedFriendRequestCountLeavesHomeRunning() {
        // The pattern is a regular expression over method and path, matching the
        // pending-connections query behind the friend-request count.
        backend.failRequests("GET /users/[^/]+/connections/\\?.*status=pending", 1)
        val home = launchAppSignedIn<HomeActivity>()
        // Getting the feed is the whole check: Home kept running.
        feedOf(home)
    }
}
