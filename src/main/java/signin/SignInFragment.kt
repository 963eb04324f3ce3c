/*
 * Runs the screen where a user enters a password for an email passed in the arguments and signs in
 * through SignInViewModel. onViewCreated wires the views first and then observes the view model's
 * LiveData on the view lifecycle. Password edits feed updateFormValid, and the resulting flag
 * enables the login button. Login status switches between the progress bar, the error text and the
 * button. When a user id event arrives, the activity either opens HomeActivity or returns the id
 * as its result, and then finishes.
 */
package signin

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding2.widget.RxTextView.textChanges
import app.forgotpassword.ForgotPasswordFragment
import app.gohere.kilivilla.R
import app.result.Resource
import app.result.ResourceStatus
import app.ui.appendWithIcon
import app.ui.getErrorMessage
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setVisible
import app.ui.observe
import app.ui.trackInputState
import app.ui.onClick
import util.viewBinding
import util.observeEvent
import app.ui.binding.EmailLoginBinding as FragmentSignInBinding
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import api.ApiException
import exceptions.InvalidCredentialsException

class SignInFragment : Fragment(R.layout.fragment_sign_in) {

    /**
     * The binding is built from requireView(), so it can only be read while the view exists. Every
     * use here runs from onViewCreated or from observers tied to viewLifecycleOwner.
     */
    private val binding by viewBinding { FragmentSignInBinding.bind(requireView()) }
    private val viewModel by viewModel<SignInViewModel>()
    /**
     * This is read lazily on the first login click. If the key is missing or null, the !! throws
     * at that moment, not when the fragment is created.
     */
    private val email by lazy { requireArguments().getString("bundle_key_user_email")!! }
    /**
     * A missing key counts as false. The title text and the explanation card both depend on this
     * flag.
     */
    private val needExplanation by lazy { requireArguments().getBoolean("bundle_key_need_explanation", false) }

    private fun observeViewModel() {
        // Both this observer and the form-valid observer set the button's enabled state, and
        // whichever emits last wins. loginEnabled starts as false and is delivered on registration
        // before formValid, so the button follows the password field, also when the field is
        // restored.
        observeLoginEnabled()
        observeFormValid()
        observeLoginResult()
        observeUserId()
        observeDisclaimer()
    }

    private fun observeLoginEnabled() {
        viewModel.isLoginEnabled().observe(viewLifecycleOwner) { applyLoginEnabled(it) }
    }

    /**
     * A null value is treated as disabled.
     */
    private fun applyLoginEnabled(loginEnabled: Boolean?) {
        val isEnabled = loginEnabled ?: false
        binding.emailLoginButton.isEnabled = isEnabled
    }

    private fun observeLoginResult() {
        viewModel.getLoginResult().observe(viewLifecycleOwner) { renderLoginState(it) }
    }

    /**
     * Loading hides the button with gone and the error with invisible, so the error keeps its
     * space. Failure brings the button back and fills the error text. Empty is the idle or
     * finished state. Any other status leaves the views unchanged.
     */
    private fun renderLoginState(result: Resource<Unit>) {
        when (result.status) {
            is ResourceStatus.Failure -> {
                binding.emailLoginErrorText.setVisible()
                binding.emailLoginProgress.setGone()
                binding.emailLoginButton.setVisible()
                binding.emailLoginErrorText.text = getErrorMessage((result.status as ResourceStatus.Failure).error)
            }
            ResourceStatus.Loading -> {
                binding.emailLoginProgress.setVisible()
                binding.emailLoginErrorText.setInvisible()
                binding.emailLoginButton.setGone()
            }
            ResourceStatus.Empty -> {
                binding.emailLoginProgress.setGone()
                binding.emailLoginErrorText.setInvisible()
                binding.emailLoginButton.setVisible()
            }
            else -> {}
        }
    }

    private fun observeUserId() {
        // The id arrives wrapped in an Event, which is passed to finishWithResult.
        viewModel.getUserId().observeEvent(viewLifecycleOwner) { finishWithResult(it) }
    }

    private fun observeDisclaimer() {
        viewModel.getDisclaimer().observeEvent(viewLifecycleOwner) {
            // The dialog is inflated with a null root because it becomes the dialog's own view.
            // The OK button has no listener, so pressing it only dismisses the dialog.
            val view = layoutInflater.inflate(R.layout.dialog_sign_in_disclaimer, null)
            MaterialAlertDialogBuilder(requireContext())
                .setPositiveButton(R.string.ok, null)
                .setView(view)
                .create()
                .show()
        }
    }

