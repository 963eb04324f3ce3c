/*
 * Hosts one child fragment in the layout's container and swaps it whenever the view model reports
 * a change in login state. A true event shows the bucket list overview, and a false one shows the
 * landing screen with a save-place sign-in message and a heart icon. Each change goes through the
 * child fragment manager, so every replace removes whatever fragment is in the container at that
 * moment.
 */
package app.bucketlist2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import app.bucketlist4.BucketListOverviewFragment
import app.gohere.kilivilla.R
import app.ui.binding.FragmentHostBinding as FragmentBucketlistContainerBinding
import util.observeEvent
import util.viewBinding
import landing.LandingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import dev.chrisbanes.insetter.applyInsetter

class BucketListContainerFragment : Fragment(R.layout.fragment_bucketlist_container) {

    /**
     * Bound from requireView, so it can only be read once the view exists, from onViewCreated on.
     */
    private val binding: FragmentBucketlistContainerBinding by viewBinding {
        FragmentBucketlistContainerBinding.bind(requireView())
    }

    // initialize viewmodel
    private val viewModel: BucketListViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // apply ui insets
        binding.appbar.applyInsetter {
            // Status-bar insets become a top margin on the app bar.
            type(false, false, true) {
                margin(false, true)
            }
        }

        observeLoginState()
    }

    private fun observeLoginState() {
        // Tied to viewLifecycleOwner, so observation stops when the view is destroyed.
        viewModel.loginState.observeEvent(viewLifecycleOwner) { event ->
            childFragmentManager.commit {
                setReorderingAllowed(true)
                if (event) {
                    replace<BucketListOverviewFragment>(
                        containerViewId = binding.fragmentContainerView.id,
                        tag = "BucketListOverviewFragment"
                    )
                } else {
                    replace<LandingFragment>(
                        containerViewId = binding.fragmentContainerView.id,
                        tag = "UnavailableSignUpFragment",
                        args = LandingFragment.createArgs(

                            R.string.sign_in_block_action_save_place,
                            R.drawable.ic_heart_outlined
                        )
                    )
                }

            }
        }
    }
}
