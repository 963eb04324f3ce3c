/*
 * Shows and edits the signed-in user's profile: field edits, photo picks, privacy toggles and save
 * clicks go to a Koin view model, and the fragment redraws from that model's state stream and
 * one-shot events. Each state change resets the main form, fullscreen error block, loading spinner
 * and save indicator together. Leaving is routed through a back-press callback so the view model
 * can ask for a discard confirmation. The fragment then disables that callback and replays the
 * back press to actually leave. Phone verification is handed to the hosting activity.
 */
package editprofile

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding2.widget.RxTextView.textChanges
import app.gohere.kilivilla.R
import app.ui.binding.ProfileEditBinding as FragmentEditOwnProfileBinding
import dev.chrisbanes.insetter.applyInsetter
import app.ui.dismissKeyboard
import app.ui.getErrorMessage
import app.ui.loadProfileImage
import app.ui.setGone
import app.ui.setVisible
import app.ui.observe
import app.ui.trackInputState
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.gohere.media.ImagePickerFragment
import nl.selsaren.gohere.ui.profile.own.edit.EditOwnProfileActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.gohere.editprofile.EditProfileModel
import app.gohere.editprofile.EditProfileState
import util.observeEvent
import app.ui.onClick
import app.ui.setupWithActivity
import util.viewBinding

class EditOwnProfileFragment : ImagePickerFragment(R.layout.fragment_edit_own_profile) {

    /**
     * Built from requireView(), so it can only be read while the view exists, from onViewCreated
     * until the view is destroyed; earlier access throws.
     */
    private val binding by viewBinding { FragmentEditOwnProfileBinding.bind(requireView()) }
    private val viewModel: EditProfileViewModel by viewModel()

    /**
     * Enabled from the start, so every back press first goes to the view model instead of leaving;
     * the exit paths disable it before replaying the press.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onExitRequested()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root for the keyboard and navigation bar so the bottom fields and save button
        // stay reachable while typing.
        binding.root.applyInsetter {
            type(ime = true, navigationBars = true) { padding() }
        }
        setupListeners()
        observeState()
    }

    override fun onImageReady(uri: Uri) {
        viewModel.onPhotoSelected(uri)
    }

    fun onTvpTokenReceived(tvpToken: String) {
        viewModel.onTvpToken(tvpToken)
    }

    /**
     * bindCountryPicker runs before bindPhoneField, so the picker is already linked to the phone
     * input when phone changes are read from it.
     */
    private fun setupListeners() {
        setupToolbar()
        bindProfileImage()
        bindCountryPicker()
        bindFirstName()
        bindLastName()
        bindHomeAddress()
        bindBioField()
        bindEmailField()
        bindPhoneField()
        bindOptIn()
        setupSaveButton()
        setupErrorRetry()
    }

