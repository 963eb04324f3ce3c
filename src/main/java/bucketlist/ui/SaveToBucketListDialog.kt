/*
 * Full-screen dialog that saves a place to the bucket lists the user selects. It embeds
 * BucketListDialog as a child fragment, which resolves its SelectableBucketListViewModel from this
 * dialog's store, so the selection made there is what saveChanges acts on. This dialog observes
 * the status, error events and change state, and it closes once a status of Empty arrives.
 */
package bucketlist.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.commit
import app.bucketlist3.BucketListDialog as FilterBucketListDialog
import app.gohere.kilivilla.R
import app.result.Resource
import app.result.ResourceStatus
import util.viewBinding
import util.observeEvent
import app.ui.showSnackbar
import dev.chrisbanes.insetter.applyInsetter
import app.ui.binding.CreateListBinding as DialogSavePlaceToBucketListBinding
import app.model2.PlaceWithImage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SaveToBucketListDialog : DialogFragment(R.layout.dialog_save_place_to_bucket_list) {
    private val binding: DialogSavePlaceToBucketListBinding by viewBinding { DialogSavePlaceToBucketListBinding.bind(requireView()) }
    /**
     * Read lazily from the arguments set by newInstance, and throws if the dialog was created
     * without them.
     */
    private val place: PlaceWithImage by lazy { requireArguments().getParcelable(KEY_PLACE)!! }
    private val viewModel: SelectableBucketListViewModel by viewModel { parametersOf(place) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child fragment manager restores the child itself, so adding it
        // again would stack a second list.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    binding.fragmentContainer.id,
                    BucketListDialog::class.java,
                    BucketListDialog.createArgs(place)
                )
            }
        }
        setupViews()
        observeViewModel()
    }

    override fun getTheme(): Int = R.style.Theme_AppTheme_FullScreenDialog

    private fun bindState(resource: Resource<Int>) = with(binding) {
        // While loading, the progress indicator replaces the save button, so save cannot be
        // triggered again mid-request.
        binding.progress.isVisible = resource.status is ResourceStatus.Loading
        save.isVisible = resource.status !is ResourceStatus.Loading
        // Empty marks a finished save: an Int carried in data is passed to showSnackbar, then the
        // dialog closes. Other statuses keep it open.
        if (resource.status is ResourceStatus.Empty) {
            resource.data?.let {
                showSnackbar(this@SaveToBucketListDialog, it)
            }
            dismiss()
        }
    }

    private fun setupViews() = with(binding) {
        // Pads the root's bottom for the navigation bar and the app bar for the status bar, since
        // the full-screen theme lays content under both.
        root.applyInsetter {
            type(navigationBars = true) { padding(bottom = true) }
        }
        appBarLayout.applyInsetter {
            type(statusBars = true) { padding() }
        }
        toolbar.setNavigationOnClickListener(::onBackClicked)
        createNewList.setOnClickListener(::onFilterClicked)
        save.setOnClickListener(::onSaveClicked)
    }

    private fun onBackClicked(view: View) {
        dismiss()
    }

    private fun onFilterClicked(view: View) {
        // Shown through the child fragment manager, so it is tied to this dialog's lifetime.
        FilterBucketListDialog().show(childFragmentManager, "FilterDialogFragment")
    }

    private fun onSaveClicked(view: View) {
        viewModel.saveChanges()
    }

    private fun observeViewModel() = with(viewModel) {
        getStatus().observe(viewLifecycleOwner, { bindState(it) })
        // Every event shows the same generic error message, whatever its content.
        getEvents().observeEvent(viewLifecycleOwner) { _ ->
            showSnackbar(this@SaveToBucketListDialog, R.string.an_error_occurred)
        }
        val save = binding.save
        // Save stays disabled until the view model reports pending changes.
        getHasChanges().observe(viewLifecycleOwner) { save.isEnabled = it }

    }

    companion object {
        private const val KEY_PLACE = "key_place"

        /**
         * Use this instead of the bare constructor, because place is read from these arguments.
         */
        fun newInstance(placeWithImage: PlaceWithImage) = SaveToBucketListDialog().apply {
            arguments = bundleOf(
                KEY_PLACE to placeWithImage
            )
        }
    }
}
