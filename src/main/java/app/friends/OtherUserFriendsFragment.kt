/*
 * Displays a paged list of another user's followers or followed users, driven by
 * OtherUserFriendsViewModel. Factory.create writes a user id and a FollowList kind into the
 * arguments, and the fragment reads them back to build the view model through Koin parameters.
 * onViewCreated wires swipe-to-refresh and the recycler with its load-more listener, then observes
 * the list, the paging state and the one-shot events. Each PagingState maps to a show* method that
 * sets all seven visibility setters, so nothing from the previous state lingers. Row clicks become
 * view model calls, and navigation events are handed to HomeActivity.
 */
package app.friends

import app.connections.RetryLoadStateAdapter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.gohere.kilivilla.R
import app.cells.ClickListener as ItemClickHandler
import util.observeEvent
import app.ui.onClick
import util.viewBinding
import app.ui.binding.FollowersBinding as FragmentOtherUserFriendsBinding
import app.ui.getErrorMessage
import app.ui.setGone
import app.ui.setVisible
import app.ui.showMessage
import app.ui.showSignInDialog
import app.invite.FollowList
import app.invite.PagingState
import app.invite.FriendListEvent as UserFriendAction
import app.model2.AuthConfig
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.paging.addLoadMoreListener

/**
 * Shows a friends list for another user
 */
class OtherUserFriendsFragment : Fragment(R.layout.fragment_other_user_friends) {

    /**
     * Binds against requireView(), so it throws if touched before onCreateView has returned a
     * view.
     */
    private val binding by viewBinding { FragmentOtherUserFriendsBinding.bind(requireView()) }

    /**
     * Null when the argument is missing. setEmptyViewVisible treats null the same as any kind
     * other than FOLLOWING.
     */
    private val connectionKind: FollowList? by lazy {
        requireArguments().getParcelable<FollowList>("bundle_key_friends_type")
    }

    /**
     * Parameters go in constructor order, user id and then kind. The keys must match the ones
     * Factory.create writes.
     */
    private val viewModel: OtherUserFriendsViewModel by viewModel {
        parametersOf(
            requireArguments().getString("bundle_key_user_id"),
            connectionKind
        )
    }

    /**
     * Each FriendListEvent becomes one view model call. OpenProfile passes the nested
     * friend.user.id, while Follow and Unfollow pass the User itself.
     */
    private val clickHandler = ItemClickHandler.create { click ->
        when (click) {
            is UserFriendAction.OpenProfile -> viewModel.requestOpenProfile(click.friend.user.id)
            is UserFriendAction.Follow -> viewModel.followUser(click.user)
            is UserFriendAction.Unfollow -> viewModel.unfollowUser(click.user)
        }
    }

