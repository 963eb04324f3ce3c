/*
 * Robolectric tests of how DeepLinkTest's link screen routes shared web links. Review links open
 * the place's details in Home, shared-list links open the list dialog, and unknown links land on
 * the feed. A link opened before onboarding is carried through the splash and onboarding to Home,
 * which then starts sign-in. followLink and resolve build the browsable ACTION_VIEW intent a
 * browser would send, check that the manifest sends it to DeepLinkActivity, and launch that
 * activity and then the Home it starts. Data is created through the app's repositories first, so
 * each link points at an item that exists.
 */
package nl.selsaren.gohere.ui.deeplink

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.gohere.kilivilla.R
import app.gohere.support.ShareLinkBuilder
import app.logout.LogoutInteractor
import app.place.detail.PlaceDetailsFragment
import apptest.DataLayerTest
import data.api.BucketListRepository
import data.api.ReviewApi2
import data.api.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.onboarding.OnboardingActivity
import nl.selsaren.gohere.ui.splash.SplashActivity
import feed.FeedFragment
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import syvatra.SyvaTraDialog

class DeepLinkTest : DataLayerTest() {

    /** A shared review link opens Home on the details of the review's place. */
    @Test
    fun aReviewLinkOpensThatReviewsPlace() {
        launchAppSignedIn<HomeActivity>()
        // The returned review supplies both the id that goes into the link and the place name the
        // details screen must show.
        val review = get<ReviewApi2>().addReview("p-02", null, 4, "Good coffee").blockingGet()

        val home = followLink("https://portal.example/share/sample-venue/review/${review.id}")

        val details = waitFor { home.shown<PlaceDetailsFragment>() }
        // hasText searches the whole view tree, so the name may sit anywhere in the details
        // layout.
        waitFor { details.view?.takeIf { hasText(it, review.place.name) } }
    }

    /** A shared-list link opens Home with the shared-list dialog of that list. */
    @Test
    fun aSharedListLinkOpensTheSharedListDialog() {
        launchAppSignedIn<HomeActivity>()
        // createBucketList gives back the new list's id, which shareLink turns into link text.
        val listId = get<BucketListRepository>().createBucketList("Weekend", listOf("p-01")).blockingGet()

        val home = followLink(shareLink(listId))

        // The dialog is looked up only among Home's own supportFragmentManager fragments, not
        // child managers.
        val dialog = waitFor { home.supportFragmentManager.fragments.filterIsInstance<SyvaTraDialog>().firstOrNull() }
        // "Weekend" is the name given at creation, so seeing it shows the dialog loaded this list.
        waitFor { dialog.view?.takeIf { hasText(it, "Weekend") } }
    }

    /**
     * A shared-list link opened before onboarding is held through the splash and the intro; Home then acts on it,
     * asking the (anonymous) user to sign in to open the list.
     */
    @Test
    fun aLinkBeforeOnboardingIsHeldUntilHome() {
        // Someone's list, shared with this fresh install.
        signInNewUser()
        // The list is created while signed in, then logout leaves the install with no session, as
        // a fresh install that received the link would be.
        val link = shareLink(get<BucketListRepository>().createBucketList("Weekend", listOf("p-01")).blockingGet())
        get<LogoutInteractor>().logout().blockingAwait()

        // Launched directly rather than through followLink, because here the link screen starts
        // the splash instead of Home.
        val linkScreen = launch<DeepLinkActivity>(resolve(link))
        val splash = launch<SplashActivity>(nextStartedActivity())
        // The link screen has already finished, so the link must travel on through the splash and
        // onboarding.
        assertTrue(linkScreen.isFinishing)
        answerPermissionPrompt(splash)
        val onboarding = launch<OnboardingActivity>(nextStartedActivity())
        // The start tap makes an anonymous user, as OnboardingTest checks.
        onboarding.findViewById<View>(R.id.start).performClick()
        launch<HomeActivity>(nextStartedActivity())

        // Only this start of sign-in shows that Home still received the held link.
        assertEquals(AuthenticationActivity::class.java.name, nextStartedActivity().component?.className)
    }

    /** A link the app does not know ends on Home. */
    @Test
    fun anUnknownLinkLandsOnHome() {
        launchAppSignedIn<HomeActivity>()

        // "invite/x/unknown" matches no link shape the app handles.
        val home = followLink("https://portal.example/share/sample-venue/invite/x/unknown")

        waitFor { home.shown<FeedFragment>() }
    }

    /** Opens [link] as a browser would (the manifest picks the activity), and follows it to the Home it opens. */
    private fun followLink(link: String): HomeActivity {
        launch<DeepLinkActivity>(resolve(link))
        val next = nextStartedActivity()
        // Fails the test if the link screen starts anything other than Home, such as the splash.
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        return launch(next)
    }

    /** The intent a browser sends for [link], aimed at the activity the manifest picks for it. */
    private fun resolve(link: String): Intent {
        // CATEGORY_BROWSABLE limits matches to intent filters that accept links from a browser.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Flags 0 resolve through the manifest's intent filters; the !! fails the test when no
        // activity claims the link.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(DeepLinkActivity::class.java.name, target.name)
        // Making the intent explicit for the resolved component makes launch start exactly that
        // activity.
        return view.setClassName(target.packageName, target.name)
    }

    /** The short link the list's share button sends (its task answers on the main thread, so the looper runs). */
    private fun shareLink(listId: String): String {
        var link: String? = null
        // Dispatchers.Unconfined starts the coroutine on the calling thread; link is set only when
        // the task answers.
        CoroutineScope(Dispatchers.Unconfined).launch {
            // EXTRA_TEXT of the share intent is the link; only the list id and its name are filled
            // in.
            link = ShareLinkBuilder.createInviteIntent(listId, "Weekend", "", "", "", null)!!.getStringExtra(Intent.EXTRA_TEXT)
        }
        // waitFor returns the link once the coroutine has assigned it.
        return waitFor { link }
    }

    /**
     * The match is exact, so "Weekend" does not match a TextView showing "Weekend trip".
     */
    private fun hasText(view: View, text: String): Boolean =
        (view as? TextView)?.text?.toString() == text ||
            (view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) })
}
