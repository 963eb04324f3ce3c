/*
 * Shows a bottom sheet where the user agrees to a consent step or opens the privacy policy page.
 * Tapping agree calls grantFacebookAccess on a ConsentViewModel, and the sheet then follows that
 * ViewModel's status LiveData. Loading hides both buttons and shows the progress bar. Failure
 * restores the buttons and shows the error in a toast. The view is inflated in onCreateView and
 * then wired in onViewCreated, so that order must hold.
 */
package app.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelStoreOwner
import app.gohere.kilivilla.R
import app.result.ResourceStatus
import app.ui.openUrl
import app.ui.binding.ConsentBinding as FragmentConsentBinding
import app.ui.setGone
import app.ui.setVisible
import util.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConsentFragment : BottomSheetDialogFragment() {

    companion object

    /**
     * The factory calls requireView(), so reading the binding before onCreateView has returned a
     * view throws IllegalStateException.
     */
    private val binding by viewBinding { FragmentConsentBinding.bind(requireView()) }
    /**
     * The ViewModel is scoped to the activity's ViewModelStore, so its state outlives this sheet.
     */
    private val viewModel by viewModel<ConsentViewModel>(owner = { ViewModelOwner.from(ViewModelStoreOwner { requireActivity().viewModelStore }) })

    private fun setupListeners() {
        with(binding) {
            agreeButton.setOnClickListener {
                // Repeated taps do nothing while a grant is still running. Without a current
                // access token no status is posted, so the sheet does not change.
                viewModel.grantFacebookAccess()
            }
            privacyPolicyButton.setOnClickListener {
                openUrl(
                    requireContext(),
                    "https://app.sample-host.example/share/sample-venue/docs/privacy-policy/"
                )
            }
            // The observer is tied to viewLifecycleOwner, so it is removed with the view. Because
            // the ViewModel lives in the activity's store, a re-created sheet gets the last status
            // LiveData kept.
            viewModel.status.observe(viewLifecycleOwner) {
                when (val status = it?.status) {
                    is ResourceStatus.Failure -> {
                        loadingProgressBar.setGone()
                        agreeButton.setVisible()
                        privacyPolicyButton.setVisible()
                        Toast.makeText(requireContext(), status.error.message, Toast.LENGTH_LONG)
                            .show()
                    }
                    ResourceStatus.Loading -> {
                        agreeButton.setGone()
                        privacyPolicyButton.setGone()
                        loadingProgressBar.setVisible()
                    }
                    // The ViewModel posts Empty after a successful grant, and this branch leaves
                    // the views as the Loading branch set them.
                    ResourceStatus.Empty -> {
                        // no-op
                    }
                    // A null status comes from a Resource whose status is null and is ignored.
                    null -> Unit
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog adds the returned view itself.
        return inflater.inflate(R.layout.fragment_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached here because the binding needs the created view from requireView().
        setupListeners()
    }
}
