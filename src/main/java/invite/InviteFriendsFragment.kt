/*
 * Shows friend suggestions and invite options, and lets the user follow suggested users, share
 * invites, log in to Facebook and grant contacts access. Clicks from InviteFriendsAdapter come
 * back into this fragment, which passes them to InviteViewModel or to the activity-scoped
 * ConsentViewModel. Suggestion states and errors come back through renderState and showError.
 * Facebook login events either open the consent dialog or start a contacts import. The arguments
 * must hold a Config from Config.toBundle, and setup runs in onViewCreated because the binding
 * reads requireView().
 */
package invite

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.gohere.kilivilla.R
import app.consent.AuthEvent
import app.consent.ConsentFragment
import app.consent.ConsentViewModel
import app.invite.ShareTarget as InviteOption
import app.ui.binding.ContentListBinding as FragmentInviteFriendsBinding
import app.gohere.media.DividerItemDecoration
import dev.chrisbanes.insetter.applyInsetter
import app.ui.hasPermission
import app.ui.setGone
import app.ui.setVisible
import kotlinx.parcelize.Parcelize
import app.model2.User
import app.invite.FriendsScreenAction
import nl.selsaren.gohere.ui.friends.invite.InviteFriendsActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.result.Resource
import app.result.ResourceStatus
import util.observeEvent
import util.viewBinding

class InviteFriendsFragment : Fragment(R.layout.fragment_invite_friends) {

    /**
     * Bound lazily from the fragment's view, so it can only be used once the view exists, since
     * requireView throws before that.
     */
    private val binding by viewBinding { FragmentInviteFriendsBinding.bind(requireView()) }

    // The view model is told whether contacts access has already been granted
    private val viewModel: InviteViewModel by viewModel {
        // The permission is checked once, when the view model is created; later grants reach it
        // through setAddressBookConnected.
        parametersOf(requireContext().hasPermission(Manifest.permission.READ_CONTACTS))
    }
    /**
     * Koin's sharedViewModel scopes this to the host activity, so loginResult is shared with other
     * fragments of that activity.
     */
    private val sharedViewModel: ConsentViewModel by sharedViewModel()

    /**
     * Built without locking on first use; here it is only used from main-thread view setup.
     */
    private val adapter: InviteFriendsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        InviteFriendsAdapter(
            onInviteOptionClick = ::onInviteOptionClick,
            onFollowUserClick = ::onFollowUserClick,
            onFacebookLoginClick = ::onFacebookLoginClick,
            onImportContactsClick = ::onImportContactsClick
        )
    }

    private fun showFacebookConsent() {
        ConsentFragment().show(requireActivity().supportFragmentManager, "FacebookConsentFragment")
    }

    private fun onFacebookLoginClick() = sharedViewModel.registerFacebookLogin(requireActivity())

    private fun onFollowUserClick(user: User) {
        viewModel.followUser(user)
    }

    private fun onImportContactsClick() {
        // RequestCode ties the answer to the matching branch in onRequestPermissionsResult.
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), RequestCode)
    }

    private fun onInviteOptionClick(option: InviteOption) =
        option.share(requireActivity())

    private fun importContacts() {
        viewModel.onFacebookConnected()
    }

    private fun setupRecycler() = with(binding.contentRecycler) {
        val dividerDecoration =
            DividerItemDecoration(requireContext(), setOf(R.layout.invite_friends_suggestion_layout, R.layout.invite_friends_invite_option_layout))

        setHasFixedSize(true)
        addItemDecoration(dividerDecoration)
        layoutManager = LinearLayoutManager(requireContext())
        adapter = this@InviteFriendsFragment.adapter
    }

    private fun observeViewModel() {
        viewModel.getSuggestions().observe(viewLifecycleOwner, ::renderState)
        viewModel.getErrors().observe(viewLifecycleOwner, ::showError)

        // Each login event is handled once: ConsentRequired opens the consent dialog, Success
        // starts the contacts import, and any other event is ignored.
        sharedViewModel.loginResult.observeEvent(viewLifecycleOwner) {
            if (it == AuthEvent.ConsentRequired) showFacebookConsent()
            else if (it is AuthEvent.Success) importContacts()
        }
    }

    private fun renderState(state: Resource<List<FriendsScreenAction>>?) = with(binding) {
        // Loading shows only the progress bar, Empty submits the list and shows the content,
        // Failure shows a retry screen, and a null state changes nothing.
        when (state?.status) {
            ResourceStatus.Loading -> progress.setVisible().also {
                noResults.root.setGone()
                contentRecycler.setGone()
            }
            // The commit callback reveals the list only after the adapter has applied the new
            // items, so the old contents never flash.
            ResourceStatus.Empty -> adapter.submitList(state.data) {
                showContent(binding)
            }
            is ResourceStatus.Failure -> {
                progress.setGone()
                contentRecycler.setGone()

                noResults.root.setVisible()
                noResults.noResultsDescription.setText(getString(R.string.something_went_wrong))
                // Retry asks the view model to reload; each failure replaces the previous listener
                // rather than adding another.
                noResults.noResultsButton.setOnClickListener {
                    viewModel.reloadSuggestions()
                }
                noResults.noResultsImage.setImageResource(R.drawable.ic_no_connection)
            }
            null -> Unit

        }
    }

    private fun showContent(binding: FragmentInviteFriendsBinding) = with(binding) {
        progress.setGone()
        noResults.root.setGone()
        contentRecycler.setVisible()
    }

    private fun showError(error: Throwable) {
        Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show()
    }

    private fun setupToolbar() {
        // A fragment created without a Config argument fails here with IllegalArgumentException.
        val config = requireArguments().getParcelable<Config>(ArgConfig) ?: throw IllegalArgumentException("Missing arguments")
        if (config.withDone) {
            binding.toolbar.inflateMenu(R.menu.toolbar_invite_friends_menu)
            binding.toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.done -> {
                        // Done finishes only once a Facebook user id is known; while it is null
                        // the click is consumed and nothing happens. The cast requires the host to
                        // be InviteFriendsActivity.
                        viewModel.getFacebookUserId().value?.let { code ->
                            (requireActivity() as InviteFriendsActivity).finishWithResult(code)
                        }
                        true
                    }
                    else -> false
                }
            }
        }

        if (config.withBack) {
            with(binding.toolbar) {
                setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
                setNavigationOnClickListener {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            RequestCode -> {
                val index = permissions.indexOfFirst { it == Manifest.permission.READ_CONTACTS }
                // A missing permission entry gives index -1 and counts as not granted, for example
                // when the request is cancelled and both arrays are empty. With READ_CONTACTS at
                // index 0 and grantResults[0] granted, the result is true.
                val permissionState = index != -1 && grantResults[index] == PackageManager.PERMISSION_GRANTED
                viewModel.setAddressBookConnected(permissionState)
            }
        }
    }

    @Parcelize
    data class Config(val withBack: Boolean = false, val withDone: Boolean = false) : Parcelable {
        /**
         * Stores this Config under ArgConfig, the key that setupToolbar reads back.
         */
        fun toBundle(): Bundle = bundleOf(ArgConfig to this)
    }

    companion object {

        private const val RequestCode = 1234
        private const val ArgConfig = "extra_config"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.applyInsetter {
            type(statusBars = true) { padding() }
        }

        binding.contentRecycler.applyInsetter {
            type(navigationBars = true) { padding() }
        }

        // The toolbar needs the arguments, and the recycler must have its adapter before
        // observation starts delivering states to renderState.
        setupToolbar()
        setupRecycler()
        observeViewModel()
    }
}
