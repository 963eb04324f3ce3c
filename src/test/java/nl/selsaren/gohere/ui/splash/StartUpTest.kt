package nl.selsaren.gohere.ui.splash

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import apptest.DataLayerTest
import data.api.UserRepository
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import nl.selsaren.gohere.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash loads the bootstrap from the backend and routes by the stored user state. */
class StartUpTest : DataLayerTest() {

    @Test
    fun freshInstallGoesToOnboarding() {
        assertEquals(OnboardingActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun onboardedWithoutSessionGoesToSignIn() {
        get<UserRepository>().createUser(true).blockingAwait()
        assertEquals(AuthenticationActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun storedSessionGoesHome() {
        get<UserRepository>().createUser(true).blockingAwait()
        signInNewUser()
        assertEquals(HomeActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun anonymousUserGoesHome() {
        get<UserRepository>().createUser(true).andThen(get<UserRepository>().setIsUserAnonymous(true)).blockingAwait()
        assertEquals(HomeActivity::class.java.name, routeFromSplash())
    }

    /** Starts the splash, answers its notification prompt, and returns the activity it opens. */
    private fun routeFromSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        answerPermissionPrompt(splash)
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = shadowOf(app).nextStartedActivity
            if (next?.component != null) return next.component?.className
            Thread.sleep(50)
        }
        return null
    }

    private fun answerPermissionPrompt(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
    }
}
