/*
 * Shows the launch screen while the view model decides where the app should go, then opens
 * onboarding, login or home and closes itself. On Android 13 and later the view model is observed
 * only after the notification permission prompt returns, whatever the answer. On older versions it
 * is observed at once. Loading state toggles the progress bar and the retry views, and the retry
 * button asks the view model to try again.
 */
package nl.selsaren.gohere.ui.splash

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.gohere.kilivilla.R
import app.model2.AuthConfig
import app.result.Resource
import app.result.ResourceStatus
import app.ui.binding.SplashBinding
import dev.chrisbanes.insetter.applyInsetter
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import nl.selsaren.gohere.ui.onboarding.OnboardingActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.splash.SplashViewModel

class SplashActivity : AppCompatActivity() {
    /**
     * The splash delay from the integer resources is passed into the view model's constructor as a
     * Koin parameter.
     */
    private val viewModel by viewModel<SplashViewModel> {
        parametersOf(resources.getInteger(R.integer.splashDelay))
    }
    private lateinit var binding: SplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws edge to edge, which is why the navigation bar inset is applied as padding below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.logGhiEvent()
        binding.retryButton.setOnClickListener { viewModel.retry() }

        // ensure insets applied
        binding.root.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            observeViewModel()
        }
    }

    /**
     * Registered in a property initializer, so it exists before the activity starts, as activity
     * result launchers require. The grant result is ignored, and navigation proceeds either way.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
        observeViewModel()
    }

    private fun observeViewModel() {
        // Both observers are tied to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        viewModel.getLoadingState().observe(this, { updateLoadingState(it) })
        viewModel.getNavigation().observe(this, { routeToScreen(it) })
    }

    private fun updateLoadingState(resource: Resource<*>?) {
        when (resource?.status) {
            ResourceStatus.Loading -> {
                binding.retryViews.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }

            is ResourceStatus.Failure -> {
                binding.retryViews.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }

            // Empty hides only the retry views and leaves the progress bar as it was.
            ResourceStatus.Empty -> binding.retryViews.visibility = View.GONE
            null -> {}
        }
    }

    /**
     * Every call finishes the splash, even for a null or unmatched destination. Home also receives
     * this activity's launch extras.
     */
    private fun routeToScreen(destination: SplashViewModel.Destination?) {
        when (destination) {
            SplashViewModel.Destination.ONBOARDING -> {
                OnboardingActivity.start(this)
            }

            SplashViewModel.Destination.LOGIN -> {
                val args = AuthConfig(startWithLogin = true)
                AuthenticationActivity.startFromContext(this, args)
            }

            SplashViewModel.Destination.HOME -> {
                HomeActivity.start(this, intent.extras)
            }

            else -> {}
        }
        supportFinishAfterTransition()
    }
}