    private fun setupToolbar() {
        binding.appBarLayout.applyInsetter {
            type(statusBars = true) { padding() }
        }
        binding.toolbar.setupWithActivity(requireActivity())
        // Returns false whether or not the submit item was tapped, so no click is reported as
        // consumed here.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_submit_edited_profile) {
                viewModel.onSaveClicked()
            }
            false
        }
    }

    private fun bindProfileImage() {
        binding.profileImage.onClick {
            showImageSourceDialog()
        }
    }

    private fun bindCountryPicker() {
        with(binding.phoneParentLayout) {
            countryCodePicker.registerCarrierNumberEditText(phoneEdit)
        }
    }

    private fun bindFirstName() {
        binding.firstNameLayout.trackInputState(viewLifecycleOwner)
        // skipInitialValue drops the current text that textChanges emits on subscription, so only
        // later edits reach the view model; the handler reads the field itself rather than the
        // emitted value.
        textChanges(binding.firstNameField)
            .skipInitialValue()
            .observe(viewLifecycleOwner) {
                viewModel.onNicknameChanged(binding.firstNameField.text.toString())
            }
    }

    private fun bindLastName() {
        binding.lastNameLayout.trackInputState(viewLifecycleOwner)
        textChanges(binding.lastNameField)
            .skipInitialValue()
            .observe(viewLifecycleOwner) {
                viewModel.onLastNameChanged(binding.lastNameField.text.toString() )
            }
    }

    private fun bindHomeAddress() {
        textChanges(binding.hometownField)
            .skipInitialValue()
            .observe(viewLifecycleOwner) {
                viewModel.onCityChanged( binding.hometownField.text.toString())
            }
    }

    private fun bindBioField() {
        textChanges(binding.bioField)
            .skipInitialValue()
            .observe(viewLifecycleOwner) {
                viewModel.onBioChanged(binding.bioField.text.toString())
            }
    }

    private fun bindEmailField() {
        binding.emailLayout.trackInputState(viewLifecycleOwner)
        textChanges(binding.emailField)
            .skipInitialValue()
            .observe(viewLifecycleOwner) {
                viewModel.onEmailChanged(binding.emailField.text.toString())
            }
    }

    private fun bindPhoneField() {
        // The clickable mask sits over the picker, so a tap anywhere on it opens the country
        // dialog.
        with(binding.phoneParentLayout) {
            clickableMask.onClick {
                countryCodePicker.launchCountrySelectionDialog()
            }

            textChanges(phoneEdit)
                .skipInitialValue()
                .observe(viewLifecycleOwner) {
                    // Sends the full international number, the raw national text and the picker's
                    // validity flag together. All three are read from the picker linked in
                    // bindCountryPicker, so they match the current country.
                    viewModel.onPhoneChanged(
                        binding.phoneParentLayout.countryCodePicker.fullNumberWithPlus,
                        binding.phoneParentLayout.phoneEdit.text.toString(),
                        binding.phoneParentLayout.countryCodePicker.isValidFullNumber()
                    )
                }
        }
    }

    private fun bindOptIn() {
        // setChecked in bindProfileFields also fires this listener when it changes the switch, so
        // loaded privacy values reach the view model as well.
        binding.privateSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.onPrivacyChanged(isChecked) }
    }

    private fun setupSaveButton() {
        binding.saveButton.onClick {
            viewModel.onSaveClicked()
        }
    }

    private fun setupErrorRetry() {
        with(binding.errorBlock) {
            noResultsImage.setImageResource(R.drawable.ic_no_connection)
            noResultsDescription.setText(R.string.an_error_occurred)
            // The shared empty-state block is turned into a retry screen; its button triggers a
            // fresh load through the view model.
            noResultsButton.apply {
                setVisible()
                setText(R.string.retry)
                setOnClickListener {
                    viewModel.reload()
                }
            }
        }
    }

    private fun observeState() {
        observeUiState()
        observeSaveEnabled()
        observePhone()
        observeDone()
        observeDiscardDialog()
        observeSaved()
        observeErrors()
    }

    private fun observeUiState() {
        // Every branch sets the main container, error block and loading spinner, so visibility
        // depends only on the latest state. Phone and email errors are kept in Idle and
        // FullscreenError and cleared in every other state. The SaveError text is cleared
        // everywhere except SaveError.
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is EditProfileState.Idle -> {
                    setMainContainerVisible(true)
                    setErrorVisible(false)
                    setLoadingVisible(false)
                    hideErrorText()
                    showSaveLoading()
                }
                is EditProfileState.Loading -> {
                    setMainContainerVisible(false)
                    setErrorVisible(false)
                    setLoadingVisible(true)
                    hidePhoneError()
                    hideErrorText()
                    showSaveLoading()
                }
                is EditProfileState.FullscreenError -> {
                    setMainContainerVisible(false)
                    setErrorVisible(true)
                    setLoadingVisible(false)
                    hideErrorText()
                    showSaveLoading()
                }
                is EditProfileState.SaveError -> {
                    setMainContainerVisible(true)
                    setErrorVisible(false)
                    setLoadingVisible(false)
                    hidePhoneError()
                    showSaveLoading()
                    showError(state.throwable)
                }
                is EditProfileState.Saved -> {
                    setMainContainerVisible(true)
                    setErrorVisible(false)
                    setLoadingVisible(false)
                    hidePhoneError()
                    hideErrorText()
                    showSaving()
                }
                is EditProfileState.Data -> {
                    setMainContainerVisible(true)
                    setErrorVisible(false)
                    setLoadingVisible(false)
                    hidePhoneError()
                    hideErrorText()
                    showSaveLoading()
                    showProfileImage(state.profile)
                    bindProfileFields(state.profile)
                }
            }
        }
    }

    private fun observeSaveEnabled() {
        viewModel.canSubmit.observe(viewLifecycleOwner) { enabled ->
            binding.saveButton.isEnabled = enabled
            // The toolbar submit item and the bottom save button share one enabled flag, so
            // neither can submit while the other is blocked.
            binding.toolbar.menu.findItem(R.id.item_submit_edited_profile).isEnabled = enabled
        }
    }

    private fun showError(throwable: Throwable) {
        with(binding) {
            // The message is derived from the throwable with the current context, then the form is
            // scrolled to its end.
            errorText.text = throwable.getErrorMessage(requireContext())
            errorText.setVisible()
            // 130 = View.FOCUS_DOWN
            mainContainer.fullScroll(130)
        }
    }

    private fun hideErrorText() {
        binding.errorText.setGone()
    }

    private fun observeDiscardDialog() {
        // Only a true event opens the dialog. Confirming disables backCallback before replaying
        // back, so the press reaches the next handler and leaves the screen instead of asking
        // again.
        viewModel.leaveConfirmEvent.observeEvent(viewLifecycleOwner) {
            if (it) {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.changes_will_be_lost)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        backCallback.isEnabled = false
                        dismissKeyboard(requireActivity())
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }

    private fun observeSaved() {
        // Same exit path as confirming the discard dialog, triggered by the view model without
        // asking the user.
        viewModel.exitEvent.observeEvent(viewLifecycleOwner) {
            if (it) {
                backCallback.isEnabled = false
                dismissKeyboard(requireActivity())
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun observeDone() {
        // backCallback stays enabled here, so the replayed back press goes to onExitRequested
        // rather than straight past the fragment.
        viewModel.verifiedEvent.observeEvent(viewLifecycleOwner) {
            if (it) {
                dismissKeyboard(requireActivity())
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun observePhone() {
        // The cast requires the host to be EditOwnProfileActivity; any other host throws
        // ClassCastException.
        viewModel.validationError.observeEvent(viewLifecycleOwner) { phoneNumber ->
            (requireActivity() as EditOwnProfileActivity).showPhoneVerification(phoneNumber)
        }
    }

    private fun observeErrors() {
        // Phone errors use a plain text view, while email errors use the input layout's own error
        // slot, which is switched on first.
        viewModel.phoneError.observeEvent(viewLifecycleOwner) { error ->
            binding.errorPhoneText.setVisible()
            binding.errorPhoneText.text = error
        }
        viewModel.emailError.observeEvent(viewLifecycleOwner) { error ->
            with(binding) {
                emailLayout.isErrorEnabled = true
                emailLayout.error = error
            }
        }
    }

    /**
     * Clears both the phone error text and the email layout's error state, not only the phone one.
     */
    private fun hidePhoneError() {
        binding.errorPhoneText.setGone()
        binding.emailLayout.isErrorEnabled = false
    }

    private fun setMainContainerVisible(visible: Boolean) {
        binding.mainContainer.isVisible = visible
    }

    private fun setErrorVisible(visible: Boolean) {
        binding.errorBlock.root.isVisible = visible
        // Every call hides the save indicator whatever the flag, so callers that want it visible
        // must show it afterwards.
        binding.saveIndicator.setGone()
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.loadingIndicator.isVisible = visible
    }

    private fun showSaveLoading() {
        with(binding) {
            saveIndicator.setGone()
            saveButton.setVisible()
        }
    }

    private fun showSaving() {
        with(binding) {
            saveIndicator.setVisible()
            saveButton.setGone()
            // The same FOCUS_DOWN scroll as in showError, so the spinner at the end of the form
            // comes into view.
            mainContainer.fullScroll(130)
        }
    }

    private fun showProfileImage(profile: EditProfileModel) {
        GlideFactory.with(this).loadProfileImage(
            profile.avatar
        ).into(binding.profileImage)
    }

    private fun bindProfileFields(profile: EditProfileModel) {
        binding.apply {
            firstNameField.setText(profile.firstName)
            lastNameField.setText(profile.lastName)
            bioField.setText(profile.biography)

            hometownField.setText(profile.hometown)
            emailField.setText(profile.email)
            // A null phone code leaves the picker on its current country. The country is set
            // before the national number so the picker reads the number in that country.
            profile.phoneCode?.let { phoneParentLayout.countryCodePicker.setCountryForPhoneCode(it) }
            phoneParentLayout.phoneEdit.setText(profile.nationalNumber)
            privateSwitch.setChecked(profile.isPrivate)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment as lifecycle owner, so the callback is only active while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    companion object
}
