/*
 * Hosts the login flow and picks its first screen from intent extras: the landing fragment when no
 * route is given, the identification fragment in sign-up or sign-in mode, or a Facebook login
 * started through ConsentViewModel. The companion's start helpers write the same extra keys that
 * the lazy properties read back, and they use a fixed request code that callers test with
 * isLoginRequest. The toolbar follows the fragment back stack. For the Facebook route, view model
 * events decide whether to open home, show the consent dialog or close.
 */
package nl.selsaren.gohere.ui.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import app.gohere.kilivilla.R

import auth.AuthenticationConfig
import auth.AuthenticationTarget

import app.consent.ConsentFragment
import app.consent.ConsentViewModel
import app.consent.AuthEvent

import app.ui.binding.LoginBinding

import dev.chrisbanes.insetter.applyInsetter

import util.observeEvent

import identification.IdentificationFragment

import landing.LandingLoginFragment

import app.model2.AuthConfig
import app.model2.AuthScreen

import nl.selsaren.gohere.ui.home.HomeActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthenticationActivity : AppCompatActivity() {

    private lateinit var binding: LoginBinding

    /**
     * A missing extra falls back to a default AuthConfig, so the activity can start without one.
     */
    private val config: AuthConfig by lazy {
        intent.extras?.getParcelable(CONFIG) ?: AuthConfig()
    }

    /**
     * Null means no route was given, and onCreate then shows the landing screen.
     */
    private val authRoute: AuthScreen? by lazy {
        intent.extras?.getParcelable(
            EXTRA_KEY_AUTH_ROUTE
        )
    }

    /**
     * None of the companion's start helpers put this extra, so it is only present when the intent
     * was filled from toBundle; otherwise it is DEFAULT.
     */
    private val target: AuthenticationTarget by lazy {
        intent.extras?.getParcelable(EXTRA_KEY_AUTH_TARGET)
            ?: AuthenticationTarget.DEFAULT
    }

    private val viewModel: ConsentViewModel by viewModel()

    companion object {
        private const val CONFIG = "extra_config"
        private const val EXTRA_KEY_AUTH_ROUTE = "extra_auth_route"
        private const val EXTRA_KEY_AUTH_TARGET = "extra_target"

        private const val REQUEST_CODE_LOGIN_ACTIVITY = 4444

        // Uses the same keys that config and target read, so the bundle can serve as this
        // activity's extras.
        fun toBundle(config: AuthenticationConfig) = bundleOf(
            CONFIG to config.activityConfig,
            EXTRA_KEY_AUTH_TARGET to config.target,
        )

        fun isResultOk(resultCode: Int) = resultCode == Activity.RESULT_OK
        // This activity never reads "extra_user_id" itself.
        fun createUserIdResult(userId: String) = Intent().putExtra("extra_user_id", userId)

        fun isLoginRequest(requestCode: Int) = requestCode == REQUEST_CODE_LOGIN_ACTIVITY

        fun startFromContext(starter: Context, config: AuthConfig) {

            // NEW_TASK with CLEAR_TASK wipes the existing task, so this becomes its only activity
            // and no result goes back to the starter.
            val intent = Intent(starter, AuthenticationActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(CONFIG, config)

            starter.startActivity(intent)
        }

        fun startForResultFromActivity(starter: Activity, config: AuthConfig) {

            val intent = Intent(starter, AuthenticationActivity::class.java)
                .putExtra(CONFIG, config)

            starter.startActivityForResult(intent, REQUEST_CODE_LOGIN_ACTIVITY)
        }

        fun startForResultFromFragment(starter: Fragment, config: AuthConfig) {

            val intent = Intent(starter.requireContext(), AuthenticationActivity::class.java)
                .putExtra(CONFIG, config)

            starter.startActivityForResult(intent, REQUEST_CODE_LOGIN_ACTIVITY)
        }

        fun startForResultWithRoute(
            starter: Fragment,
            config: AuthConfig,
            authRoute: AuthScreen
        ) {

            val intent = Intent(starter.requireContext(), AuthenticationActivity::class.java)
                .putExtra(CONFIG, config)
                .putExtra(EXTRA_KEY_AUTH_ROUTE, authRoute as Parcelable)

            starter.startActivityForResult(intent, REQUEST_CODE_LOGIN_ACTIVITY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetter {
            type(ime = true, navigationBars = true) {
                padding()
            }
        }
        setupToolbar()
        // On recreation the FragmentManager restores the fragments itself, so adding them again
        // would stack duplicates; the Facebook login is not restarted either.
        if (savedInstanceState == null) {
            when (authRoute) {
                null -> showLandingLoginFragment()
                AuthScreen.SIGNUP -> showIdentificationFragment(false)
                AuthScreen.SIGN_IN -> showIdentificationFragment(true)
                AuthScreen.FACEBOOK_AUTHENTICATION -> {
                    viewModel.registerFacebookLogin(this)
                }
            }
        }
        // Runs on every creation, including recreation, so events are still received after a
        // configuration change. Only the Facebook route is driven from here: on the landing screen
        // LandingLoginFragment shares this view model and handles its events.
        if (authRoute == AuthScreen.FACEBOOK_AUTHENTICATION) observeEvents()
    }

    private fun setupToolbar() {
        binding.loginToolbar.applyInsetter {
            type(statusBars = true) { margin() }
        }
        binding.loginToolbar.setNavigationOnClickListener { onBackPressed() }
        val closeIcon =
            AppCompatResources.getDrawable(this, R.drawable.ic_close_white_24dp)
        binding.loginToolbar.navigationIcon = closeIcon
        binding.loginToolbar.isVisible = config.showToolbar
        // With the landing screen at 0 entries, pushing the identification fragment makes the
        // count 1, which shows the back arrow; going back to 0 restores the close icon and the
        // visibility from config.
        supportFragmentManager.addOnBackStackChangedListener {
            updateToolbarForState(closeIcon)
        }
    }

    private fun updateToolbarForState(closeIcon: Drawable?) {
        if (supportFragmentManager.backStackEntryCount > 0) {
            binding.loginToolbar.navigationIcon =
                AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_white_24dp)
            binding.loginToolbar.isVisible = true
        } else {
            binding.loginToolbar.navigationIcon = closeIcon
            binding.loginToolbar.isVisible = config.showToolbar
        }
    }

    private fun showFacebookConsentFragment() {
        ConsentFragment().show(supportFragmentManager, "FacebookConsentFragment")
    }

    private fun navigateToHome() {
        HomeActivity.start(this)
        // Finishing after HomeActivity starts removes the login screen, so back from home does not
        // return to it.
        supportFinishAfterTransition()
    }

    private fun observeEvents() {
        viewModel.loginResult.observeEvent(this) { event ->
            when (event) {
                is AuthEvent.Success -> navigateToHome()
                AuthEvent.ConsentRequired -> showFacebookConsentFragment()
                is AuthEvent.Error -> finish()
                AuthEvent.Cancel -> finish()
            }
        }
    }

    private fun showIdentificationFragment(isSignIn: Boolean) {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(
                R.id.content,
                IdentificationFragment::class.java,
                IdentificationFragment.createArguments(isSignIn),
                null
            )
            // Only a screen opened from the landing page goes on the back stack, so back returns
            // to landing. When a route opened it directly it is the root, and back closes the
            // activity.
            if (authRoute == null) {
                addToBackStack("IdentificationFragment")
            }
        }
    }

    private fun showLandingLoginFragment() {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            // Uses add rather than replace because this is the first fragment in the container;
            // the tag lets it be found later.
            add(
                R.id.content,
                LandingLoginFragment::class.java,
                LandingLoginFragment.FACTORY.createArgs(target),
                "LandingLoginFragment"
            )
        }
    }
}
