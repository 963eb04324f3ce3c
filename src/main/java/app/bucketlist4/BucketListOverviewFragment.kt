/*
 * Watches the view model's bucket-list resource and renders each update. The adapter always gets
 * the current data, and the spinner and pull-to-refresh follow the loading state. A failure puts
 * the empty state over the list. Every use of the adapter and the view model goes through
 * getAdapter and getViewModel, so overriding them changes both what is drawn and what the reload
 * actions call.
 */
package app.bucketlist4

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.bucketlist3.BucketListDialog
import app.faults.SyncException
import app.gohere.kilivilla.R
import app.model2.BucketListInfo
import app.result.Resource
import app.result.ResourceStatus
import app.buckets.SelectableBucketListInfo
import app.ui.binding.ReviewListBinding
import app.ui.getErrorMessage
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.viewBinding

/**
 * The user's bucket lists: open a list, add a new one, pull to reload. Subclasses may swap the
 * adapter and view model (BucketListDialog makes the rows selectable).
 */
open class BucketListOverviewFragment : Fragment(R.layout.fragment_bucket_list_overview) {

    /**
     * Reads requireView(), so the binding is only usable while the fragment has a view.
     */
    protected val binding by viewBinding { ReviewListBinding.bind(requireView()) }

    /**
     * A Koin view model scoped to this fragment. Subclasses can supply another one through
     * getViewModel.
     */
    private val overviewViewModel: BucketListViewModel by viewModel()

    /**
     * Lazy, so the reference to the overridable onBucketListClicked is only taken on first use.
     * Rows here show no checkbox.
     */
    private val overviewAdapter: BucketListAdapter by lazy {
        BucketListAdapter(onClick = ::onBucketListClicked, showCheckBox = false)
    }

    /**
     * Overridable so that a subclass renders and reloads with its own adapter. The code of this
     * class only reaches the adapter through this getter.
     */
    open fun getAdapter(): BucketListAdapter = overviewAdapter

    open fun getViewModel(): BucketListViewModel = overviewViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = getAdapter()
        // A pull reloads the lists. render turns the pull indicator off once the status is no
        // longer Loading.
        binding.swipeContainer.setOnRefreshListener { getViewModel().loadBucketLists() }
        binding.addButton.setOnClickListener { onAddListClicked() }
        // Bound to viewLifecycleOwner, so observation stops when the view is destroyed, not when
        // the fragment is.
        getViewModel().bucketLists.observe(viewLifecycleOwner, ::render)
    }

    private fun render(resource: Resource<List<SelectableBucketListInfo>>) {
        val loading = resource.status is ResourceStatus.Loading
        // The full-screen spinner only shows when there is nothing to show yet.
        binding.progressIndicator.isVisible = loading && resource.data.isNullOrEmpty()
        // Covers both success and failure, so the pull indicator never stays on after a finished
        // load.
        if (!loading) {
            binding.swipeContainer.isRefreshing = false
        }
        // Submitted in every state, so cached data stays on screen while loading or after a
        // failure. Null data clears the list.
        getAdapter().submitList(resource.data.orEmpty())
        val status = resource.status
        // A failure shows the empty state, and the next result that is not Loading hides it again.
        // A Loading result leaves it as it is.
        if (status is ResourceStatus.Failure) {
            showError(status.error)
        } else if (!loading) {
            binding.emptyState.root.isVisible = false
        }
    }

    /**
     * The cast throws if the host activity is not a HomeActivity.
     */
    open fun onBucketListClicked(bucketList: BucketListInfo) {
        (requireActivity() as HomeActivity).showBucketList(bucketList.id)
    }

    /**
     * A new list is created in the name dialog without a list id.
     */
    private fun onAddListClicked() {
        // Uses the child fragment manager, so the dialog is tied to this fragment.
        BucketListDialog().show(childFragmentManager, "CreateBucketListDialog")
    }

    /**
     * Open so that subclasses can present errors in their own way. The primary button and the
     * subtitle are always hidden. Only the retry case shows the single button.
     */
    open fun showError(throwable: Throwable) {
        val emptyState = binding.emptyState
        emptyState.root.isVisible = true
        emptyState.noResultsButtonPrimary.isVisible = false
        emptyState.noResultsSubtitle.isVisible = false
        if (throwable is SyncException) {
            // No lists yet: invite the user to add the first one.
            emptyState.noResultsImage.setImageResource(R.drawable.ic_heart_outlined)
            emptyState.noResultsDescription.setText(R.string.create_list_and_start)
            emptyState.noResultsButton.isVisible = false
        } else {
            emptyState.noResultsImage.setImageResource(R.drawable.ic_no_connection)
            emptyState.noResultsDescription.text = throwable.getErrorMessage(requireContext())
            emptyState.noResultsButton.setText(R.string.retry)
            emptyState.noResultsButton.isVisible = true
            // Retry reloads through getViewModel, so a subclass's view model is the one that
            // reloads.
            emptyState.noResultsButton.setOnClickListener { getViewModel().loadBucketLists() }
        }
    }
}