    private fun observeFormValid() {
        viewModel.isFormValid().observe(viewLifecycleOwner) { applyFormValid(it) }
    }

    private fun applyFormValid(valid: Boolean) {
        binding.emailLoginButton.isEnabled = valid
    }

    /**
     * InvalidCredentialsException is checked first, so it gets its own message even if it is also
     * an ApiException. When its message is null, the check-password text is used. Other errors
     * fall back to the shared extension.
     */
    private fun getErrorMessage(throwable: Throwable): String = when (throwable) {
        is InvalidCredentialsException -> throwable.message ?: getString(R.string.sign_in_failed_check_password)
        is ApiException -> getString(R.string.sign_in_failed_try_again)
        else -> throwable.getErrorMessage(requireContext())
    }

    private fun isExplanationShown() = needExplanation

    private fun setupViews() {
        setupTitle()
        setupExplanation()
        setupPasswordInput()
        setupLoginButton()
        setupForgotPassword()
    }

    private fun setupLoginButton() {
        binding.emailLoginButton.onClick {
            val password = binding.passwordEditText.text.toString()
            viewModel.login(email, password)
        }
    }

    private fun setupExplanation() {
        // The card is removed from the layout entirely when no explanation is needed.
        binding.explanationCard.visibility = if (isExplanationShown()) View.VISIBLE else View.GONE
        binding.readMoreButton.setOnClickListener { onShowDisclaimerClick(it) }
    }

    private fun onShowDisclaimerClick(view: View) {
        viewModel.showDisclaimer()
    }

    private fun setupForgotPassword() {
        binding.forgotPasswordButton.onClick { showForgotPasswordFragment() }
    }

    private fun setupPasswordInput() {
        binding.passwordInputLayout.trackInputState(viewLifecycleOwner)
        // RxBinding's textChanges emits the current text as soon as it is subscribed. As a result,
        // formValid is set before any observer is registered.
        textChanges(binding.passwordEditText)
            .observe(viewLifecycleOwner) { onPasswordChanged(it) }
    }

    private fun onPasswordChanged(text: CharSequence) {
        // This reads the field directly instead of using the emitted text. The content is the
        // same.
        viewModel.updateFormValid(binding.passwordEditText.text.toString())
    }

    private fun setupTitle() {
        // With an explanation, the title reads "please sign in with" followed by the logo icon,
        // sized and coloured to match the title. Without one, it is the plain verify text.
        val titleRes = if (isExplanationShown()) R.string.please_sign_in_with else R.string.verify_your_account
        val titleText = getString(titleRes)
        if (isExplanationShown()) {
            binding.titleText.text = SpannableStringBuilder().appendWithIcon(
                requireContext(),
                titleText,
                R.drawable.ic_logo_gohere_black,
                binding.titleText.textSize,
                binding.titleText.textColors
            )
        } else {
            binding.titleText.text = titleText
        }
    }

    private fun showForgotPasswordFragment() {
        requireActivity().supportFragmentManager.commit {
            // This replaces whatever fills the activity's content container. Adding the
            // transaction to the back stack lets Back return to this screen.
            replace<ForgotPasswordFragment>(R.id.content)
            setReorderingAllowed(true)
            addToBackStack("ForgotPasswordFragment")
        }
    }

    private fun finishWithResult(id: String) {
        // When this activity is the root of its task, it starts HomeActivity instead of setting a
        // result. Otherwise the caller receives the id with RESULT_OK. The activity finishes in
        // both cases.
        if (requireActivity().isTaskRoot) {
            HomeActivity.start(requireActivity())
        } else {
            requireActivity().setResult(RESULT_OK, AuthenticationActivity.createUserIdResult(id))
        }
        requireActivity().supportFinishAfterTransition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observing. Setup is also where the password listener pushes the
        // initial form-valid value, and that value arrives after loginEnabled's false.
        setupViews()
        observeViewModel()
    }

    companion object {
        /**
         * This returns the arguments Bundle, not a fragment. Its keys must match the ones that
         * email and needExplanation read.
         */
        fun newInstance(email: String, needExplanation: Boolean) = bundleOf(
            "bundle_key_user_email" to email,
            "bundle_key_need_explanation" to needExplanation
        )
    }
}
