/*
 * Runs the entry screen where a user identifies by email or phone number, passing input to
 * LoginViewModel and reacting to its state. onViewCreated first wires the tabs, fields and
 * continue button, then starts the observers. A continue click either requests a phone
 * verification code or checks whether the email exists, depending on the current tab. The view
 * model's navigation events then swap the activity's content container for the sign-in,
 * user-details or phone-verification screen, each added to the back stack. The isLogin argument
 * picks login mode (both tabs, plain title) or sign-up mode (email only, logo title, disclaimer).
 */
package identification

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.gohere.kilivilla.R
import app.ui.binding.IdentificationBinding
import app.gohere.support.LegalLinks
import app.model2.PhoneFlowType
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import onboarding.UserDetailsFragment
import onboarding.UserDetailsInitializer
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.otp.PhoneVerificationFragment
import signin.SignInFragment
import app.result.ResourceStatus
import tabs.IdentificationTab
import reactivecircus.flowbinding.android.widget.textChanges
import app.ui.observe
import app.ui.getErrorMessage
import app.ui.onTabSelected
import app.ui.setLinkText
import app.ui.appendWithIcon
import app.ui.trackInputState
import util.observeEvent
import app.ui.onClick
import util.viewBinding

class IdentificationFragment : Fragment(R.layout.identification_fragment) {
    private val binding: IdentificationBinding by viewBinding { IdentificationBinding.bind(requireView()) }
    private val viewModel: LoginViewModel by viewModel()
    /**
     * Falls back to false (sign-up mode) when the key is absent, but requireArguments throws if
     * the fragment has no arguments bundle at all, so create it with createArguments.
     */
    private val isLogin: Boolean by lazy { requireArguments().getBoolean(ARG_IS_LOGIN, false) }
    /**
     * The cast throws if the host activity is not an AuthenticationActivity.
     */
    private val loginActivity: AuthenticationActivity
        get() = requireActivity() as AuthenticationActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup must come first: setupTabs creates the tabs that observeTab selects by position,
        // and in sign-up mode it forces the EMAIL tab before any observer runs.
        setupViews()
        observeViewModel()
    }

    fun observeViewModel() {
        observeTab()
        observeContinueEnabled()
        observeIdentity()
        observeProgress()
    }

    private fun observeContinueEnabled() {
        viewModel.canContinue.observe(viewLifecycleOwner) { canContinue ->
            binding.continueButton.isEnabled = canContinue
        }
    }

    private fun observeIdentity() {
        // Each navigation event is handled once by the observeEvent helper; a null state does
        // nothing.
        viewModel.navigation.observeEvent(viewLifecycleOwner) { state ->
            when (state) {
                is IdentityState.Email -> {
                    // An existing email leads to sign-in; the credentials there start editable
                    // only in sign-up mode, so a user who tried to sign up with a known email can
                    // still change it.
                    if (state.exists) {
                        showSignIn(
                            email = state.email,
                            isCredentialsEditableOnStart = !this.isLogin
                        )
                    } else {
                        // An unknown email starts registration with the email prefilled.
                        showUserDetails(UserDetailsInitializer.UserDetailsEmail(state.email))
                    }
                }

                is IdentityState.Phone -> {
                    showPhoneVerification(state.phoneNumber, state.type)
                }

                null -> Unit
            }
        }
    }

    private fun observeProgress() {
        viewModel.progress.observe(viewLifecycleOwner) { state ->
            binding.progress.isInvisible = state != ResourceStatus.Loading
            binding.continueButton.isInvisible = state == ResourceStatus.Loading

            // Any non-failure state hides the error, clearing a message left over from the
            // previous attempt.
            binding.errorText.isVisible = state is ResourceStatus.Failure
            if (state is ResourceStatus.Failure) {
                binding.errorText.text = state.error.getErrorMessage(requireContext())
            }
        }
    }

    private fun observeTab() {
        viewModel.tab.observe(viewLifecycleOwner) { tab ->
            binding.phoneEmailTabs.getTabAt(tab.position)?.select()
            binding.stubPhoneEdit.root.isVisible = tab == IdentificationTab.PHONE
            binding.emailLayout.isVisible = tab == IdentificationTab.EMAIL
        }
    }

    private fun showSignIn(email: String, isCredentialsEditableOnStart: Boolean) {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.commit {
            // Replacing R.id.content in the activity's manager removes this screen; pressing back
            // pops the transaction and returns here.
            replace(
                R.id.content,
                SignInFragment::class.java,
                SignInFragment.newInstance(email, isCredentialsEditableOnStart)
            )
            setReorderingAllowed(true)
            addToBackStack("SignInFragment")
        }
    }

    private fun showUserDetails(args: UserDetailsInitializer) {
        val fragmentManager = loginActivity.supportFragmentManager
        fragmentManager.commit {
            replace(
                R.id.content,
                UserDetailsFragment::class.java,
                UserDetailsFragment.newArguments(args)
            )
            setReorderingAllowed(true)
            addToBackStack("UserDetailsFragment")
        }
    }

    private fun showPhoneVerification(phoneNumber: String, type: PhoneFlowType) {
        val fragmentManager = loginActivity.supportFragmentManager
        fragmentManager.commit {
            replace(
                R.id.content,
                PhoneVerificationFragment::class.java,
                PhoneVerificationFragment.newArguments(phoneNumber, type)
            )
            setReorderingAllowed(true)
            addToBackStack("PhoneVerificationFragment")
        }
    }

    fun setupViews() {
        setupIntroText()
        setupTabs()
        setupEmailField()
        setupPhoneField()
        setupDisclaimer()
        setupContinueButton()
    }

    private fun setupContinueButton() {
        binding.continueButton.onClick {
            // A null or EMAIL tab falls through to the email check; the phone path sends the
            // picker's full number with a leading plus.
            when (viewModel.tab.value) {
                IdentificationTab.PHONE -> viewModel.sendVerificationCode(binding.stubPhoneEdit.countryCodePicker.fullNumberWithPlus)
                else -> viewModel.checkEmailExists(binding.emailField.text.toString())
            }
        }
    }

    private fun setupEmailField() {
        binding.emailLayout.trackInputState(viewLifecycleOwner)
        // The text is read from the field on each change, so the view model always receives the
        // current string.
        binding.emailField.textChanges().observe(viewLifecycleOwner) {
            viewModel.setEmail(binding.emailField.text.toString())
        }
    }

    private fun setupTabs() {
        // Sorting by position lets addTab insert at each tab's own index in increasing order, e.g.
        // 0 then 1, so no index is ever past the current tab count.
        IdentificationTab.entries.sortedBy { it.position }.forEach { tab ->
            val newTab = binding.phoneEmailTabs.newTab().setText(tab.titleRes)
            binding.phoneEmailTabs.addTab(newTab, tab.position)
        }

        binding.phoneEmailTabs.onTabSelected { selectedTab ->
            viewModel.setTab(IdentificationTab.fromPosition(selectedTab))
        }

        // Sign-up offers email only: the tab row is hidden and the EMAIL tab forced.
        if (isLogin.not()) {
            binding.phoneEmailTabs.isGone = true
            viewModel.setTab(IdentificationTab.EMAIL)
        }
    }

    private fun setupPhoneField() {
        with(binding.stubPhoneEdit) {
            clickableMask.onClick { countryCodePicker.launchCountrySelectionDialog() }
            with(countryCodePicker) {
                // Linking the edit text lets the picker judge validity against the selected
                // country, and each change in validity is sent to the view model.
                registerCarrierNumberEditText(phoneEdit)
                setPhoneNumberValidityChangeListener { isValidNumber ->
                    viewModel.setPhoneValid(isValidNumber)
                }
            }
        }
    }

    private fun setupIntroText() {
        binding.identificationIntroText.text = if (isLogin) {
            getString(R.string.sign_in)
        } else {
            // The logo icon is sized and tinted from the intro text view so it matches the
            // surrounding text.
            SpannableStringBuilder().appendWithIcon(
                requireContext(),
                getString(R.string.sign_up_for_free_with),
                R.drawable.ic_logo_gohere_black,
                binding.identificationIntroText.textSize,
                binding.identificationIntroText.textColors
            )
        }
    }

    private fun setupDisclaimer() {
        // The legal disclaimer is shown only in sign-up mode; its links are resolved through
        // LegalLinks.getLegalUrl.
        binding.disclaimerText.isVisible = isLogin.not()
        binding.disclaimerText.setLinkText(LegalLinks::getLegalUrl)
    }

    companion object {
        private const val ARG_IS_LOGIN = "extra_is_login"

        /**
         * Stores the mode under the same key that isLogin reads back.
         */
        fun createArguments(isLogin: Boolean) = bundleOf(ARG_IS_LOGIN to isLogin)
    }
}
