/*
 * Shows one bucket list's places and lets the user remove a place, share the list or open its
 * settings. The fragment must be built through newInstance, since the list id is read from its
 * arguments and used as the view model's parameter. onViewCreated wires the views first and then
 * observes the view model. Each bucketListState value flows through updateViews, which sets the
 * progress, empty or error state, the list and the toolbar. One-shot events from the view model
 * are shown either as a toast or as a share chooser.
 */
package app.bucketlist.detail

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import app.gohere.kilivilla.R
import app.bucketlist5.BucketListSettingsFragment
import app.buckets.BucketListPlace
import app.ui.binding.ContentListBinding as FragmentBucketListDetailBinding
import app.ui.binding.NoResultsBinding
import dev.chrisbanes.insetter.applyInsetter
import app.faults.SyncException
import app.model2.BucketList
import app.model2.Place
import nl.selsaren.gohere.ui.feed.ScrollToTopOnRefresh
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.result.Resource
import app.result.ResourceStatus
import app.ui.setGone
import app.ui.setVisible
import app.ui.showToast
import app.ui.canHandleIntent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import util.observeEvent
import util.viewBinding

/**
 * View a bucket list.
 *
 * Places can be removed from the list and the list can be shared.
 */
class BucketListDetailFragment : Fragment(R.layout.fragment_bucket_list_detail) {

    private val binding by viewBinding { FragmentBucketListDetailBinding.bind(requireView()) }

    /**
     * Throws if the arguments or the key are missing, so creating the fragment without newInstance
     * fails the first time this is read.
     */
    private val bucketListId: String by lazy { requireArguments().getString(KEY_BUCKET_LIST_ID)!! }
    /**
     * Reading the view model forces the lazy id, so this must happen after the arguments are
     * attached.
     */
    private val viewModel: BucketListDetailViewModel by viewModel {
        parametersOf(bucketListId)
    }

