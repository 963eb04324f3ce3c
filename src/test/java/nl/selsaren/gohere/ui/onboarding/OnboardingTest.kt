package nl.selsaren.gohere.ui.onboarding

import android.os.Looper
import android.view.View
import apptest.DataLayerTest
import app.gohere.kilivilla.R
import data.api.UserRepository
import feed.FeedFragment
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class OnboardingTest : DataLayerTest() {

    /** "Get started" makes an anonymous user who has seen the intro, and opens Home on its first tab, the feed. */
    @Test
    fun startWithoutAccountOpensHomeOnTheFeed() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        onboarding.findViewById<View>(R.id.start).performClick()
        var next = shadowOf(app).nextStartedActivity
        val deadline = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        val users = get<UserRepository>()
        assertTrue(users.isUserAnonymous().blockingGet() && users.hasSeenOnboarding().blockingGet())

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.fragments.any { it is FeedFragment && it.isVisible })
    }
}
