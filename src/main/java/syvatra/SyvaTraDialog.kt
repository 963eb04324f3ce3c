/*
 * Full-screen dialog that shows a shared bucket list and lets the user save its places as a new
 * list of their own. Its view model is keyed by the list id in the fragment arguments, so
 * instances must come from newInstance. One RecyclerView shows a header row from ActionHandler
 * followed by the places. The dialog observes the list state to switch between progress, error and
 * content, and it observes the create result to open the new list and close itself.
 */
package syvatra

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import app.gohere.kilivilla.R
import app.buckets.BucketListPlace
import util.observeEvent
import util.viewBinding
import dev.chrisbanes.insetter.applyInsetter
import app.model2.BucketList
import app.model2.BucketListInfo2
import app.ui.binding.ResultsListBinding as DialogSyvaTraBinding
import nl.selsaren.gohere.ui.feed.ScrollToTopOnRefresh
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.bucketlist.detail.PlaceListAdapter
import app.result.ResourceStatus
import sharing.SyvaTra
import app.ui.getErrorMessage
import app.ui.setGone
import app.ui.showSnackbar
import app.ui.setVisible

/** Shows a shared bucket list and lets the user save it as a new list. */
class SyvaTraDialog : DialogFragment(R.layout.dialog_shared_bucket_list) {

    private val binding by viewBinding { DialogSyvaTraBinding.bind(requireView()) }
    private val viewModel by viewModel<BucketListViewModel> {
        // The !! throws if the arguments lack this key, which newInstance always sets.
        parametersOf(requireArguments().getString("key_bucket_list_id")!!)
    }

    private val actionHandler by lazy { ActionHandler() }

    private val shareSelection by lazy { PlaceListAdapter() }

    /**
     * The header adapter comes first, so the action row sits above the places.
     */
    private val adapter by lazy { ConcatAdapter(actionHandler, shareSelection) }

    private var scrollToTopHelper: ScrollToTopOnRefresh? = null
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTheme() = R.style.Theme_AppTheme_FullScreenDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        // The app bar is padded for the status bar and the bottom action overlay for the
        // navigation bar, so neither sits under system bars.
        binding.appbarLayout.applyInsetter {
            type(statusBars = true) { padding(top = true) }
        }
        binding.actionOverlay.applyInsetter {
            type(navigationBars = true) {
                padding(bottom = true)
            }
        }
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        binding.recycler.apply {
            setHasFixedSize(true)
            adapter = this@SyvaTraDialog.adapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        // The helper observes the view lifecycle so it lives only as long as the current view.
        scrollToTopHelper = ScrollToTopOnRefresh(binding.recycler).apply {
            observeLifecycle(viewLifecycleOwner)
        }
    }

    private fun observeViewModel() {
        // A loading event has no data and is not an error, so neither branch runs and nothing
        // happens.
        viewModel.newListResultLiveData.observeEvent(viewLifecycleOwner) {
            val bucketListId = it.data
            if (bucketListId != null) {
                showSnackbar(R.string.new_list_created)
                // Requires the host activity to be HomeActivity; the list is opened there before
                // the dialog closes.
                homeActivity().showBucketList(bucketListId)
                dismiss()
            } else if (it.isError) {
                showSnackbar(R.string.an_error_occurred)
            }
        }
        // States other than Loading, Failure and Empty match no branch and leave the views as they
        // are.
        viewModel.bucketListLiveData.observe(viewLifecycleOwner) { res ->
            when {
                res.status is ResourceStatus.Loading -> {
                    binding.progress.setVisible()
                    binding.noResults.setGone()
                }
                // A list with no places reaches this branch as a sync error, even though the state
                // carries the list.
                res.status is ResourceStatus.Failure -> {
                    binding.progress.setGone()
                    binding.noResults.setVisible()
                    showError((res.status as ResourceStatus.Failure).error)
                }
                res.status is ResourceStatus.Empty -> {
                    binding.progress.setGone()
                    binding.noResults.setGone()
                    // The !! relies on the Empty state always carrying a list.
                    showBucketList(res.data!!)
                }
            }
        }
    }

    private fun showError(e: Throwable) {
        binding.noResults.setVisible()
        // Views are looked up by id inside the empty-state layout, and the message comes from the
        // error itself.
        requireView().findViewById<TextView>(R.id.noResultsText).text = e.getErrorMessage(requireContext())
        requireView().findViewById<Button>(R.id.noResultsButton).apply {
            // The retry button restarts loading through the view model, which moves the state back
            // through its steps.
            setOnClickListener(::onRetryClick)
        }.setVisible()
        requireView().findViewById<Button>(R.id.noResultsButtonPrimary).setGone()
        requireView().findViewById<ImageView>(R.id.noResultsImage).run {
            setImageResource(R.drawable.ic_no_connection)
            setVisible()
        }
    }

    private fun onRetryClick(view: View) {
        viewModel.loadBucketList()
    }

    private fun showBucketList(bucketList: BucketList) {
        shareSelection.submitList(
            bucketList.places.map { BucketListPlace(it, isShared = true) }
        ) { scrollToTopHelper?.clearPendingAction() }
        bucketList.user.let {
            val localizedName = bucketList.getLocalizedName(requireContext())
            // The header shows the list's localized name and its owner's id, name and avatar.
            val syvaTra =         SyvaTra(
                listName = localizedName,
                user = BucketListInfo2(it.id, it.fullName, it.avatarUrl)
            )
            actionHandler.setItem(syvaTra)

        }

        // The listener is set again on each emission, so saving always uses the most recently
        // shown list.
        binding.actionSaveOpen.setOnClickListener { view ->
            viewModel.createBucketList(
                bucketList.getLocalizedName(requireContext()), bucketList
            )
        }
    }

    private fun onNavigationClick(view: View) {
        dismiss()
    }

    private fun homeActivity() = requireActivity() as HomeActivity

    companion object {

        fun newInstance(bucketListId: String): SyvaTraDialog {
            return SyvaTraDialog().apply {
                // The key must match the one read when the view model is created.
                arguments = bundleOf("key_bucket_list_id" to bucketListId)
            }
        }
    }
}
