/*
 * Runs a phone verification screen where a code is typed into six separate fields, and each edit
 * passes the assembled code, the phone number and the flow type to OtpViewModel. Beyond that, the
 * fragment only reacts to the view model: uiState goes through handleState to pick a layout, and
 * separate events clear the fields, show a snackbar, finish the activity with a user id, open user
 * details with a token, or pass a token on to the profile editor. The phone number and flow type
 * must come from the bundle built by newArguments. Views are set up in onViewCreated before any
 * observer attaches.
 */
package app.otp

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.gohere.kilivilla.R
import util.viewBinding
import app.ui.onClick
import util.observeEvent
import app.ui.binding.VerificationBinding
import app.model2.PhoneFlowType
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import nl.selsaren.gohere.ui.profile.own.edit.EditOwnProfileActivity
import onboarding.UserDetailsFragment
import onboarding.UserDetailsInitializer
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.gohere.support.CursorNavigator
import app.ui.dismissKeyboard
import app.ui.getErrorMessage
import app.ui.setGone
import app.ui.showKeyboard
import app.ui.showSnackbar
import app.ui.setVisible
import verification.VerificationCode

class PhoneVerificationFragment : Fragment(R.layout.fragment_phone_verification) {

    /**
     * The binding reads requireView(), so it is only usable while the fragment has a view, from
     * onViewCreated until the view is destroyed.
     */
    private val binding by viewBinding { VerificationBinding.bind(requireView()) }
    private val viewModel: OtpViewModel by viewModel()

    /**
     * Read from the arguments on first access and then cached; it throws if the fragment was
     * created without newArguments.
     */
    private val phoneNumber: String by lazy {
        requireArguments().getString(BUNDLE_KEY_PHONE_NUMBER)
            ?: throw IllegalStateException("phoneNumber should never be null")
    }

    /**
     * Read from the arguments on first access and then cached, like phoneNumber; it throws if the
     * parcelable is missing.
     */
    private val verificationType: PhoneFlowType by lazy {
        requireArguments().getParcelable<PhoneFlowType>(BUNDLE_KEY_VERIFICATION_TYPE)
            ?: throw IllegalStateException("VerificationType should never be null")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired first so the observers below already find listeners and fields in place
        // when LiveData delivers its current value.
        setupViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        // This is the first read of phoneNumber, so a missing argument fails here, as soon as the
        // view is created.
        showPhoneNumberPrompt()
        setupCodeFields()
        bindRetryButton()
        setupNewCodeButton()
        setupChangePhoneButton()
    }

    /**
     * The retry button is visible only in the error layout; it resubmits the current fields
     * through submitCode, not through the validating path used on each edit.
     */
    private fun bindRetryButton() = binding.retryButton.onClick {
        viewModel.submitCode(getForm(), getPhoneNumber(), getVerificationType())
    }

