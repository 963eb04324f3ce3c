/*
 * Turns an incoming link intent into a navigation step: it shows the splash layout, hands the
 * intent to DeepLinkViewModel and then acts on whatever the view model emits. Review results open
 * Home with that review. Error streams either finish with a toast or restart the app at Splash.
 * The reviewResult events pick between finishing, returning to Splash, restarting, a sign-in check
 * or opening Home with a bucket list. pendingAuthResult is the one piece of shared state. It
 * records what to resume when AuthenticationActivity returns, and it is cleared after every login
 * result.
 */
package nl.selsaren.gohere.ui.deeplink

import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.gohere.kilivilla.R
import app.action.Action
import app.model2.AuthConfig
import app.model2.Action as PendingAction
import app.model2.Review
import app.ui.showSignInDialog
import app.ui.showToast
import util.observeEvent
import ui.deeplink.DeepLinkViewModel
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import nl.selsaren.gohere.ui.reviews.create.CreateReviewActivity
import nl.selsaren.gohere.ui.splash.SplashActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeepLinkActivity : AppCompatActivity() {

    companion object IntentFactory {
        /**
         * The data is a fixed relative path with no scheme or host, so the view model receives
         * exactly that Uri.
         */
        fun createIntent(starter: Context) = Intent(starter, DeepLinkActivity::class.java)
            .setData(Uri.parse("/share/sample-venue/open"))
    }

    private val viewModel: DeepLinkViewModel by viewModel()
    /**
     * None means nothing is waiting. In this class, only the sign-in callback in continueWithAuth
     * sets it, and it sets it to Back.
     */
    private var pendingAuthResult: PendingAction = PendingAction.None

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Observers are attached before the intent is handed over, so each outcome of handleIntent
        // has a subscriber.
        observeViewModel()
        viewModel.handleIntent(intent)
    }


    private fun observeViewModel() {
        viewModel.navigation.observe(this) { review ->
            openHomeWithDeepLink(review)
        }
        viewModel.toast.observe(this) { message ->
            showToast(message, Toast.LENGTH_LONG)
        }
        viewModel.error.observe(this) { error ->
            onErrorShowMessage(this, error)
        }
        viewModel.loadError.observe(this) { error ->
            // Restart app.
            onErrorRestart(this, error)
        }
        // Each action picks one exit: Refresh finishes with the default error toast, and Dismiss
        // goes to Splash only if this is the task root. Clear wipes the task, AddReview runs the
        // sign-in check, and SyvaTra opens Home with bucketListId. Any other value leaves the
        // activity open.
        viewModel.reviewResult.observeEvent(this) { action ->
            when (action) {
                Action.Refresh -> {
                    finishWithError()
                }
                Action.Dismiss -> {
                    finishToSplashAction(this)
                }

                Action.Clear -> {
                    restartAppAction(this)
                }

                is Action.AddReview -> {
                    onSignedInChanged(this, action.isAuthenticated)
                }

                is Action.SyvaTra -> {
                    openHomeWithLinkAction(this, action.bucketListId)
                }
                else -> {}
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only login request codes are handled here. Other results leave pendingAuthResult
        // unchanged.
        if (AuthenticationActivity.isLoginRequest(requestCode)) {
            if (AuthenticationActivity.isResultOk(resultCode)) {
                when (val action = pendingAuthResult) {
                    is PendingAction.Back -> continueWithAuth(viewModel.isLoggedIn())
                    is PendingAction.PlaceDetails -> action.review?.let { openHomeWithDeepLink(it) }
                    else -> {} // nothing to do
                }
            } else {
                finishWithError(getString(R.string.sign_in_required))
            }
            // The pending action is reset after any login result, success or not, so a later
            // result cannot replay it.
            pendingAuthResult = PendingAction.None
        }
    }

    private fun continueWithAuth(loggedIn: Boolean) {
        if (!loggedIn) {
            // Declining finishes with sign_in_required. Accepting records Back before starting
            // login, so onActivityResult knows to resume here.
            showSignInDialog(
                onNotLoggedIn = { showErrorAndFinish(this, getString(R.string.sign_in_required)) },
                onSignIn = {
                    setPendingAuthResult(this, PendingAction.Back)
                    AuthenticationActivity.startForResultFromActivity(this, AuthConfig(true))
                })
        } else {
            launchWithBackStack(Intent(this, CreateReviewActivity::class.java))
        }
    }

    private fun showErrorAndFinish(activity: DeepLinkActivity, message: String?) {
        activity.finishWithError(message)
    }

    private fun finishWithError(
        message: String? = null
    ) {
        // A null message, as from the default argument or a Throwable without a message, falls
        // back to couldnt_handle_link.
        val errorMessage = message ?: getString(R.string.couldnt_handle_link)
        showToast(errorMessage, Toast.LENGTH_LONG)
        finish()
        // isTaskRoot can still be read after finish(), because finish() only schedules closing. As
        // root, Home is started so the task does not close empty.
        if (isTaskRoot) {
            HomeActivity.start(this)
        }
    }

    private fun finishToSplashAction(activity: DeepLinkActivity) {
        activity.finishToSplash()
    }

    private fun openHomeWithLinkAction(activity: DeepLinkActivity, link: String) {
        activity.openHomeWithLink(link)
    }

    private fun restartAppAction(activity: DeepLinkActivity) {
        activity.restartToSplash()
    }

    private fun setPendingAuthResult(activity: DeepLinkActivity, action: PendingAction) {
        activity.pendingAuthResult = action
    }

    private fun onSignedInChanged(activity: DeepLinkActivity, loggedIn: Boolean) {
        activity.continueWithAuth(loggedIn)
    }

    private fun onErrorShowMessage(activity: DeepLinkActivity, e: Throwable) {
        activity.finishWithError(e.message)
    }

    private fun onErrorRestart(activity: DeepLinkActivity, e: Throwable) {
        activity.restartToSplash()
    }

    private fun launchWithBackStack(intent: Intent) {
        // As root, the Home intent's NEW_TASK and CLEAR_TASK flags replace the task. Home sits at
        // the bottom and the target goes on top with its parent stack, so Back from the target
        // reaches Home. Otherwise the target simply opens over the existing stack.
        if (isTaskRoot) {
            // Create a stack with home as the root
            val homeIntent = Intent(this, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            finish()
            TaskStackBuilder.create(this)
                .addNextIntent(homeIntent)
                .addNextIntentWithParentStack(intent)
                .startActivities()
        } else {
            finish()
            startActivity(intent)
        }
    }

    private fun finishToSplash() {
        // When not root, finishing just reveals the activity beneath.
        if (isTaskRoot) {
            val splashIntent = Intent(this, SplashActivity::class.java)
            finish()
            startActivity(splashIntent)
        } else {
            finish()
        }
    }

    private fun openHomeWithDeepLink(review: Review) {
        finish()
        HomeActivity.startWithReview(this, review)
    }

    private fun openHomeWithLink(link: String) {
        finish()
        HomeActivity.startWithBucketList(this, link)
    }

    private fun restartToSplash() {
        // The flags clear the whole task whether or not this is the root, leaving Splash as the
        // only activity.
        val relaunchIntent = Intent(this, SplashActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        finish()
        startActivity(relaunchIntent)
    }
}
