package landing

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import app.gohere.kilivilla.R
import auth.AuthenticationTarget
import app.consent.AuthEvent
import app.consent.ConsentFragment
import app.consent.ConsentViewModel
import app.ui.binding.WelcomeBinding as FragmentLandingLoginBinding
import identification.IdentificationFragment
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.friends.invite.InviteFriendsActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.gohere.support.LegalLinks
import app.ui.setGone
import app.ui.setLinkText
import app.ui.setVisible
import util.observeEvent
import util.viewBinding

class LandingLoginFragment : Fragment(R.layout.fragment_landing_login) {
    private val binding by viewBinding { FragmentLandingLoginBinding.bind(requireView()) }
    private val facebookViewModel: ConsentViewModel by sharedViewModel()
    private val loginViewModel: LandingLoginViewModel by viewModel()
    private val loginActivity get() = requireActivity() as AuthenticationActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val target =
            requireArguments().getParcelable<AuthenticationTarget>(KEY_ARGS_TARGET)!!
        applyTarget(target)
        setupClickListeners()
        setupDisclaimer()
        setupSkipButton()
        observeViewModels()
    }

    private fun applyTarget(target: AuthenticationTarget) {
        when (target) {
            AuthenticationTarget.DEFAULT -> {
                binding.title.setText(R.string.onboarding_landing_title)
                binding.skipLoginButton.setVisible()
            }

            AuthenticationTarget.SHARED_BUCKET_LIST -> {
                binding.title.setText(R.string.authenticate_to_open_shared_list)
                binding.skipLoginButton.setGone()
            }

            else -> Unit
        }
    }

    private fun setupDisclaimer() {
        binding.disclaimer.setLinkText(LegalLinks::getLegalUrl)
    }

    private fun setupClickListeners() {
        binding.signInButton.setOnClickListener(::onLoginClick)
        binding.signUpButton.setOnClickListener(::onSignupClick)
        binding.facebookLoginButton.setOnClickListener(::onFacebookClick)
    }

    private fun onLoginClick(view: View) {
        showIdentification(true)
    }

    private fun onSignupClick(view: View) {
        showIdentification(false)
    }

    private fun onFacebookClick(view: View) {
        facebookViewModel.registerFacebookLogin(requireActivity())
    }

    private fun observeViewModels() {
        loginViewModel.events.observeEvent(viewLifecycleOwner) { openHome() }
        facebookViewModel.loginResult.observeEvent(viewLifecycleOwner) { event ->
            when (event) {
                AuthEvent.ConsentRequired -> showFacebookConsent()
                is AuthEvent.Success -> openInviteFriends()
                // The remaining events need no navigation from this screen
                AuthEvent.Cancel -> Unit
                is AuthEvent.Error -> Unit
            }
        }
    }

    private fun setupSkipButton() {
        binding.skipLoginButton.setOnClickListener { loginViewModel.skipLogin() }
    }

    private fun showIdentification(isLogin: Boolean) {
        loginActivity.supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace<IdentificationFragment>(
                R.id.content,
                args = IdentificationFragment.createArguments(isLogin)
            )
            addToBackStack("IdentificationFragment")
        }
    }

    private fun showFacebookConsent() {
        val fragment = ConsentFragment()
        fragment.show(
            requireActivity().supportFragmentManager,
            "FacebookConsentFragment"
        )
    }

    private fun openInviteFriends() {
        InviteFriendsActivity.start(requireActivity())
        requireActivity().supportFinishAfterTransition()
    }

    private fun openHome() {
        HomeActivity.start(requireActivity())
        requireActivity().supportFinishAfterTransition()
    }

    companion object FACTORY {
        fun createArgs(
            target: AuthenticationTarget,
        ): Bundle {
            return bundleOf(KEY_ARGS_TARGET to target)
        }

        private const val KEY_ARGS_TARGET = "bundle_key_target"
    }
}
