/*
 * Shows a paged feed in a RecyclerView with swipe-to-refresh, and sends item, media, link, profile
 * and login clicks to other activities, custom tabs or the hosting HomeActivity. Pages from the
 * view model's feedData are submitted to the FeedAdapter. The adapter's load-state listener
 * reports each change to the view model. The ActionStatus values observed from
 * viewModel.loadStates then drive updateStatus, which switches the refresh indicator, progress
 * view, list and empty-state view. The adapters are kept for the whole fragment, while the view
 * and its RecyclerView are rebuilt on each onViewCreated.
 */
package feed

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import app.gohere.kilivilla.R
import feed.item.FeedItem
import app.ui.binding.FeedBinding
import util.viewBinding
import dev.chrisbanes.insetter.applyInsetter
import app.faults.SyncException
import app.loadstate.RetryLoadStateAdapter as FeedLoadStateAdapter
import app.model2.Advertorial
import app.model2.AuthConfig
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.common.gallery.ImageGalleryActivity
import nl.selsaren.gohere.ui.feed.ScrollToTopOnRefresh
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.result.ActionStatus
import app.ui.openCustomTab
import app.ui.setGone
import app.ui.setSwipeRefreshColors
import app.ui.setVisible
import app.ui.showSnackbarWithAction

class FeedFragment : Fragment(R.layout.fragment_feed) {

    private val binding by viewBinding { FeedBinding.bind(requireView()) }
    private val viewModel: FeedViewModel by viewModel()
    /**
     * Created anew for each view in setupRecyclerView and null before that, so updateStatus
     * reaches it only through a safe call.
     */
    private var scrollToTopOnRefresh: ScrollToTopOnRefresh? = null

    /**
     * The cast throws if the fragment is hosted by any other activity.
     */
    private val homeActivity: HomeActivity
        get() = requireActivity() as HomeActivity
    /**
     * Built on first access with no synchronisation, so it must first be touched on the main
     * thread. The bookmark callback captures homeActivity at that moment, so an activity must
     * already be attached.
     */
    private val presenter by lazy(mode = LazyThreadSafetyMode.NONE) {
        FeedAdapter(
            onItemClick = ::onItemClick,
            onMediaClick = ::openImageGallery,
            onWeblinkClick = ::onWebLinkClick,
            onAdvertorialClick = ::onAdvertorialClick,
            onLoginClick = ::onLoginClick,
            onProfileClick = ::onProfileClick,
            onBookmarkClick = homeActivity::savePlaceToBucketListPublic,
        ).apply {
            // Every load-state change is forwarded to the view model together with the current
            // item count.
            addLoadStateListener { loadStates ->
                viewModel.updateLoadState(loadStates, itemCount)
            }
        }
    }
    /**
     * The footer's retry action calls presenter.retry, which repeats the failed page load.
     */
    private val loadingAdapter by lazy { FeedLoadStateAdapter { presenter.retry() } }

    /**
     * This wrapped adapter, not presenter, is set on the RecyclerView, so the loading footer
     * appears below the items.
     */
    private val footerAdapter by lazy(LazyThreadSafetyMode.NONE) { presenter.withLoadStateFooter(loadingAdapter) }

    private fun onLoginClick() {
        AuthenticationActivity.startForResultFromActivity(requireActivity(), AuthConfig(optional = true))
    }

    private fun onProfileClick(userId: String) {
        // A match with the signed-in user's id opens the tab from selectTabThree. A null id never
        // matches, so showUserProfile is used.
        if (viewModel.userIdLiveData.value == userId) {
            homeActivity.selectTabThree()
        } else {
            homeActivity.showUserProfile(userId)
        }
    }

    private fun onWebLinkClick(link: String) {
        requireActivity().openCustomTab(link)
    }

    private fun openImageGallery(images: List<String>, currentPosition: Int) {
        ImageGalleryActivity.launchWithUrls(requireActivity(), images, currentPosition)
    }

