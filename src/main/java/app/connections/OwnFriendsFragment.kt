/*
 * Shows a paged list of followers or of followed users for one scope, backed by a
 * ConnectionsViewModel that Koin builds from the list kind and scope id stored in the fragment
 * arguments. The RecyclerView chains its adapters in a ConcatAdapter: in followers mode, a
 * follow-requests header and request list come first; every mode then has a section header and the
 * paged connections list. LiveData from the view model feeds both lists and a PagingState, and
 * each show* method maps one state to a fixed mix of recycler, loader, swipe spinner, empty or
 * error view, and adapter footer or end marker. Row clicks go through two ClickListeners to
 * profile navigation, follow actions or a popup menu, while swipe, retry and scrolling call back
 * into the view model.
 */
package app.connections

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.invite.FollowList
import app.invite.FriendListEvent
import app.invite.FriendsUiEvent
import app.invite.PagingState
import app.cells.ClickListener
import app.gohere.media.DividerItemDecoration
import app.paging.addLoadMoreListener
import app.places.adapter.ListenerListAdapter
import app.places.adapter.ToggleableSpacerAdapter
import app.ui.binding.FriendsBinding
import app.ui.getErrorMessage
import app.ui.setGone
import app.ui.setVisible
import app.ui.showMessage
import app.ui.showSnackbar
import app.ui.onClick
import util.observeEvent
import util.viewBinding
import friends.FriendDelegate
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OwnFriendsFragment() : Fragment(R.layout.fragment_own_friends)  {

    private val binding by viewBinding { FriendsBinding.bind(requireView()) }

    private val friendsType by lazy {
        // The double-bang makes a missing argument crash on first access; newInstance always
        // stores this key.
        requireArguments().getParcelable<FollowList>("bundle_key_friends_type")!!
    }

    private val scopeId by lazy {
        // Unlike the list kind, this may be null and is passed to the view model as it is.
        requireArguments().getString("bundle_key_scope_id")
    }

    /**
     * Koin resolves the view model with (friendsType, scopeId) in that order, so both arguments
     * must be readable when the view model is first touched.
     */
    private val viewModel: ConnectionsViewModel by viewModel {
        parametersOf(friendsType, scopeId)
    }

    /**
     * NONE skips locking, which holds only while every access stays on the main thread, as it does
     * for view setup and LiveData callbacks here. The retry callback lets a paging error footer
     * ask the view model to retry the failed page.
     */
    private val friendsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RetryLoadStateAdapter(requestClicks, onRetryClick = { viewModel.retryPagination() })
    }

    /**
     * Holds the follow-request rows; it is only placed in the recycler in followers mode, though
     * the view model's friends list is submitted to it in every mode.
     */
    private val suggestionsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ListenerListAdapter(friendClicks)
    }

    private val followRequestsHeader by lazy {
        ToggleableSpacerAdapter(
            spacerHeight = R.string.follow_requests,
        )
    }

    /**
     * Handles events from the follow-request rows: opening a profile, accepting a request, or
     * opening the overflow menu anchored on the clicked view.
     */
    private val friendClicks: ClickListener = ClickListener.create { click ->
        when (click) {
            is FriendsUiEvent.OpenOtherUserProfile -> openProfileScreen(click.otherUserId)
            is FriendsUiEvent.AcceptFriendRequest -> viewModel.acceptFriendRequest(click.otherUser)
            is FriendsUiEvent.FriendRequestMoreOptions -> {
                showFriendMenu(click)
            }
        }
    }

    /**
     * Handles events from the paged connection rows; follow and unfollow go straight to the view
     * model.
     */
    private val requestClicks: ClickListener = ClickListener.create { click ->
        when (click) {
            is FriendListEvent.OpenProfile -> openProfileScreen(click.friend.user.id)
            is FriendListEvent.Unfollow -> viewModel.unfollowUser(click.user)
            is FriendListEvent.Follow -> viewModel.followUser(click.user)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observing, so the first state or list emission finds the swipe
        // listener, layout manager and ConcatAdapter already in place.
        setupViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        observeLists()
        observeState()
        observeActionErrors()
        observeErrors()
    }

    private fun observeErrors() {
        viewModel.getFollowError().observeEvent(viewLifecycleOwner) { error ->
            showSnackbar(this, error.getErrorMessage(requireContext()))
        }
    }

    private fun observeActionErrors() {
        // Listing errors are shown as a long message, unlike the follow-error snackbar above.
        viewModel.getListingError().observeEvent(viewLifecycleOwner) { error ->
            showMessage(
                error.getErrorMessage(requireContext()),
                1
            )
        }
    }

    private fun observeLists() {
        viewModel.getUsers().observe(viewLifecycleOwner) { friendsAdapter.submitList(it) }
        viewModel.friends.observe(viewLifecycleOwner) {
            // The request header is shown only while there is at least one request, so an empty
            // list leaves no orphan title above the connections.
            followRequestsHeader.setVisible(it.isNotEmpty())
            suggestionsAdapter.submitList(it)
        }
    }

    private fun observeState() {
        viewModel.getListingState().observe(viewLifecycleOwner) { state ->
            when (state) {
                // having something in the List is Idle
                is PagingState.Idle -> showList()
                // nothing in UI but a spinner is Loading
                is PagingState.Loading -> showLoading()
                is PagingState.Refreshing -> showRefreshing()
                // case of empty list, show only empty layout
                is PagingState.Empty -> showEmpty()
                // error for loading the whole fragment
                is PagingState.FullscreenError -> showError()
                // we reached the end of the list
                is PagingState.Finished -> showEndOfList()
                // a loading spinner will be displayed at the end of the List
                is PagingState.PagingError -> showLoadingFooter()
            }
        }
        // Request failures share one generic message, whatever error the event carries.
        viewModel.getRequestError().observeEvent(viewLifecycleOwner) {
            showSnackbar(this, R.string.an_error_occurred)
        }
    }

    /**
     * Each show* method sets all seven pieces of UI, so a state change never keeps leftovers from
     * the previous state. The empty and error views share one layout, so whichever of the two is
     * switched on must be called after the other one is switched off.
     */
    private fun showList() {
        setRecyclerVisible(true)
        setEmptyVisible(false)
        setLoadingVisible(false)
        setRefreshing(false)
        setEndVisible(false)
        setErrorVisible(false)
        setFooterVisible(false)
    }

    /**
     * setErrorVisible(false) runs first here because it rewrites the shared layout's text, image
     * and button; the later empty call then puts back the empty-state text.
     */
    private fun showEmpty() {
        setRecyclerVisible(false)
        setErrorVisible(false)
        setEmptyVisible(true)
        setLoadingVisible(false)
        setRefreshing(false)
        setEndVisible(false)
        setFooterVisible(false)
    }

    private fun showError() {
        setRecyclerVisible(false)
        setEmptyVisible(false)
        setLoadingVisible(false)
        setRefreshing(false)
        setEndVisible(false)
        setErrorVisible(true)
        setFooterVisible(false)
    }

    private fun showLoading() {
        setRecyclerVisible(false)
        setEmptyVisible(false)
        setLoadingVisible(true)
        setRefreshing(false)
        setEndVisible(false)
        setErrorVisible(false)
        setFooterVisible(false)
    }

    /**
     * A paging error keeps the loaded rows on screen and turns on the adapter footer instead of a
     * full-screen error.
     */
    private fun showLoadingFooter() {
        setRecyclerVisible(true)
        setEmptyVisible(false)
        setLoadingVisible(false)
        setRefreshing(false)
        setEndVisible(false)
        setErrorVisible(false)
        setFooterVisible(true)
    }

    private fun showEndOfList() {
        setRecyclerVisible(true)
        setEmptyVisible(false)
        setLoadingVisible(false)
        setRefreshing(false)
        setEndVisible(true)
        setErrorVisible(false)
        setFooterVisible(false)
    }

    /**
     * The swipe spinner is the only refresh indicator; every other state clears it, which stops
     * the animation started by a pull.
     */
    private fun showRefreshing() {
        setRecyclerVisible(true)
        setEmptyVisible(false)
        setLoadingVisible(false)
        setRefreshing(true)
        setEndVisible(false)
        setErrorVisible(false)
        setFooterVisible(false)
    }

    private fun setRecyclerVisible(visible: Boolean) {
        val recycler = binding.friendsRecycler
        recycler.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The empty text depends on the list kind: FOLLOWING shows the "not following anyone" string
     * and any other kind shows the "no followers" string. The button, image and subtitle are
     * hidden here, since the error state turns them on.
     */
    private fun setEmptyVisible(visible: Boolean) {
        val errorBinding = binding.errorView
        errorBinding.root.visibility = if (visible) View.VISIBLE else View.GONE
        errorBinding.noResultsDescription.setText(
            if (friendsType == FollowList.FOLLOWING) {
                R.string.not_following_anyone_yet 
            } else {
                R.string.no_followers_yet
            })
        errorBinding.noResultsButton.setGone()
        errorBinding.noResultsImage.setGone()
        errorBinding.noResultsSubtitle.setGone()
    }

    /**
     * Only visibility depends on the flag; text, image, button and the retry click are rewritten
     * on every call, even when hiding.
     */
    private fun setErrorVisible(visible: Boolean) {
        val errorBinding = binding.errorView
        errorBinding.root.visibility = if (visible) View.VISIBLE else View.GONE
            errorBinding.noResultsDescription.setText(R.string.an_error_occurred)
            errorBinding.noResultsButton.setVisible()
            errorBinding.noResultsImage.setVisible()
            errorBinding.noResultsImage.setImageResource(R.drawable.ic_no_connection)
            errorBinding.noResultsSubtitle.setGone()
            errorBinding.noResultsButton.onClick {
                // Retrying from the full-screen error restarts the whole screen load, not only the
                // next page.
                viewModel.initScreen()
            }
    }

    private fun setLoadingVisible(visible: Boolean) {
        val loader = binding.loadingIndicator
        loader.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @SuppressLint("InflateParams")
    private fun showFriendMenu(click: FriendsUiEvent.FriendRequestMoreOptions) {
        val popup = PopupMenu(requireContext(), click.clickedView)

        popup.menuInflater.inflate(R.menu.friend_more_menu, popup.menu)

        // Only the ignore item has an action, and the listener returns true for every item, so
        // each click counts as handled.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.ignore -> {
                    // The popup is dismissed before the request is ignored, so the menu closes
                    // whether or not the view model call succeeds.
                    popup.dismiss()
                    viewModel.ignoreFriendRequest(click.otherUser)
                }
            }
            true
        }

        popup.show()
    }

    private fun setFooterVisible(visible: Boolean) {
        friendsAdapter.setShowFooter(visible)
    }

    private fun setEndVisible(visible: Boolean) {
        // The end-of-list marker uses the adapter's header slot, not a separate view.
        friendsAdapter.setShowHeader(visible)
    }


    private fun setRefreshing(visible: Boolean) {
        binding.swipeContainer.isRefreshing = visible
    }

    private fun setupViews() {
        setupRefresh()
        setupRecycler()
    }

    private fun setupRefresh() {
        binding.swipeContainer.setOnRefreshListener {
            viewModel.refreshManually()
        }
    }

    /**
     * The layout manager is created locally because the load-more listener below needs the same
     * instance to track scrolling. The divider decoration is given a set holding only
     * FriendDelegate.type.
     */
    private fun setupRecycler() {
        binding.friendsRecycler.apply {
            val manager = LinearLayoutManager(context)
            val dividerItemDecoration =
                DividerItemDecoration(context, setOf(FriendDelegate.type))
            setHasFixedSize(true)
            addItemDecoration(dividerItemDecoration)
            layoutManager = manager

            val headerAdapters: List<RecyclerView.Adapter<*>>
            val connectionsHeader: ToggleableSpacerAdapter

            // Only followers mode puts the request section before the connections section;
            // following mode has no header adapters.
            if (friendsType == FollowList.FOLLOWERS) {
                headerAdapters = listOf(
                    followRequestsHeader,
                    suggestionsAdapter,
                    )
                val userText = R.string.friends_that_follow_you
                connectionsHeader = ToggleableSpacerAdapter(spacerHeight = userText)
            } else {
                headerAdapters = emptyList()
                val userText = R.string.friends_that_you_follow
                connectionsHeader = ToggleableSpacerAdapter(spacerHeight = userText)

            }

            // With isolation off, the child adapters share one view-type space and can reuse each
            // other's view holders, so their view type ids must not clash.
            val config = ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(false)
                .build()

            // The order of the adapters sets the order on screen: request header, requests,
            // section title, then the paged list.
            adapter = ConcatAdapter(config, *headerAdapters.toTypedArray(), connectionsHeader, friendsAdapter)
            addLoadMoreListener(manager) {
                viewModel.loadNextPage()
            }
        }
    }

    private fun openProfileScreen(userId: String) {
        // The fragment must be hosted in HomeActivity, because this cast throws for any other
        // host.
        val testActivity = requireActivity() as HomeActivity
        testActivity.showUserProfile(userId)
    }

    companion object {
        /**
         * The bundle keys here must match the ones read by the lazy argument fields above; the
         * list kind is stored as a Parcelable.
         */
        fun newInstance(
            connectionKind: FollowList,
            scopeId: String,
        ): OwnFriendsFragment = OwnFriendsFragment().apply {
            arguments = bundleOf(
                "bundle_key_scope_id" to scopeId,
                "bundle_key_friends_type" to connectionKind,
            )
        }
    }

}
