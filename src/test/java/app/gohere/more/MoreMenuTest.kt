/*
 * Drives the More tab of HomeActivity in Robolectric. It opens the tab, opens the menu sheet from
 * the toolbar and taps Log out, About or FAQ, then checks the screen that follows. openMoreTab and
 * openMoreMenu wait for each fragment to appear before returning, because fragments and the dialog
 * are shown asynchronously. Every later step also polls with waitFor instead of asserting at once.
 * The sign-out test checks the backend too: the device registered through the messaging service
 * must be gone.
 */
package app.gohere.more

import android.view.View
import about.ui.AboutFragment
import android.content.Intent
import android.webkit.WebView
import app.faq.FaqFragment
import app.gohere.kilivilla.R
import apptest.DataLayerTest
import app.bucketlist.TokenStorage
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.messaging.FirebaseMessaging
import data.api.UserRepository
import landing.LandingFragment
import nl.selsaren.gohere.services.GoHereFirebaseMessagingService
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ownprofile.OwnProfileFragment
import ui.moremenu.MoreMenuDialog

class MoreMenuTest : DataLayerTest() {

    /**
     * "Log out" in the More menu clears the session, unregisters the push device the messaging service registered,
     * and the More tab shows the sign-in placeholder again.
     */
    @Test
    fun signOutClearsTheSessionAndUnregistersTheDevice() {
        get<UserRepository>().createUser(true).blockingAwait()
        val userId = signInNewUser()
        val home = launchApp<HomeActivity>()
        // Calls the messaging service's onNewToken directly with the current token, as a token
        // refresh would, so the app registers a device. waitFor then polls until the backend holds
        // exactly one device for the user.
        Robolectric.setupService(GoHereFirebaseMessagingService::class.java).onNewToken(FirebaseMessaging.getInstance().token.result)
        waitFor { backend.deviceIdsOf(userId).singleOrNull() }

        val more = openMoreTab(home)
        // Signed in, the More tab shows the own profile; after sign-out the landing screen takes
        // its place.
        waitFor { home.shown<OwnProfileFragment>() }
        openMoreMenu(more).findViewById<View>(R.id.logout_button).performClick()

        // the menu closes once sign-out has finished
        waitFor { more.childFragmentManager.fragments.none { it is MoreMenuDialog }.takeIf { it } }
        waitFor { home.shown<LandingFragment>() }
        assertFalse(get<UserRepository>().isLoggedIn())
        assertNull(get<TokenStorage>().getAccessToken())
        // The device registered above must be gone from the backend after sign-out.
        assertEquals(emptyList<String>(), backend.deviceIdsOf(userId))
    }

    /** "About" in the More menu opens the About page; its terms link opens the terms of use. */
    @Test
    fun aboutOpensTheAboutPage() {
        val home = launchAppSignedIn<HomeActivity>()
        openMoreMenu(openMoreTab(home)).findViewById<View>(R.id.about_button).performClick()
        val about = waitFor { home.shown<AboutFragment>() }

        about.requireView().findViewById<View>(R.id.tos).performClick()
        // Compares the started Intent's data with the configured URL, so the link target is
        // checked without any browser running.
        assertEquals(app.getString(R.string.about_terms_of_use_url), nextExternalActivity(home).dataString)
    }

    /** "FAQ" in the More menu opens the FAQ web page. */
    @Test
    fun faqOpensTheFaqPage() {
        val home = launchAppSignedIn<HomeActivity>()
        openMoreMenu(openMoreTab(home)).findViewById<View>(R.id.faq_button).performClick()
        val faq = waitFor { home.shown<FaqFragment>() }
        // Robolectric's WebView shadow records the last URL loaded, so no page actually has to
        // load.
        assertEquals(app.getString(R.string.faq_url), shadowOf(faq.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    /** The next activity started outside the app (a browser / Custom Tab). */
    private fun nextExternalActivity(activity: HomeActivity): Intent = waitFor { shadowOf(activity).nextStartedActivity }

    private fun openMoreTab(home: HomeActivity): MoreFragment {
        // fourthItem is the navigation entry that leads to MoreFragment.
        home.findViewById<View>(R.id.fourthItem).performClick()
        return waitFor { home.shown<MoreFragment>() }
    }

    /** Taps the toolbar's menu item; returns the menu sheet's view. */
    private fun openMoreMenu(more: MoreFragment): View {
        // performIdentifierAction fires the toolbar item's action as a tap would. The sheet is a
        // child of MoreFragment, so it is looked up in that fragment's childFragmentManager once
        // it has a view.
        more.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.more_menu, 0)
        return waitFor { more.childFragmentManager.fragments.filterIsInstance<MoreMenuDialog>().firstOrNull()?.view }
    }
}
