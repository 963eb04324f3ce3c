/*
 * Screen for requesting a password-reset email, which wires the email field and send button to
 * ForgotPasswordViewModel and renders what it publishes. Each text change goes to updateEmail,
 * which drives buttonEnabled. A tap sends the current text to submitEmail, whose request moves
 * state from Loading to Idle, Completed or ErrorGeneral. onViewCreated sets up the views and then
 * the observers, and every subscription is bound to viewLifecycleOwner so it ends with the view. A
 * success navigation event closes the screen and shows a confirmation dialog.
 */
package app.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import app.model2.FieldError
import app.ui.binding.ForgotPasswordBinding as FragmentForgotPasswordBinding
import app.ui.getErrorMessage
import app.ui.observe
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setVisible
import app.ui.showAlertDialog
import app.ui.trackInputState
import util.observeEvent
import util.viewBinding
import com.jakewharton.rxbinding2.widget.RxTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment : Fragment(R.layout.fragment_forgot_password) {

    /**
     * Binds lazily from requireView(), so it must only be read while the fragment's view exists.
     */
    private val binding by viewBinding { FragmentForgotPasswordBinding.bind(requireView()) }

    private val viewModel by viewModel<ForgotPasswordViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        observeEmailInput()
        setupSendButton()
    }

    private fun setupSendButton() {
        binding.sendResetButton.setOnClickListener {
            // Null text becomes an empty string, so submitEmail always gets a non-null value.
            viewModel.submitEmail(binding.emailEdit.text?.toString().orEmpty())
        }
    }

    private fun observeEmailInput() {
        binding.emailInput.trackInputState(viewLifecycleOwner)
        // RxBinding's textChanges emits the current text on subscription, so the button state is
        // computed right away and not only after the first edit. The callback rereads the field
        // instead of using the emitted value.
        RxTextView.textChanges(binding.emailEdit).observe(viewLifecycleOwner) { viewModel.updateEmail(binding.emailEdit.text.toString()) }
    }

    private fun observeViewModel() {
        observeState()
        observeEmailError()
        observeButtonEnabled()
        observeNavigation()
    }

    private fun observeButtonEnabled() {
        viewModel.buttonEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.sendResetButton.isEnabled = enabled == true
        }
    }

    private fun observeEmailError() {
        // A null error clears the field's message. Server messages are joined with the default ",
        // " separator, so ["taken", "invalid"] becomes "taken, invalid".
        viewModel.emailError.observe(viewLifecycleOwner) { error ->
            binding.emailInput.error = when (error) {
                is FieldError.Required -> getString(R.string.field_required)
                is FieldError.Server -> error.messages.joinToString()
                else -> error?.message
            }
        }
    }

    private fun observeState() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ForgotPasswordState.Loading -> {
                    binding.forgotPasswordError.setInvisible()
                    binding.forgotPasswordProgress.setVisible()
                    binding.sendResetButton.setGone()
                }
                is ForgotPasswordState.ErrorGeneral -> {
                    binding.forgotPasswordError.setVisible()
                    binding.forgotPasswordProgress.visibility = View.INVISIBLE
                    // The text comes from getErrorMessage, resolved with the fragment's context.
                    binding.forgotPasswordError.text = state.throwable.errorMessage
                    binding.sendResetButton.setVisible()
                }
                is ForgotPasswordState.Completed,
                is ForgotPasswordState.Idle,
                -> {
                    binding.forgotPasswordError.setInvisible()
                    binding.forgotPasswordProgress.visibility = View.INVISIBLE
                    binding.sendResetButton.setVisible()
                }
            }
        }
    }

    private fun observeNavigation() {
        viewModel.navigationEvent.observeEvent(viewLifecycleOwner) { success ->
            if (success) {
                showSuccessDialog()
            }
        }
    }

    private val Throwable.errorMessage
        get() = getErrorMessage(requireContext())

    private fun showSuccessDialog() {
        // The dialog is requested from the activity rather than this fragment, because this screen
        // is being popped off the back stack.
        requireActivity().supportFragmentManager.popBackStack()
        requireActivity().showAlertDialog(
            title = getString(R.string.we_sent_you_an_email),
            message = getString(R.string.check_your_inbox),
            positiveBtnText = getString(R.string.ok)
        ) { dialog, _ -> dialog.dismiss() }
    }

    companion object
}
