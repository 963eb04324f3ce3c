/*
 * Shows a bottom-sheet menu with about, FAQ and log-out buttons and a version label, hosted by a
 * HomeActivity. Clicks either call into the host activity or ask LogoutViewModel to log out. The
 * view model's logged-in state shows or hides the log-out button. Its logout event either
 * refreshes the home tabs and closes the sheet, or shows an error snackbar. The binding is bound
 * through requireView, so it can only be used from onViewCreated onward.
 */
package ui.moremenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.gohere.kilivilla.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import config.BuildDetails
import app.ui.dismissKeyboard
import app.ui.showSnackbar
import app.ui.binding.SettingsBinding as DialogMoreMenuBinding
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.viewBinding
import util.observeEvent

class MoreMenuDialog : BottomSheetDialogFragment() {

    private val binding: DialogMoreMenuBinding by viewBinding { DialogMoreMenuBinding.bind(requireView()) }
    private val viewModel by viewModel<LogoutViewModel>()

    /**
     * The cast throws if any other activity hosts the sheet, and all navigation and the logout
     * success path depend on it.
     */
    private fun getHomeActivity() = requireActivity() as HomeActivity

    private fun bindVersionLabel() {
        binding.appInfo.text = "v1.4.0 (19.6) production - ${BuildDetails.summary()}"
    }

    private fun observeViewModel() {
        // close the menu when logging out succeeded, otherwise show an error
        viewModel.loggedOutEvent.observeEvent(viewLifecycleOwner) { wasSuccessful ->
            if (wasSuccessful) {
                getHomeActivity().apply {
                    dismissKeyboard(this)
                    refreshAllTabs()
                }
                dismiss()
            } else {
                // A false event reports a failed logout.
                showSnackbar(R.string.an_error_occurred)
            }
        }

        // reactively update the visibility of the "Log out" button depending on if you're logged in or not
        viewModel.isLoggedIn.observe(viewLifecycleOwner, ::updateLogoutVisibility)
    }

    private fun updateLogoutVisibility(isLoggedIn: Boolean) {
        binding.logoutButton.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    }

    private fun openProfile() {
        getHomeActivity().also { activity ->
            activity.showAbout()
        }
    }

    private fun openSettings() {
        getHomeActivity().showSecondaryTab()
    }

    private fun onProfileClicked(view: View) {
        openProfile()
    }

    private fun onSettingsClicked(view: View) {
        openSettings()
    }

    private fun onLogoutClicked(view: View) {
        viewModel.logout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_more_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The about button ends in showAbout and the FAQ button ends in showSecondaryTab on the
        // home activity.
        binding.aboutButton.setOnClickListener(::onProfileClicked)
        binding.faqButton.setOnClickListener(::onSettingsClicked)
        binding.logoutButton.setOnClickListener(::onLogoutClicked)

        bindVersionLabel()
        // Observers use viewLifecycleOwner, so updates stop once the sheet's view is destroyed.
        observeViewModel()
    }

    companion object
}
