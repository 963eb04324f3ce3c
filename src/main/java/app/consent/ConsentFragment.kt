package app.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelStoreOwner
import app.gohere.kilivilla.R
import app.result.ResourceStatus
import app.ui.ContextColors
import app.ui.binding.FragmentConsentBinding
import app.ui.gone
import app.ui.visible
import app.util.FragmentViewBinding
import com.google.android.material.bottomsheet.b_2
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConsentFragment : b_2() {

    companion object

    private val binding by FragmentViewBinding.autoCleared(this) { FragmentConsentBinding.bind(G1()) }
    /**
     * The ViewModel is scoped to the owner from F1().h(), so its state outlives this sheet.
     */
    private val viewModel by viewModel<ConsentViewModel>(ownerProducer = { ViewModelStoreOwner { F1().h() } })

    private fun setupListeners() {
        with(binding) {
            agreeButton.setOnClickListener {
                viewModel.grantFacebookAccess()
            }
            privacyPolicyButton.setOnClickListener {
                ContextColors.openUrl(
                    E1(),
                    "https://app.sample-host.example/share/sample-venue/docs/privacy-policy/"
                )
            }
            viewModel.status.h(d0()) {
                // A null status matches no branch and leaves the views untouched.
                when (val status = it?.status) {
                    is ResourceStatus.Failure -> {
                        loadingProgressBar.gone()
                        agreeButton.visible()
                        privacyPolicyButton.visible()
                        Toast.makeText(E1(), status.error.message, Toast.LENGTH_LONG)
                            .show()
                    }
                    ResourceStatus.Loading -> {
                        agreeButton.gone()
                        privacyPolicyButton.gone()
                        loadingProgressBar.visible()
                    }
                    // Empty arrives just before a success event, so the progress bar is left
                    // showing.
                    ResourceStatus.Empty -> {
                        // no-op
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached here because the binding needs the created view from G1().
        setupListeners()
    }
}
