/*
 * Checks that onboarding's start button, with no account, starts Home, stores an anonymous user
 * marked as having seen onboarding, and that Home opens on the feed.
 */
package nl.selsaren.gohere.ui.onboarding

import android.view.View
import apptest.DataLayerTest
import app.gohere.kilivilla.R
import data.api.UserRepository
import feed.FeedFragment
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OnboardingTest : DataLayerTest() {

    /** "Get started" makes an anonymous user who has seen the intro, and opens Home on its first tab, the feed. */
    @Test
    fun startWithoutAccountOpensHomeOnTheFeed() {
        val onboarding = launchApp<OnboardingActivity>()
        onboarding.findViewById<View>(R.id.start).performClick()
        val next = nextStartedActivity()
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        val users = get<UserRepository>()
        // The flags are read before Home is launched, so the start tap itself must have stored
        // them.
        assertTrue(users.isUserAnonymous().blockingGet() && users.hasSeenOnboarding().blockingGet())

        val home = launch<HomeActivity>(next)
        // shown is called once, not waited for, so the feed must be present as soon as Home is
        // created.
        assertTrue(home.shown<FeedFragment>() != null)
    }
}
