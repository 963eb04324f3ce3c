/*
 * Collects a first name, a last name and, for email sign-up, a password. It then submits a
 * registration to SignupViewModel through the branch that matches the UserDetailsInitializer
 * passed in the arguments. Views are wired in onViewCreated. Input listeners send field text to
 * the view model only after it reports submitted, and observers map the view model's field errors,
 * RegistrationState and navigation events back onto the layout. A true navigation event opens
 * ProfileImageActivity and finishes the host activity.
 */
package onboarding

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import app.model2.FieldError
import app.ui.getErrorMessage
import app.ui.observe
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setVisible
import app.ui.trackInputState
import com.jakewharton.rxbinding2.widget.RxTextView.textChanges
import app.ui.binding.CreateAccountBinding as FragmentUserDetailsBinding
import util.observeEvent
import app.ui.onClick
import util.viewBinding
import nl.selsaren.gohere.ui.authentication.profile.ProfileImageActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserDetailsFragment : Fragment(R.layout.fragment_user_details) {

    /**
     * Bound lazily from requireView(), so it may only be touched while the fragment's view exists.
     */
    private val binding by viewBinding { FragmentUserDetailsBinding.bind(requireView()) }
    private val viewModel by viewModel<SignupViewModel>()
    /**
     * Read once from the arguments Bundle, so callers must build that Bundle with newArguments to
     * supply both the key and a UserDetailsInitializer value.
     */
    private val initializer by lazy {
        requireArguments().getParcelable<UserDetailsInitializer>(ARG_USER_DETAILS_INITIALIZER)
    }

    companion object {

        private const val ARG_USER_DETAILS_INITIALIZER = "bundle_key_user_details_initializer"

        /**
         * Stores the initializer under the private key, which is the key initializer reads back.
         */
        fun newArguments(initializer: UserDetailsInitializer) =
            bundleOf(ARG_USER_DETAILS_INITIALIZER to initializer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun setupViews() {
        setupFirstNameInput()
        setupLastNameInput()
        setupPasswordInput()
        setupCreateAccountButton()
    }

    private fun setupCreateAccountButton() {
        binding.createAccountButton.onClick {
            submitRegistration()
        }
    }

    private fun setupFirstNameInput() {
        binding.firstNameLayout.trackInputState(viewLifecycleOwner)
        // Emits only when the field flips between empty and non-empty. For example, typing "A" and
        // then "Ab" emits once, for "A". Each emission sends the full current text only once the
        // view model marks submitted, so field errors refresh as the user edits after the first
        // submit and not before it.
        textChanges(binding.firstNameEdit).map { it.isEmpty() }.distinctUntilChanged()
            .observe(viewLifecycleOwner) { changed ->
                if (viewModel.submitted) viewModel.setFirstName(binding.firstNameEdit.text.toString())
            }
    }

    private fun setupLastNameInput() {
        binding.lastNameLayout.trackInputState(viewLifecycleOwner)
        // Uses the same empty/non-empty gating as the first name, feeding setLastName.
        textChanges(binding.lastNameEdit).map { it.isEmpty() }.distinctUntilChanged()
            .observe(viewLifecycleOwner) { changed ->
                if (viewModel.submitted) viewModel.setLastName(binding.lastNameEdit.text.toString())
            }
    }

    private fun setupPasswordInput() {
        // Phone sign-up takes no password, so its layout is hidden and no listener is attached;
        // email sign-up tracks the password like the name fields.
        when(initializer) {
            is UserDetailsInitializer.UserDetailsPhone -> {
                binding.passwordLayout.setGone()
            }
            is UserDetailsInitializer.UserDetailsEmail -> {
                binding.passwordLayout.trackInputState(viewLifecycleOwner)
                textChanges(binding.passwordEdit).map { it.isEmpty() }.distinctUntilChanged()
                    .observe(viewLifecycleOwner) { changed ->
                        if (viewModel.submitted) viewModel.setPassword(binding.passwordEdit.text.toString())
                    }
            }
        }
    }

    private fun observeViewModel() {
        observeCreationState()
        observeFirstNameError()
        observeLastNameError()
        observePasswordError()
        observeRegistrationSuccess()
    }

    private fun observeFirstNameError() {
        viewModel.firstNameError.observe(viewLifecycleOwner) {
            // Required shows a local string, Server joins its messages with ", ", and any other
            // error shows its own message; null yields null.
            binding.firstNameLayout.error = when (it) {
                is FieldError.Required -> getString(R.string.field_required)
                is FieldError.Server -> it.messages.joinToString()
                else -> it?.message
            }
        }
    }

    private fun observeLastNameError() {
        viewModel.lastNameError.observe(viewLifecycleOwner) {
            // Uses the same error mapping as the first name.
            binding.lastNameLayout.error = when (it) {
                is FieldError.Required -> getString(R.string.field_required)
                is FieldError.Server -> it.messages.joinToString()
                else -> it?.message
            }
        }
    }

    private fun observePasswordError() {
        viewModel.passwordError.observe(viewLifecycleOwner) {
            // Uses the same error mapping as the first name.
            binding.passwordLayout.error = when (it) {
                is FieldError.Required -> getString(R.string.field_required)
                is FieldError.Server -> it.messages.joinToString()
                else -> it?.message
            }
        }
    }

    private fun observeRegistrationSuccess() {
        viewModel.navigationEvents.observeEvent(viewLifecycleOwner) {
            // Only a true event navigates; a false event is ignored.
            if(it) {
                launchProfileImageActivity()
            }
        }
    }

    private fun launchProfileImageActivity() {
        ProfileImageActivity.start(requireActivity())
        // Finishing the activity after starting the next one takes this sign-up screen out of the
        // back stack.
        requireActivity().supportFinishAfterTransition()
    }

    private fun observeCreationState() {
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is RegistrationState.Idle -> {
                    binding.userDetailsErrorText.setInvisible()
                    // Idle and Success both hide progress and error and show the button again, so
                    // the form can be resubmitted.
                    binding.userDetailsProgress.setGone()
                    binding.createAccountButton.setVisible()
                }
                is RegistrationState.Loading -> {
                    binding.userDetailsErrorText.setInvisible()
                    binding.userDetailsProgress.setVisible()
                    // Hiding the button while loading blocks a second submit until the state
                    // changes.
                    binding.createAccountButton.setGone()
                }
                is RegistrationState.Success -> {
                    binding.userDetailsErrorText.setInvisible()
                    binding.userDetailsProgress.setGone()
                    binding.createAccountButton.setVisible()
                }
                is RegistrationState.GlobalError -> {
                    binding.userDetailsErrorText.setVisible()
                    binding.userDetailsProgress.setGone()
                    binding.createAccountButton.setVisible()

                    // The message comes from the throwable through formatError and is shown
                    // alongside a re-enabled button.
                    binding.userDetailsErrorText.text = formatError(it.throwable)
                }
            }
        }
    }

    private fun submitRegistration() {
        // Copying initializer into a local val lets the when expression smart-cast it to each
        // variant.
        when (val init = initializer) {
            is UserDetailsInitializer.UserDetailsPhone -> {
                // Phone sign-up sends the phone and tvpToken held by the initializer together with
                // the typed names; orEmpty turns null text into "".
                viewModel.registerWithPhone(
                    phone = init.phone,
                    firstName = binding.firstNameEdit.text?.toString().orEmpty(),
                    lastName = binding.lastNameEdit.text?.toString().orEmpty(),
                    tvpToken = init.tvpToken
                )
            }
            is UserDetailsInitializer.UserDetailsEmail -> {
                // Email sign-up also sends the typed password, likewise turned into "" when the
                // text is null.
                viewModel.register(
                    email = init.email,
                    firstName = binding.firstNameEdit.text?.toString().orEmpty(),
                    lastName = binding.lastNameEdit.text?.toString().orEmpty(),
                    password = binding.passwordEdit.text?.toString().orEmpty(),
                )
            }
        }
    }

    private fun formatError(e: Throwable): String {
        // Turns the throwable into display text using the fragment's context.
        return e.getErrorMessage(requireContext())
    }
}
