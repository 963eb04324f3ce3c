package landing

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import app.ui.binding.WelcomeBinding as FragmentLandingLoginBinding
import app.model2.AuthConfig
import app.model2.AuthScreen
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import app.gohere.support.LegalLinks
import app.ui.resolveColor
import app.ui.setLinkText
import util.viewBinding

class LandingFragment : Fragment(R.layout.fragment_landing_login) {
    private val binding by viewBinding { FragmentLandingLoginBinding.bind(requireView()) }
    private val titleRes: Int by lazy {
        requireArguments().getInt(KEY_ARGS_TITLE, R.string.onboarding_landing_title)
    }
    private val logoRes: Int by lazy {
        requireArguments().getInt(KEY_ARGS_LOGO, -1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        setupClickListeners()
        setupDisclaimer()
        hideSkipButton()
        applyTitle()
        applyLogo()
    }

    private fun applyTitle() {
        binding.title.setText(titleRes)
    }

    private fun applyLogo() {
        binding.topImage.apply {
            setImageResource(logoRes)
            background = null
            setPadding(0, 0, 0, 0)
            val color = requireContext().resolveColor(R.attr.colorOnTabbarDefault)
            imageTintList = ColorStateList.valueOf(color)
        }
    }

    private fun setupDisclaimer() {
        binding.disclaimer.setLinkText(LegalLinks::getLegalUrl)
    }

    private fun setupClickListeners() {
        binding.signInButton.setOnClickListener(::onSignInClick)
        binding.signUpButton.setOnClickListener(::onSignUpClick)
        binding.facebookLoginButton.setOnClickListener(::onFacebookClick)
    }

    private fun onSignInClick(view: View) {
        AuthenticationActivity.startForResultWithRoute(this, AuthConfig(true), AuthScreen.SIGN_IN)
    }

    private fun onSignUpClick(view: View) {
        AuthenticationActivity.startForResultWithRoute(this, AuthConfig(true), AuthScreen.SIGNUP)
    }

    private fun onFacebookClick(view: View) {
        AuthenticationActivity.startForResultWithRoute(
            this,
            AuthConfig(true),
            AuthScreen.FACEBOOK_AUTHENTICATION
        )
    }

    private fun hideSkipButton() {
        binding.skipLoginButton.isVisible = false
    }

    companion object FACTORY {
        fun createArgs(@StringRes title: Int, @DrawableRes logo: Int): Bundle {
            return bundleOf(
                KEY_ARGS_TITLE to title,
                KEY_ARGS_LOGO to logo,
            )
        }

        private const val KEY_ARGS_TITLE = "bundle_key_title"
        private const val KEY_ARGS_LOGO = "bundle_key_logo"
    }
}