    /**
     * A SyncException shows the empty view without a button. Any other error shows a snackbar with
     * a refresh action when items are listed, otherwise a full empty state whose button refreshes.
     */
    private fun showError(error: Throwable) {
        if (error is SyncException) {
            binding.noResults.root.setVisible()
            binding.noResults.noResultsDescription.text = getString(R.string.no_results_found)
            binding.noResults.noResultsButton.setGone()
            binding.noResults.noResultsImage.setImageResource(R.drawable.ic_tabbar_icon_activity)
            binding.noResults.noResultsImage.setVisible()
        } else {
            if (presenter.itemCount > 0) {
                binding.root.showSnackbarWithAction(getString(R.string.something_went_wrong)) {
                    presenter.refresh()
                }
            } else {
                binding.noResults.root.setVisible()
                binding.noResults.noResultsDescription.text = getString(R.string.something_went_wrong)
                binding.noResults.noResultsButton.setOnClickListener { presenter.refresh() }
                binding.noResults.noResultsImage.setImageResource(R.drawable.ic_no_connection)
                binding.noResults.noResultsImage.setVisible()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loadStates.observe(viewLifecycleOwner) { loadStates ->
            updateStatus(loadStates)
        }
        viewModel.feedData.observe(viewLifecycleOwner) { places ->
            bindPlaces(places)
        }
    }

    /**
     * Only Saving shows the swipe spinner, and only Idle shows the progress view. For example,
     * Failure with zero items hides the list and shows the error state from showError.
     */
    private fun updateStatus(loadStates: ActionStatus) {
        val loading = loadStates is ActionStatus.Saving
        binding.swipeContainer.isRefreshing = loading
        binding.progress.isVisible = loadStates is ActionStatus.Idle
        // The list stays visible while refreshing so the swipe indicator shows above the old items
        binding.feedRecyclerView.isVisible = loadStates is ActionStatus.Done || loadStates is ActionStatus.Saving ||
            (loadStates is ActionStatus.Failure && presenter.itemCount > 0)
        if (loadStates is ActionStatus.Failure) {
            showError(loadStates.error)
        }
        // A finished load removes any empty or error view left by an earlier failure and drops a
        // pending scroll request.
        if (loadStates is ActionStatus.Done) {
            binding.noResults.root.setGone()
            scrollToTopOnRefresh?.clearPendingAction()
        }
    }

    private fun bindPlaces(places: PagingData<FeedItem>) {
        // Tied to the view's lifecycle, so collecting pages stops when the view is destroyed.
        presenter.submitData(viewLifecycleOwner.lifecycle, places)
    }

    private fun setupRecyclerView() = binding.feedRecyclerView.run {
        setHasFixedSize(true)
        adapter = footerAdapter
        val recyclerView = this
        // presenter and footerAdapter outlive the view. Detaching the adapter on destroy keeps
        // them from holding the old RecyclerView.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                recyclerView.adapter = null
            }
        })
        scrollToTopOnRefresh = ScrollToTopOnRefresh(binding.feedRecyclerView).also {
            it.observeLifecycle(viewLifecycleOwner)
        }
        binding.swipeContainer.run {
            // A refresh reloads from the first page, and its load states come back through the
            // listener registered on presenter.
            setOnRefreshListener {
                presenter.refresh()
            }
            setSwipeRefreshColors(R.array.swipeRefreshColors)
        }
    }

    /**
     * The link opens only when present, but the click is tracked in either case.
     */
    private fun onAdvertorialClick(advertorial: Advertorial) {
        advertorial.link?.let { link ->
            onWebLinkClick(link)
        }
        viewModel.trackAdvertorialClick(advertorial)
    }

    private fun onItemClick(feedItem: FeedItem) {
        // Only Facebook and Review items are handled. A click on any other type throws and ends
        // the app.
        when (feedItem) {
            is FeedItem.Facebook -> {
                // Prefer the url of a shared attachment over the post's own link
                val postLink = feedItem.content.attachments.firstOrNull { it.type == "share" }?.url
                    ?: feedItem.content.link
                onWebLinkClick(postLink)
            }
            is FeedItem.Review -> {
                homeActivity.showReviewDetail(feedItem.item)
            }
            else -> {
                throw IllegalArgumentException("Unsupported item: $feedItem")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBarLayout.applyInsetter {
            type(statusBars = true) {
                padding(vertical = true)
            }
        }
        // The list is set up before observing, so scrollToTopOnRefresh exists before the first
        // status arrives.
        setupRecyclerView()
        observeViewModel()
    }
}
