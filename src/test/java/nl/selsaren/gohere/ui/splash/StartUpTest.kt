/*
 * Checks where the splash routes on start. With no stored user it opens onboarding; with an
 * onboarded user who has no session it opens sign-in; with a session or an anonymous user it opens
 * Home. routeFromSplash builds the splash, answers its notification prompt, and reads the class
 * name of the activity it then starts.
 */
package nl.selsaren.gohere.ui.splash

import android.app.Activity
import apptest.DataLayerTest
import data.api.UserRepository
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import nl.selsaren.gohere.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The splash loads the bootstrap from the backend and routes by the stored user state. */
class StartUpTest : DataLayerTest() {

    @Test
    fun freshInstallGoesToOnboarding() {
        assertEquals(OnboardingActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun onboardedWithoutSessionGoesToSignIn() {
        // Stores a user who has seen onboarding but has no session.
        get<UserRepository>().createUser(true).blockingAwait()
        assertEquals(AuthenticationActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun storedSessionGoesHome() {
        // launchAppSignedIn returns whatever activity the app lands on, typed only as Activity, so
        // the type check is the assertion.
        assertTrue(launchAppSignedIn<Activity>() is HomeActivity)
    }

    @Test
    fun anonymousUserGoesHome() {
        // andThen runs setIsUserAnonymous only after createUser has completed.
        get<UserRepository>().createUser(true).andThen(get<UserRepository>().setIsUserAnonymous(true)).blockingAwait()
        assertEquals(HomeActivity::class.java.name, routeFromSplash())
    }

    /** Starts the splash, answers its notification prompt, and returns the activity it opens. */
    private fun routeFromSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        answerPermissionPrompt(splash)
        return nextStartedActivity().component?.className
    }
}
