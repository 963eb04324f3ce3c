/*
 * Hosts the More tab, made of a toolbar with a menu and a container whose child fragment follows
 * the login state from MoreViewModel. When logged in, the child is OwnProfileFragment. Otherwise
 * it is a LandingFragment built with an own-profile title and logo. Each login event replaces the
 * child in the same container, so logging in or out swaps the content in place.
 */
package app.gohere.more

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import app.gohere.kilivilla.R
import app.ui.binding.FragmentHostBinding as FragmentMoreBinding
import dev.chrisbanes.insetter.applyInsetter
import landing.LandingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ownprofile.OwnProfileFragment
import ui.moremenu.MoreMenuDialog
import util.observeEvent
import util.viewBinding

class MoreFragment : Fragment(R.layout.fragment_more) {

    /**
     * Reads requireView, so the first access must come after the view exists, as it does in
     * onViewCreated.
     */
    private val binding by viewBinding { FragmentMoreBinding.bind(requireView()) }
    private val viewModel by viewModel<MoreViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the app bar by the status bar height so the toolbar is not drawn underneath it.
        binding.appbar.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        observeProfileState()
        setupMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupMenu() {
        binding.toolbar.setOnMenuItemClickListener(::onMenuItemClick)
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.more_menu -> {
                MoreMenuDialog().show(childFragmentManager, "MoreMenuDialog")
            }
        }
        // Every item counts as handled, including ids other than more_menu.
        return true
    }

    private fun observeProfileState() = viewModel.ownProfile.observeEvent(viewLifecycleOwner) { ownProfile ->
        childFragmentManager.commit {
            // Lets the FragmentManager optimise the replace inside this transaction.
            setReorderingAllowed(true)
            if (ownProfile) {
                replace<OwnProfileFragment>(binding.fragmentContainerView.id, tag = "OwnProfileFragment")
            } else {
                replace<LandingFragment>(
                    binding.fragmentContainerView.id,
                    tag = "UnavailableSignUpFragment",
                    LandingFragment.FACTORY.createArgs(
                        title = R.string.sign_in_block_action_own_profile,
                        logo = R.drawable.ic_profile
                    )
                )
            }
        }
    }
}