    /**
     * Created once per fragment instance and reattached to each new RecyclerView, so it can
     * outlive a destroyed view.
     */
    private val adapter: PlaceListAdapter by lazy {
        PlaceListAdapter(
            onItemClick = ::navigateToPlaceDetail,
            onBookmarkClick = ::askRemovePlaceConfirmation
        )
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    private val homeActivity: HomeActivity get() = requireActivity() as HomeActivity
    /**
     * Set in setupViews and tied to the view lifecycle through observeLifecycle.
     */
    private var scrollToTop: ScrollToTopOnRefresh? = null

    companion object {
        private const val KEY_BUCKET_LIST_ID = "key_bucket_list_id"

        /**
         * Create a new instance of this fragment.
         */
        fun newInstance(bucketListId: String) = BucketListDetailFragment().apply {
            arguments = bundleOf(KEY_BUCKET_LIST_ID to bucketListId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        // Pads only the top margin of the app bar by the status bar inset, so the toolbar sits
        // below the status bar.
        binding.appBar.applyInsetter {
            type(statusBars = true) { margin(false, true) }
        }

        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.toolbar.setOnMenuItemClickListener(::onMenuItemSelected)

        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        binding.contentRecycler.apply {
            setHasFixedSize(true)
            adapter = this@BucketListDetailFragment.adapter
            addItemDecoration(divider)
        }

        scrollToTop = ScrollToTopOnRefresh(binding.contentRecycler).apply {
            observeLifecycle(viewLifecycleOwner)
        }
    }

    private fun onNavigationClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Does nothing until the list data has loaded. The built texts go to the view model,
            // and the resulting intent comes back through shareIntent to shareList.
            R.id.share -> viewModel.bucketListState.value?.data?.let { list ->
                val listName = list.getLocalizedName(requireContext())
                val title = getString(R.string.user_shared_list_with_you, list.user.fullName, listName)
                val description = getString(R.string.share_list_description)
                viewModel.requestShareBucketList(title, description, list)
            }
            R.id.settings ->
                BucketListSettingsFragment.newInstance(bucketListId = bucketListId)
                    .show(childFragmentManager, "BucketListSettingsDialogFragment")
        }
        // Returns true for every item id, including ids it does not handle.
        return true
    }

    private fun navigateToPlaceDetail(place: Place) {
        homeActivity.showPlaceDetail(place)
    }

    private fun shareList(intent: Intent) {
        // Shows a toast instead of the chooser when no installed activity can handle the intent,
        // so startActivity is not called with nothing to resolve it.
        if (canHandleIntent(
                intent,
                requireContext()
            )
        ) {
            startActivity(Intent.createChooser(intent, null))
        } else {
            requireContext().showToast(
                getString(R.string.share_list_failed)
            )
        }
    }

    private fun askRemovePlaceConfirmation(place: Place) {
        // The removal happens only on confirmation, and its outcome reaches the screen through
        // bucketListState like any other change.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.are_you_sure_remove_place)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.removePlace(place)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun observeViewModel() {
        viewModel.bucketListState.observe(viewLifecycleOwner) { resource -> updateViews(resource) }

        viewModel.message.observeEvent(viewLifecycleOwner) { msg ->
            requireContext().showToast(msg)
        }
        viewModel.shareIntent.observeEvent(viewLifecycleOwner, ::shareList)
    }

    /**
     * All three steps read the same resource, so every state change refreshes the progress, error
     * and list views together.
     */
    private fun updateViews(resource: Resource<BucketList>) {
        updateProgress(resource)
        updateEmptyState(resource)
        updateList(resource)
    }

    private fun updateList(resource: Resource<BucketList>) {
        // With null data, for example while loading before any data exists, this yields an empty
        // list that clears the adapter and hides share.
        val places = resource.data?.places.orEmpty()

        val uiPlaces = places.map { BucketListPlace(it) }

        // The callback runs only after the diff is applied, so the pending scroll action is
        // cleared once the new items are shown.
        adapter.submitList(uiPlaces) {
            scrollToTopAfterUpdate()
        }

        // The title becomes null when there is no data.
        binding.toolbar.title = resource.data?.getLocalizedName(requireContext())

        binding.toolbar.menu.findItem(R.id.share).isVisible = uiPlaces.isNotEmpty()
    }

    private fun scrollToTopAfterUpdate() {
        scrollToTop?.clearPendingAction()
    }

    private fun updateEmptyState(resource: Resource<BucketList>) {
        // Visibility follows isError, while the view's content is set only when the status is
        // Failure.
        binding.noResults.root.isVisible = resource.isError

        if (resource.status is ResourceStatus.Failure) {
            showError(resource.status.error)
        }
    }

    private fun updateProgress(resource: Resource<BucketList>) {
        binding.progress.isVisible = resource.status is ResourceStatus.Loading
    }


    private fun showError(error: Throwable) {
        val noResultsBinding: NoResultsBinding = binding.noResults

        // A SyncException shows the empty "no places yet" state with the primary explore button.
        // Any other error shows the retry button, and each branch hides the other branch's button.
        if (error is SyncException) {
            noResultsBinding.root.setVisible()
            noResultsBinding.noResultsDescription.setText(R.string.no_places_yet)
            noResultsBinding.noResultsImage.setImageResource(R.drawable.ic_heart_outlined)
            noResultsBinding.noResultsImage.setVisible()
            noResultsBinding.noResultsButton.setGone()
            noResultsBinding.noResultsButtonPrimary.setVisible()
            noResultsBinding.noResultsButtonPrimary.setText(R.string.explore)
            noResultsBinding.noResultsButtonPrimary.setOnClickListener(::onExploreClick)
        } else {
            noResultsBinding.root.setVisible()
            noResultsBinding.noResultsDescription.setText(R.string.something_went_wrong)
            noResultsBinding.noResultsButton.setOnClickListener(::onRetryClick)
            noResultsBinding.noResultsImage.setImageResource(R.drawable.ic_no_connection)

            noResultsBinding.noResultsButton.setVisible()
            noResultsBinding.noResultsButtonPrimary.setGone()
            noResultsBinding.noResultsImage.setVisible()
        }
    }

    private fun onRetryClick(view: View) {
        // Reloads the list, and the new state arrives through the bucketListState observer.
        viewModel.loadBucketList()
    }

    private fun onExploreClick(view: View) {
        // Leaves this list by switching the host activity to its first tab.
        homeActivity.selectTabOne()
    }

}
