/*
 * Shows the accommodation intro screen: its start button asks AnonymousLoginViewModel to create an
 * anonymous user, and when the view model's result event arrives the fragment opens HomeActivity.
 * onViewCreated sets up the insets, the click handler and the observer in one pass.
 */
package app.accommodation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import util.observeEvent
import app.ui.onClick
import util.viewBinding
import dev.chrisbanes.insetter.applyInsetter
import app.ui.binding.StartBinding as FragmentAccommodationIntroBinding
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccommodationIntroFragment : Fragment(R.layout.fragment_accommodation_intro) {

    /**
     * Binds requireView(), so it must not be read before the fragment's view exists.
     */
    private val binding: FragmentAccommodationIntroBinding by viewBinding {
        FragmentAccommodationIntroBinding.bind(requireView())
    }

    private val viewModel: AnonymousLoginViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies window insets to the root view.
        binding.root.applyInsetter {
            // padding() applies the selected insets as padding on the root view rather than as
            // margins.
            type(false, true, false, false, false, false, false, false) { padding() }
        }

        bindStartButton()
        observeData()
    }

    private fun bindStartButton() {
        binding.start.onClick {
            viewModel.makeAnonymousUser()
        }
    }

    private fun observeData() {
        // Observed with viewLifecycleOwner so the observer is tied to the view's lifecycle rather
        // than the fragment's.
        viewModel.result_.observeEvent(viewLifecycleOwner) {
            openHome()
        }
    }

    private fun openHome() {
        HomeActivity.start(requireActivity())
    }

}
