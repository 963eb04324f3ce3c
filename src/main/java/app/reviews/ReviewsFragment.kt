/*
 * Lists reviews in a paged RecyclerView with a load-state footer, pull-to-refresh, and edit and
 * delete actions for each review. The view model is built with the ProfileMode taken from the
 * arguments that createArgs writes. Paging data from pagedReviews goes into the adapter, and its
 * load states go back to the view model with the item count. The view model's footerState then
 * drives the spinner, indicator, list visibility and error views. A confirmed delete goes to the
 * view model, and an Empty deleteResult reloads the list.
 */
package app.reviews

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.gohere.kilivilla.R
import app.ui.binding.ReviewsBinding as FragmentReviewsBinding
import app.faults.SyncException
import app.ui.setSwipeRefreshColors
import app.ui.setGone as gone
import app.ui.showConfirmationDialog
import app.ui.showSnackbarWithAction as showRetry
import app.ui.showSnackbar
import app.ui.setVisible as visible
import util.viewBinding
import util.observeEvent
import app.loadstate.RetryLoadStateAdapter
import user.reviews.UserReviewItem
import app.model2.ProfileMode
import app.model2.Review
import nl.selsaren.gohere.ui.feed.ScrollToTopOnRefresh
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import user.reviews.UserReviewAdapter
import app.result.ActionStatus
import app.result.ResourceStatus
import review.WriteReview

class ReviewsFragment : Fragment(R.layout.fragment_reviews) {

    private val binding: FragmentReviewsBinding by viewBinding { FragmentReviewsBinding.bind(requireView()) }

    private val profileMode: ProfileMode by lazy {
        // The !! throws if the arguments lack this key or hold null there; createArgs below writes
        // the same key.
        requireArguments().getParcelable<ProfileMode>("bundle_key_profile_mode")!!
    }

    private val viewModel: ReviewsViewModel by viewModel { parametersOf(profileMode) }

    /**
     * Built on first access through footerAdapter in setupRecyclerView. Creating it evaluates
     * homeActivity, so the fragment must then be attached to a HomeActivity. The load-state
     * listener is added once, and each load-state change reports to the view model with the
     * current item count.
     */
    private val controller by lazy(LazyThreadSafetyMode.NONE) {
        UserReviewAdapter(
            onItemClick = ::onReviewClick,
            onPresentOptions = ::onPresentReviewOptions,
            onBookmarkClick = homeActivity::savePlaceToBucketListPublic,
        ).also { adapter ->
            adapter.mode = profileMode
            adapter.addLoadStateListener { loadStates ->
                viewModel.updateFooterState(loadStates, adapter.itemCount)
            }
        }
    }

    /**
     * The footer's retry callback asks the adapter to retry, so a failed page load can be repeated
     * from the footer.
     */
    private val loadStateAdapter = lazy { RetryLoadStateAdapter { controller.retry() } }