    private fun setupChangePhoneButton() = binding.changePhoneButton.onClick {
        // The keyboard is dismissed before going back so it does not stay open over the previous
        // screen.
        dismissKeyboard(requireActivity())
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun setupCodeFields() {
        // Each code field moves the cursor to its neighbours
        with(CursorNavigator) {
            // The first and sixth fields have only one neighbour, so focus cannot move before the
            // first or past the sixth.
            binding.codeEditFirst.bindFocusNavigation(next = binding.codeEditSecond)
            binding.codeEditSecond.bindFocusNavigation(
                prev = binding.codeEditFirst,
                next = binding.codeEditThird
            )
            binding.codeEditThird.bindFocusNavigation(
                prev = binding.codeEditSecond,
                next = binding.codeEditFourth
            )
            binding.codeEditFourth.bindFocusNavigation(
                prev = binding.codeEditThird,
                next = binding.codeEditFifth
            )
            binding.codeEditFifth.bindFocusNavigation(
                prev = binding.codeEditFourth,
                next = binding.codeEditSixth
            )
            binding.codeEditSixth.bindFocusNavigation(prev = binding.codeEditFifth)
        }
        // The first field takes focus with the keyboard open, so typing can start at once.
        binding.codeEditFirst.apply {
            requestFocus()
            showKeyboard(this)
        }
        listOf(
            binding.codeEditFirst,
            binding.codeEditSecond,
            binding.codeEditThird,
            binding.codeEditFourth,
            binding.codeEditFifth,
            binding.codeEditSixth
        ).forEach { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                // This runs after any change to any of the six fields, including setText("") in
                // clearCodeFields, so clearing the six fields calls validateAndSubmitCode six
                // times with a partly empty form.
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.validateAndSubmitCode(
                        getForm(), getPhoneNumber(), getVerificationType()
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    private fun setupNewCodeButton() = binding.newCodeButton.onClick {
        viewModel.requestVerificationCode(getPhoneNumber())
    }

    private fun finishVerification(userId: String) {
        // As the task root, the activity has no caller to receive a result, so the home screen is
        // started instead. Either way, the activity finishes afterwards.
        if (requireActivity().isTaskRoot) {
            HomeActivity.start(requireActivity())
        } else {
            requireActivity().setResult(
                Activity.RESULT_OK,
                AuthenticationActivity.createUserIdResult(userId)
            )
        }
        requireActivity().supportFinishAfterTransition()
    }

    private fun showPhoneNumberPrompt() {
        val prompt = getString(R.string.enter_the_code, phoneNumber)
        binding.hintText.text = prompt
    }

    /**
     * This replaces the content of the activity's R.id.content container and adds it to the back
     * stack, so pressing back returns to this verification screen.
     */
    private fun openUserDetails(initializer: UserDetailsInitializer) {
        requireActivity().supportFragmentManager.commit {
            replace(
                R.id.content,
                UserDetailsFragment::class.java,
                UserDetailsFragment.newArguments(initializer)
            )
            setReorderingAllowed(true)
            addToBackStack("UserDetailsFragment")
        }
    }

    private fun observeViewModel() {
        observeState()
        observeNewCodeState()
        observeSuccess()
        observeCodeCleared()
        observeUserIdReady()
        observeTvpToken()
        observeProfileUpdate()
    }

    private fun observeCodeCleared() {
        // The fields are cleared only when the event carries true; false is ignored.
        viewModel.verifyEvent.observeEvent(viewLifecycleOwner) {
            if (it) {
                clearCodeFields()
            }
        }
    }

    private fun observeUserIdReady() {
        viewModel.loginEvent.observeEvent(viewLifecycleOwner) { userId ->
            finishVerification(userId)
        }
    }

    private fun observeNewCodeState() = with(viewModel) {
        // resendEnabled controls whether the new-code button can be pressed, while countdown only
        // rewrites its label.
        resendEnabled.observe(viewLifecycleOwner) {
            updateNewCodeButton(this@PhoneVerificationFragment, it)
        }
        countdown.observe(viewLifecycleOwner) {
            updateNewCodeText(this@PhoneVerificationFragment, it)
        }
    }

    private fun observeSuccess() {
        // The snackbar appears only for a true value; a false value shows nothing.
        viewModel.codeSentEvent.observeEvent(viewLifecycleOwner) { success ->
            if (success) {
                showSnackbar(R.string.success)
            }
        }
    }

    private fun observeTvpToken() {
        // The token from the registration event is paired with this screen's phone number to start
        // the user details step.
        viewModel.registrationEvent.observeEvent(viewLifecycleOwner) { tvpToken ->
            openUserDetails(
                UserDetailsInitializer.UserDetailsPhone(
                    getPhoneNumber(),
                    tvpToken,
                )
            )
        }
    }

    private fun observeState() {
        // Each uiState value is passed to handleState, which selects exactly one of the show
        // methods below.
        viewModel.uiState.observe(viewLifecycleOwner) { handleState(this, it) }
    }

    /**
     * Only ready and loading-type layouts hide successGroup; the error and invalid-code layouts
     * leave it as it was.
     */
    private fun showReadyState() {
        binding.error.setGone()
        binding.progressGroup.setGone()
        binding.newCodeProgress.setGone()
        binding.retryButton.setGone()
        binding.verificationButtonsGroup.setVisible()
        binding.successGroup.setGone()
        enableCodeFields()
    }

    /**
     * The error text comes from the throwable, and the retry button appears only in this layout.
     * Fields are re-enabled so the code can be edited.
     */
    private fun showError(throwable: Throwable) {
        binding.error.setVisible()
        binding.progressGroup.setGone()
        binding.newCodeProgress.setGone()
        binding.retryButton.setVisible()
        binding.verificationButtonsGroup.setVisible()
        enableCodeFields()
        binding.error.text = throwable.getErrorMessage(requireContext())
    }

    /**
     * This shows a fixed message with no retry button, since editing a field submits again on its
     * own.
     */
    private fun showInvalidCode() {
        binding.error.setVisible()
        binding.error.text = getString(R.string.invalid_code_entered)
        binding.progressGroup.setGone()
        binding.newCodeProgress.setGone()
        binding.retryButton.setGone()
        binding.verificationButtonsGroup.setVisible()
        enableCodeFields()
    }

    /**
     * Only the new-code progress shows here, and the fields are disabled so nothing is submitted
     * while a code is requested.
     */
    private fun showSendingNewCode() {
        binding.error.setGone()
        binding.progressGroup.setGone()
        binding.newCodeProgress.setVisible()
        binding.retryButton.setGone()
        binding.verificationButtonsGroup.setVisible()
        binding.successGroup.setGone()
        disableCodeFields()
    }

    /**
     * The verification buttons and fields are hidden or disabled while a submission is in
     * progress.
     */
    private fun showLoading() {
        binding.error.setGone()
        binding.progressGroup.setVisible()
        binding.newCodeProgress.setGone()
        binding.retryButton.setGone()
        binding.verificationButtonsGroup.setGone()
        binding.successGroup.setGone()
        disableCodeFields()
    }

    private fun clearCodeFields() {
        binding.codeEditFirst.setText("")
        binding.codeEditSecond.setText("")
        binding.codeEditThird.setText("")
        binding.codeEditFourth.setText("")
        binding.codeEditFifth.setText("")
        binding.codeEditSixth.setText("")
        // Focus and keyboard return to the first field so the code can be typed again.
        binding.codeEditFirst.requestFocus()
        showKeyboard(binding.codeEditFirst)
    }

    private fun disableCodeFields() {
        binding.codeEditFirst.isEnabled = false
        binding.codeEditSecond.isEnabled = false
        binding.codeEditThird.isEnabled = false
        binding.codeEditFourth.isEnabled = false
        binding.codeEditFifth.isEnabled = false
        binding.codeEditSixth.isEnabled = false
    }

    private fun enableCodeFields() {
        binding.codeEditFirst.isEnabled = true
        binding.codeEditSecond.isEnabled = true
        binding.codeEditThird.isEnabled = true
        binding.codeEditFourth.isEnabled = true
        binding.codeEditFifth.isEnabled = true
        binding.codeEditSixth.isEnabled = true
    }

    // Renamed on the JVM: the lazy phoneNumber property already has a getPhoneNumber() getter.
    @JvmName("readPhoneNumber")
    private fun getPhoneNumber(): String {
        return phoneNumber
    }

    /**
     * This builds a fresh snapshot of the six fields each time it is called; a field that has not
     * been filled in gives an empty string.
     */
    private fun getForm(): VerificationCode {
        return VerificationCode(
            first = binding.codeEditFirst.text.toString(),
            second = binding.codeEditSecond.text.toString(),
            third = binding.codeEditThird.text.toString(),
            fourth = binding.codeEditFourth.text.toString(),
            fifth = binding.codeEditFifth.text.toString(),
            sixth = binding.codeEditSixth.text.toString()
        )
    }

    /**
     * The same JVM name clash as readPhoneNumber, here with the getter of the lazy
     * verificationType property.
     */
    @JvmName("readVerificationType")
    private fun getVerificationType(): PhoneFlowType {
        return verificationType
    }

    /**
     * The hosting activity must be an EditOwnProfileActivity for this cast to succeed.
     */
    private fun observeProfileUpdate() {
        (viewModel.phoneChangeEvent).observeEvent(viewLifecycleOwner) { tvpToken ->
            (requireActivity() as EditOwnProfileActivity).forwardToken(tvpToken = tvpToken)
        }
    }

    companion object {
        /**
         * Both values are stored under private keys that only the lazy properties above read back.
         */
        fun newArguments(
            phoneNumber: String,
            verificationType: PhoneFlowType
        ): Bundle = bundleOf(
            BUNDLE_KEY_PHONE_NUMBER to phoneNumber,
            BUNDLE_KEY_VERIFICATION_TYPE to verificationType
        )

        /**
         * These helpers sit in the companion object and take the fragment explicitly, which still
         * lets them reach its private binding.
         */
        private fun updateNewCodeButton(
            fragment: PhoneVerificationFragment,
            enabled: Boolean
        ) {
            fragment.binding.newCodeButton.isEnabled = enabled
        }

        // Shows the remaining countdown next to the label unless it is exactly zero
        private fun updateNewCodeText(
            fragment: PhoneVerificationFragment,
            countdown: Int?
        ) {
            // For example, a countdown of 30 gives the label followed by " (30)", and 0 gives the
            // bare label.
            fragment.binding.newCodeButton.text = if (countdown == 0) {
                fragment.getString(R.string.send_me_new_code)
            } else {
                "${fragment.getString(R.string.send_me_new_code)} ($countdown)"
            }
        }

        // Runs the action only when the state is of the requested event type
        private inline fun <reified R : VerificationEvent> PhoneVerificationFragment.performHandle(
            state: VerificationEvent,
            action: PhoneVerificationFragment.(R) -> Unit
        ) {
            // The reified type parameter is what allows this runtime `is R` check.
            if (state is R) {
                action(state)
            }
        }

        private fun handleState(
            fragment: PhoneVerificationFragment,
            state: VerificationEvent
        ) {
            // The sealed class has six subclasses, all handled here, and each state matches
            // exactly one branch. The two error types share the same layout.
            fragment.run {
                performHandle<VerificationEvent.ReadyEvent>(state) {
                    showReadyState()
                }
                performHandle<VerificationEvent.LoadingEvent>(state) {
                    showLoading()
                }
                performHandle<VerificationEvent.SendingNewCodeEvent>(state) {
                    showSendingNewCode()
                }
                performHandle<VerificationEvent.InvalidCodeEvent>(state) {
                    showInvalidCode()
                }
                performHandle<VerificationEvent.ErrorVerificationRequest>(state) {
                    showError(it.throwable)
                }
                performHandle<VerificationEvent.ErrorNewCode>(state) {
                    showError(it.throwable)
                }
            }
        }

        private const val BUNDLE_KEY_PHONE_NUMBER =
            "bundle_key_phone_number"
        private const val BUNDLE_KEY_VERIFICATION_TYPE =
            "bundle_key_verification_type"
    }
}