    /**
     * Built on first use without synchronization, so it must only be touched from the main thread.
     * The retry callback is what the adapter's retry row triggers.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        RetryLoadStateAdapter(clickHandler) { viewModel.retryPagination() }
    }

    /**
     * Stores both values under the same keys that the lazy properties and the view model
     * parameters read.
     */
    companion object Factory {
        fun create(userId: String, connectionKind: FollowList) = OtherUserFriendsFragment().apply {
            arguments = bundleOf(
                "bundle_key_user_id" to userId,
                "bundle_key_friends_type" to connectionKind
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observeViewModel()

    }

    private fun setupViews() {
        setupRefresh()
        setupRecycler()
    }

    /**
     * Uses a single LinearLayoutManager for both layout and the load-more listener, so scroll
     * position checks match what is drawn.
     */
    private fun setupRecycler() {
        binding.followersRecycler.apply {
            val layoutManager = LinearLayoutManager(context)
            val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            setHasFixedSize(true)
            addItemDecoration(decoration)
            this.layoutManager = layoutManager
            this.adapter = this@OtherUserFriendsFragment.adapter
            // Asks the view model for the next page when the listener decides the end of the list
            // is near.
            addLoadMoreListener(layoutManager) { viewModel.loadNextPage() }
        }
    }

    private fun setupRefresh() {
        binding.swipeContainer.setOnRefreshListener {
            viewModel.refreshManually()
        }
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so subscriptions end when the view is destroyed
     * and are renewed on the next onViewCreated.
     */
    private fun observeViewModel() {

        observeList()
        observeState()
        observeErrors()
        observeFollowError()
        observeHomeRedirect()
        observeOpenUser()
        observeLoginRequired()

    }

    private fun observeList() {
        viewModel.friendsList.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    private fun observeState() {

        // Finished is rendered with showPagingLoading, which turns on the adapter header.
        // PagingError keeps the list visible and only shows the adapter footer.
        viewModel.listingState.observe(viewLifecycleOwner) {
            when (it) {
                is PagingState.Idle -> showContent()
                is PagingState.Empty -> showNoResults()
                is PagingState.Loading -> showLoading()
                is PagingState.Refreshing -> showRefreshing()
                is PagingState.Finished -> showPagingLoading()
                is PagingState.FullscreenError -> showError()
                is PagingState.PagingError -> showPagingError()
            }
        }
    }

    private fun observeErrors() {
        viewModel.listingError.observeEvent(viewLifecycleOwner) { throwable ->
            showMessage(throwable.getErrorMessage(requireContext()), 1)
        }
    }

    private fun observeFollowError() {
        viewModel.errorEvent.observeEvent(viewLifecycleOwner) { followButtonError ->
            showMessage(followButtonError.getErrorMessage(requireContext()))
        }
    }

    private fun observeOpenUser() {
        // The host must be HomeActivity; otherwise this cast throws.
        viewModel.openProfileEvent.observeEvent(viewLifecycleOwner) { otherUserId ->
            (requireActivity() as HomeActivity).showUserProfile(otherUserId)
        }
    }

    private fun observeHomeRedirect() {
        // The view model raises this when the tapped profile is the signed-in user, so that user's
        // own tab is selected instead of opening a profile screen.
        viewModel.selfActionEvent.observeEvent(viewLifecycleOwner) {
            (requireActivity() as HomeActivity).selectTabThree()
        }
    }

    private fun observeLoginRequired() {
        viewModel.loginRequiredEvent.observeEvent(viewLifecycleOwner) {
            // The view model only ever posts true, but false is ignored here anyway.
            if (it) {
                requireActivity().showSignInDialog {
                    launchAuthentication()
                }
            }
        }
    }

    private fun launchAuthentication() {
        AuthenticationActivity.startForResultFromFragment(
            this,
            AuthConfig(true)
        )
    }

    private fun showError() {
        setRecyclerVisible(false)
        setEmptyViewVisible(false)
        setLoadingIndicatorVisible(false)
        setRefreshing(false)
        setPagingLoadingVisible(false)
        // The empty and error views share errorLayout.root, so whichever of the two setters runs
        // last decides its visibility. Here the error setter runs after the empty one.
        setErrorViewVisible(true)
        setPagingErrorVisible(false)
    }

    private fun showNoResults() {
        setRecyclerVisible(false)
        setErrorViewVisible(false)
        // The empty setter runs after the error setter so that its text and gone button and image
        // win over the error configuration.
        setEmptyViewVisible(true)
        setLoadingIndicatorVisible(false)
        setRefreshing(false)
        setPagingLoadingVisible(false)
        setPagingErrorVisible(false)
    }

    private fun showContent() {
        setRecyclerVisible(true)
        setEmptyViewVisible(false)
        setLoadingIndicatorVisible(false)
        setRefreshing(false)
        setPagingLoadingVisible(false)
        setErrorViewVisible(false)
        setPagingErrorVisible(false)
    }

    private fun showLoading() {
        setRecyclerVisible(false)
        setEmptyViewVisible(false)
        setLoadingIndicatorVisible(true)
        setRefreshing(false)
        setPagingLoadingVisible(false)
        setErrorViewVisible(false)
        setPagingErrorVisible(false)
    }

    private fun showRefreshing() {
        setRecyclerVisible(true)
        setEmptyViewVisible(false)
        setLoadingIndicatorVisible(false)
        setRefreshing(true)
        setPagingLoadingVisible(false)
        setErrorViewVisible(false)
        setPagingErrorVisible(false)
    }

    private fun showPagingError() {
        setRecyclerVisible(true)
        setEmptyViewVisible(false)
        setLoadingIndicatorVisible(false)
        setRefreshing(false)
        setPagingLoadingVisible(false)
        setErrorViewVisible(false)
        setPagingErrorVisible(true)
    }

    private fun showPagingLoading() {
        setRecyclerVisible(true)
        setEmptyViewVisible(false)
        setLoadingIndicatorVisible(false)
        setRefreshing(false)
        setPagingLoadingVisible(true)
        setErrorViewVisible(false)
        setPagingErrorVisible(false)
    }

    /**
     * The following setters each toggle one view or adapter flag. The show* methods combine them
     * into full screen states.
     */
    private fun setRecyclerVisible(visible: Boolean) {
        binding.followersRecycler.isVisible = visible
    }

    /**
     * Always rewrites the text and child visibility even when hiding, so the shared layout is
     * reconfigured for the empty case. FOLLOWING shows the not-following text; any other kind or
     * null shows the no-followers text.
     */
    private fun setEmptyViewVisible(visible: Boolean) {
        binding.errorLayout.run {
            root.isVisible = visible
            noResultsDescription.text = if (connectionKind == FollowList.FOLLOWING) {
                getString(R.string.user_not_following_anyone)
            } else {
                getString(R.string.user_has_no_followers)
            }
            noResultsButton.setGone()
            noResultsImage.setGone()
            noResultsSubtitle.setGone()
            noResultsDescription.setVisible()
        }
    }

    /**
     * Configures the shared layout as a retry screen with an image and button. The button restarts
     * loading through viewModel.initScreen.
     */
    private fun setErrorViewVisible(visible: Boolean) {
        binding.errorLayout.run {
            root.isVisible = visible
            noResultsDescription.setText(R.string.an_error_occurred)
            noResultsButton.setVisible()
            noResultsImage.setVisible()
            noResultsImage.setImageResource(R.drawable.ic_no_connection)
            noResultsSubtitle.setGone()
            noResultsButton.onClick {
                viewModel.initScreen()
            }
        }
    }

    private fun setLoadingIndicatorVisible(visible: Boolean) {
        binding.loadingIndicator.isVisible = visible
    }

    private fun setRefreshing(refreshing: Boolean) {
        binding.swipeContainer.isRefreshing = refreshing
    }

    /**
     * Paging errors are drawn as the adapter footer row.
     */
    private fun setPagingErrorVisible(visible: Boolean) {
        adapter.setShowFooter(visible)
    }

    /**
     * Paging progress is drawn as the adapter header row.
     */
    private fun setPagingLoadingVisible(visible: Boolean) {
        adapter.setShowHeader(visible)

    }

}
