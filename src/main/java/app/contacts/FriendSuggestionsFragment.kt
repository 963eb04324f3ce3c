/*
 * Shows friend suggestions, address-book invites and a contacts-access header in one concatenated
 * list, plus a separate search-result list driven by the search field. FriendsViewModel is created
 * with whether READ_CONTACTS is already granted. It supplies suggestions, invites, header state,
 * fullscreen state, errors and sign-in prompts. FriendSearchViewModel is keyed by the scope id
 * from the arguments; it receives query text and returns results and feed state. Views are
 * configured in onViewCreated before any observer attaches, and permission and activity results
 * are passed on to FriendsViewModel. The error container is shared by the fullscreen error and the
 * no-results message, so whichever handler runs last decides what it shows.
 */
package app.contacts

import android.Manifest
import android.Manifest.permission.READ_CONTACTS
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.gohere.kilivilla.R
import app.ui.hasPermission
import app.ui.getErrorMessage
import app.ui.setGone
import app.ui.observe
import app.ui.showSignInDialog
import app.ui.showMessage
import app.ui.setVisible
import app.invite.FeedState
import app.invite.FriendListEvent as FriendClick
import app.invite.FriendSuggestionsHeaderState
import app.invite.FullscreenState
import app.friends.search.FriendSearchViewModel
import app.gohere.media.DividerItemDecoration as ViewTypeDividerDecoration
import app.connections.RetryLoadStateAdapter
import app.model2.AuthConfig
import app.places.adapter.ToggleableSpacerAdapter
import app.ui.social.InviteViewHolder
import friends.FriendDelegate
import util.observeEvent
import util.viewBinding
import app.cells.ClickListener as ClickHandler
import app.cells.Identifiable
import app.invite.UserToInvite
import com.jakewharton.rxbinding2.widget.RxTextView.textChanges
import app.ui.binding.SearchFriendsBinding as FragmentFriendSuggestionsBinding
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import com.facebook.login.LoginManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FriendSuggestionsFragment : Fragment(R.layout.fragment_friend_suggestions) {

    /**
     * Binds through requireView(), so the first access must happen after the view exists; the
     * setup and observer methods all run from onViewCreated.
     */
    private val binding by viewBinding { FragmentFriendSuggestionsBinding.bind(requireView()) }

    /**
     * The permission is read once, when the view model is created; later grants or denials reach
     * it through setHasContactsAccess in onRequestPermissionsResult.
     */
    private val viewModel: FriendsViewModel by viewModel {
        parametersOf(requireContext().hasPermission(Manifest.permission.READ_CONTACTS))
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out the contacts permission request.
         */
        private const val REQUEST_CODE_READ_CONTACTS_PERMISSION = 1234
        private const val BUNDLE_KEY_SCOPE_ID = "bundle_key_scope_id"
        /**
         * The scope id stored here is what scopeViewModel reads with requireArguments(); creating
         * the fragment without arguments makes that read throw.
         */
        fun newInstance(scopeId: String): FriendSuggestionsFragment =
            FriendSuggestionsFragment().apply {
                arguments = bundleOf(BUNDLE_KEY_SCOPE_ID to scopeId)
            }
    }

    private val scopeViewModel: FriendSearchViewModel by viewModel {
        parametersOf(
            requireArguments().getString(BUNDLE_KEY_SCOPE_ID),
        )
    }

    /**
     * Routes list clicks: profile taps go to the host activity, and follow or unfollow taps go to
     * FriendsViewModel with the clicked user.
     */
    private val clickHandler: ClickHandler =
        ClickHandler.create { click ->
            when (click) {
                is FriendClick.OpenProfile -> showUserProfile(click.friend.user.id)
                is FriendClick.Unfollow -> viewModel.unfollowUser(click.user)
                is FriendClick.Follow -> viewModel.connectWithUser(click.user)
            }
        }

    /**
     * Lazy without synchronization, which holds only while the adapter is touched from the main
     * thread.
     */
    private val suggestionsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RetryLoadStateAdapter(clickHandler) {}
    }

    private val searchAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RetryLoadStateAdapter(clickHandler) {}
    }

    private val friendsAdapter: ContactAdapter by lazy {
        ContactAdapter()
    }

    /**
     * The header adapter receives the three access actions as callbacks: sign in, ask for the
     * contacts permission, or log in to Facebook for friend access.
     */
    private val inviteAdapter: ContactsHeaderAdapter by lazy {
        ContactsHeaderAdapter(
            this::navigateToLogin,
            this::requestReadContactsPermission,
            this::requestFacebookContactsAccess,
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observeViewModel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
        )
        // Only the contacts request code is handled; other codes fall through without effect.
        when (requestCode) {
            REQUEST_CODE_READ_CONTACTS_PERMISSION -> {
                // Looks up the permission by name rather than assuming position 0. An interrupted
                // request can return empty arrays, giving index -1 and isAllowed false. For
                // example, permissions [READ_CONTACTS] with grantResults [PERMISSION_GRANTED]
                // gives index 0 and true.
                val index = permissions.indexOf(READ_CONTACTS)
                val isAllowed = index != -1 && grantResults[index] == PackageManager.PERMISSION_GRANTED
                viewModel.setHasContactsAccess(isAllowed)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data,
        )
        // Every result is passed on unfiltered, including those from the authentication screen and
        // the Facebook login; the view model decides by request code.
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    private fun setupViews() {
        setupSuggestionList()
        setupErrorView()
        bindSearchInput()
        setupSearchResults()
    }

    private fun setupSuggestionList() {
        with(binding.suggestionRecycler) {
            val context = context
            val supportedTypes =
                setOf(
                    FriendDelegate.type,
                    InviteViewHolder.viewType,
                )
            // Dividers are drawn only around items of the friend and invite view types, so the
            // spacer headers get none.
            val divider = ViewTypeDividerDecoration(context, supportedTypes)
            setHasFixedSize(true)
            addItemDecoration(divider)
            // With isolateViewTypes false, child adapters share one view-type space and view pool.
            // Adapters that reuse a view-type id must therefore build the same holder for it.
            val config =
                ConcatAdapter.Config.Builder()
                    .setIsolateViewTypes(false)
                    .build()
            // Section order on screen: suggestions title, suggestion rows, invite title,
            // address-book contacts, then the contacts-access header.
            adapter =
                ConcatAdapter(
                    config,
                    ToggleableSpacerAdapter(R.string.suggestions),
                    suggestionsAdapter,
                    ToggleableSpacerAdapter(R.string.invite_friends),
                    friendsAdapter,
                    inviteAdapter,
                )
        }
    }

    private fun bindSearchInput() {
        textChanges(binding.searchFriendEditText)
            .observe(viewLifecycleOwner, ::onSearchTextChanged)
    }

    private fun onSearchTextChanged(sequence: CharSequence) {
        scopeViewModel.onQueryChanged(sequence.toString())
    }

    private fun setupSearchResults() {
        with(binding.searchResultRecycler) {
            val divider =
                DividerItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL,
                )
            setHasFixedSize(true)
            addItemDecoration(divider)
            adapter = searchAdapter
        }
    }

    /**
     * Sets the retry content once at setup. showError rewrites the same content later, because
     * showNoResults overwrites this shared container.
     */
    private fun setupErrorView() {
        with(binding.error) {
            noResultsImage.setVisible()
            noResultsImage.setImageResource(R.drawable.ic_no_connection)
            noResultsDescription.setText(R.string.an_error_occurred)
            noResultsSubtitle.setGone()
            noResultsButton.setOnClickListener(::onErrorRetryClicked)
            noResultsButton.setVisible()
        }
    }

    private fun observeViewModel() {
        observeSuggestions()
        observeLists()
        observeState()
        observeLoginRequired()
        observeErrors()
    }

    private fun observeErrors() {
        viewModel.errorEvent.observeEvent(viewLifecycleOwner) { throwable ->
            val context = requireContext()
            val error = throwable.getErrorMessage(context)
            showMessage(error)
        }
    }

    private fun observeLoginRequired() {
        // A false prompt event is ignored; only true opens the sign-in dialog, which leads to the
        // authentication screen.
        viewModel.promptEvent.observeEvent(viewLifecycleOwner) { required ->
            if (!required) return@observeEvent
            requireActivity().showSignInDialog {
                navigateToLogin()
            }
        }
    }

    private fun observeSuggestions() {
        viewModel.connectionInfo.observe(viewLifecycleOwner, ::onSuggestionsChanged)
    }

    private fun observeLists() {
        viewModel.suggestions.observe(viewLifecycleOwner, ::onSuggestionsLoaded)
        viewModel.addressBookInvites.observe(viewLifecycleOwner, ::onFriendsLoaded)
        scopeViewModel.getResults().observe(viewLifecycleOwner, ::onResultsLoaded)
    }

    private fun observeState() {
        viewModel.viewState.observe(viewLifecycleOwner, ::onContactsStateChanged)
        scopeViewModel.getState().observe(viewLifecycleOwner, ::onUiStateChanged)
    }

    /**
     * Maps the fullscreen state to the suggestion list, its loading header and the error
     * container. Empty is shown as the loading state.
     */
    private fun onContactsStateChanged(state: FullscreenState) {
        when (state) {
            is FullscreenState.Idle -> showSuggestionsState()
            is FullscreenState.Empty -> showLoadingState()
            is FullscreenState.FullscreenError -> showErrorState()
        }
    }

    private fun onUiStateChanged(state: FeedState) {
        // Trace: Loading hides search results and shows the suggestion list. Refreshing shows
        // search results with their loading header and hides suggestions. Any other non-Idle state
        // shows results and hides suggestions.
        val isLoading = state == FeedState.Loading
        val isIdle = state == FeedState.Idle
        val hasContent = !isLoading && !isIdle

        // Search results replace the suggestion list once a search has content
        binding.searchResultRecycler.isVisible = hasContent
        // In Idle the suggestion list's visibility is left to whatever onContactsStateChanged last
        // set.
        if (!isIdle) binding.suggestionRecycler.isVisible = isLoading

        searchAdapter.setShowHeader(state == FeedState.Refreshing)
        // Runs on every feed state, so the shared container shows the no-results message in Idle
        // and is hidden otherwise. This can hide a fullscreen error set earlier.
        showNoResults(isIdle)
    }

    private fun showErrorState() {
        setSuggestionsVisible(visible = false)
        setSuggestionsLoading(isLoading = false)
        showError()
    }

    private fun showLoadingState() {
        setSuggestionsVisible(visible = false)
        setSuggestionsLoading(isLoading = true)
        showError(isVisible = false)
    }

    private fun showSuggestionsState() {
        setSuggestionsVisible(visible = true)
        setSuggestionsLoading(isLoading = false)
        showError(isVisible = false)
    }

    private fun setSuggestionsVisible(visible: Boolean) {
        binding.suggestionRecycler.isVisible = visible
    }

    /**
     * Visibility is set first, then the retry content is rewritten in full. Hiding calls therefore
     * also replace any no-results text left in the container.
     */
    private fun showError(
        isVisible: Boolean = true,
    ) {
        binding.error.root.isVisible = isVisible

        with(binding.error) {
            noResultsImage.setVisible()
            noResultsImage.setImageResource(R.drawable.ic_no_connection)
            noResultsDescription.setText(R.string.an_error_occurred)
            noResultsSubtitle.setGone()
            noResultsButton.setOnClickListener(::onRetryClicked)
            noResultsButton.setVisible()
        }
    }

    /**
     * Hides the image and button that the error layout shows, leaving only the no-results text.
     */
    private fun showNoResults(visible: Boolean) {
        binding.error.root.isVisible = visible
        with(binding.error) {
            noResultsImage.setGone()
            noResultsDescription.setText(R.string.no_results_found)
            noResultsSubtitle.setGone()
            noResultsButton.setGone()
        }
    }

    /**
     * Loading is shown through the suggestions adapter's header row, not through a separate view.
     */
    private fun setSuggestionsLoading(isLoading: Boolean) {
        suggestionsAdapter.setShowHeader(isLoading)
    }

    private fun requestReadContactsPermission() {
        requestPermissions(
            arrayOf(READ_CONTACTS),
            REQUEST_CODE_READ_CONTACTS_PERMISSION,
        )
    }

    private fun navigateToLogin() {
        val config = AuthConfig(true)
        AuthenticationActivity.startForResultFromFragment(this, config)
    }

    private fun requestFacebookContactsAccess() {
        // Facebook read permissions requested for friend access; the login result comes back
        // through onActivityResult to the view model.
        val permissions = setOf("public_profile", "email", "user_friends")
        LoginManager.getInstance().logInWithReadPermissions(this@FriendSuggestionsFragment, permissions)
    }

    private fun onSuggestionsChanged(header: FriendSuggestionsHeaderState) {
        inviteAdapter.setState(header)
    }

    private fun onSuggestionsLoaded(list: List<Identifiable>) {
        suggestionsAdapter.submitList(list)
    }

    private fun onFriendsLoaded(list: List<UserToInvite>) {
        friendsAdapter.submitList(list)
    }

    private fun onResultsLoaded(list: List<Identifiable>) {
        searchAdapter.submitList(list)
    }

    private fun onErrorRetryClicked(view: View) {
        // Both retry handlers reload FriendsViewModel; the search view model is not asked to
        // repeat its query.
        viewModel.reload()
    }

    private fun onRetryClicked(view: View) {
        viewModel.reload()
    }

    private fun showUserProfile(scopeId: String) {
        // The cast throws if the hosting activity is not HomeActivity.
        val activity = requireActivity() as HomeActivity
        activity.showUserProfile(scopeId)
    }
}