    /**
     * Wraps controller with the load-state footer appended; this combined adapter, not controller,
     * is what the RecyclerView shows.
     */
    private val footerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        controller.withLoadStateFooter(loadStateAdapter.value)
    }

    /**
     * Null until setupRecyclerView runs, hence the safe call in onPagingData.
     */
    private var scrollToTop: ScrollToTopOnRefresh? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeData()
    }

    private fun setupViews() {
        setupRecyclerView()
        setupSwipeRefresh()
    }

    private fun setupRecyclerView() {
        with(binding.reviewsRecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = footerAdapter
            val recyclerView = this
            // controller and footerAdapter live as long as the fragment, so clearing the adapter
            // when the view's lifecycle ends unhooks them from this RecyclerView before a new view
            // reuses them.
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    recyclerView.adapter = null
                }
            })
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

            // Setup scroll to top on refresh
            scrollToTop = ScrollToTopOnRefresh(this).also {
                it.observeLifecycle(viewLifecycleOwner)
            }
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeContainer.apply {
            setOnRefreshListener { onRefresh() }
            setSwipeRefreshColors(R.array.swipeRefreshColors)
        }
    }

    private fun observeData() {
        viewModel.pagedReviews.observe(viewLifecycleOwner) { pagingData ->
            onPagingData(pagingData)
        }

        viewModel.footerState.observe(viewLifecycleOwner) { status ->
            updateUiState(status)
        }

        // Failure shows an error snackbar. Empty reloads the list so the deleted review
        // disappears. Every other status is ignored.
        viewModel.deleteResult.observeEvent(viewLifecycleOwner) {
            when (it) {
                is ResourceStatus.Failure -> {
                    showSnackbar(R.string.an_error_occurred)
                }
                is ResourceStatus.Empty -> {
                    controller.refresh()
                }
                else -> {
                    // No action needed for other statuses
                }
            }
        }
    }

    private fun onRefresh() {
        controller.refresh()
    }

    private fun onPagingData(pagingData: PagingData<UserReviewItem>) {
        // Passing the view lifecycle ties the paging submission to the view. The pending scroll
        // action is cleared after each new submission.
        controller.submitData(viewLifecycleOwner.lifecycle, pagingData)
        scrollToTop?.clearPendingAction()
    }

    /**
     * Saving shows the swipe spinner and Idle shows the loading indicator. The list is shown for
     * Done or Saving, or whenever items already exist. For example, a Failure with 3 loaded items
     * keeps the list visible, and showError then offers a snackbar retry. Any status other than
     * Failure hides the empty state.
     */
    private fun updateUiState(status: ActionStatus) = binding.run {
        swipeContainer.isRefreshing = status is ActionStatus.Saving

        loadingIndicator.isVisible = status is ActionStatus.Idle

        reviewsRecyclerView.visibility = if (
            status is ActionStatus.Done ||
            status is ActionStatus.Saving ||
            controller.itemCount > 0
        ) View.VISIBLE else View.GONE

        if (status is ActionStatus.Failure) {
            showError(status.error)
        } else {
            emptyState.root.gone()
        }
    }

    private fun showError(e: Throwable) = binding.apply {
        // A SyncException shows a plain no-results message with no button or image. Other errors
        // with items on screen get a retry snackbar so the list stays usable. Other errors on an
        // empty list fill the empty state with a retry button and a no-connection image.
        if (e is SyncException) {
            emptyState.root.visible()
            emptyState.noResultsDescription.setText(R.string.no_results_found)
            emptyState.noResultsButton.gone()
            emptyState.noResultsImage.gone()
        } else if (controller.itemCount > 0) {
            root.showRetry(getString(R.string.something_went_wrong)) { controller.refresh() }
        } else {
            emptyState.root.visible()
            emptyState.noResultsDescription.setText(R.string.something_went_wrong)
            emptyState.noResultsButton.setOnClickListener { onRetryClick(it) }
            emptyState.noResultsImage.setImageResource(R.drawable.ic_no_connection)
            emptyState.noResultsImage.visible()
        }
    }

    private fun onRetryClick(view: View) {
        controller.refresh()
    }

    /**
     * Each access casts the current activity, so it throws when the fragment is detached or hosted
     * by another activity type.
     */
    private val homeActivity: HomeActivity get() = requireActivity() as HomeActivity

    private fun onReviewClick(review: Review) {
        homeActivity.showReviewDetail(review)
    }

    private fun onPresentReviewOptions(review: Review, anchor: View) {
        PopupMenu(requireContext(), anchor).apply {
            menuInflater.inflate(R.menu.edit_review_menu, menu)
            setOnMenuItemClickListener { item -> onReviewMenuItemClick(this, review, item) }
            show()
        }
    }

    /**
     * Returns true for every item, so the click counts as handled even when the id matches neither
     * edit nor delete.
     */
    private fun onReviewMenuItemClick(popupMenu: PopupMenu, review: Review, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit -> {
                popupMenu.dismiss()
                openEditReview(review)
            }
            R.id.delete -> {
                popupMenu.dismiss()
                showDeleteConfirmation(review)
            }
        }
        return true
    }

    private fun showDeleteConfirmation(review: Review) {
        // The supplied callback requests the delete first, then closes the dialog.
        showConfirmationDialog(
            requireActivity(),
            getString(R.string.delete_review),
            getString(R.string.are_you_sure_delete_review),
            getString(R.string.cancel),
            getString(R.string.delete)
        ) { dialog, _ ->
            deleteReview(review)
            dialog.dismiss()
        }
    }

    private fun openEditReview(review: Review) {
        homeActivity.onItemAction(WriteReview.EditReview(review))
    }

    private fun deleteReview(review: Review) {
        viewModel.deleteReview(review)
    }

    companion object {
        /**
         * Builds the arguments this fragment requires; the key must match the one profileMode
         * reads.
         */
        fun createArgs(profileMode: ProfileMode): Bundle {
            return bundleOf("bundle_key_profile_mode" to profileMode)
        }
    }
}
