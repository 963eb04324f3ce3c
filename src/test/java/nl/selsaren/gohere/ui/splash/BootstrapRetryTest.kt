/*
 * Checks the splash's failure path. With the first bootstrap request failed, the splash shows its
 * retry views and hides the progress bar instead of starting an activity. Tapping retry, with the
 * backend now answering, routes a fresh install on to onboarding.
 */
package nl.selsaren.gohere.ui.splash

import android.view.View
import app.gohere.kilivilla.R
import apptest.DataLayerTest
import nl.selsaren.gohere.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class BootstrapRetryTest : DataLayerTest() {

    /** A failed bootstrap shows the retry views instead of routing; once the backend answers, retry routes on. */
    @Test
    fun aFailedBootstrapShowsRetryAndRetryRoutesOn() {
        // Only one matching request fails, so the request the retry makes goes through.
        backend.failRequests("GET /bootstrap/", 1)
        // The launcher intent starts the splash as it is started from the home screen.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        answerPermissionPrompt(splash)
        val retryViews = splash.findViewById<View>(R.id.splash_retry_views)
        waitFor { retryViews.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, splash.findViewById<View>(R.id.splash_progress_bar).visibility)

        splash.findViewById<View>(R.id.splash_retry_button).performClick()

        // No user is stored, so retry leads to onboarding, as for StartUpTest's fresh install.
        assertEquals(OnboardingActivity::class.java.name, nextStartedActivity().component?.className)
    }
}
