/*
 * Shows full-screen settings for one bucket list, identified by the id that newInstance stores in
 * the arguments and that Koin passes to the view model. Once the view exists, setupViews wires the
 * toolbar, rename and delete controls, and observeViewModel binds the list name, toast messages
 * and the deletion result to the view lifecycle. Deleting goes through a confirmation alert and
 * then the view model. When the view model reports completion, the dialog dismisses itself and
 * triggers a back press on the host activity.
 */
package app.bucketlist5

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import app.gohere.kilivilla.R

import app.bucketlist3.BucketListDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.ui.binding.BucketListDetailBinding as DialogBucketListSettingsBinding

import dev.chrisbanes.insetter.applyInsetter

import app.ui.showToast

import app.model2.BucketListInfo

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import util.viewBinding
import util.observeEvent

class BucketListSettingsFragment : DialogFragment(R.layout.dialog_bucket_list_settings) {

    private val binding by viewBinding {
        DialogBucketListSettingsBinding.bind(requireView())
    }

    /**
     * Throws if the fragment was not built through newInstance: requireArguments fails with no
     * arguments, and the non-null assertion fails when the key is absent.
     */
    private val bucketListId by lazy { requireArguments().getString(KEY_BUCKET_LIST_ID)!! }

    /**
     * Koin receives the id as a parameter, so the view model and its subscriptions target this one
     * list.
     */
    private val viewModel: BucketListViewModel by viewModel { parametersOf(bucketListId) }

    override fun getTheme(): Int {
        return R.style.Theme_AppTheme_FullScreenDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // Runs after setupViews, because the observers write into bound views and need
        // viewLifecycleOwner, which exists only once the view is created.
        observeViewModel()
    }


    private fun setupViews() {
        // Keep the app bar content below the status bar
        this.binding.appBarLayout.applyInsetter {

            type(statusBars = true) {
                padding()
            }
        }

        this.binding.toolbar.setNavigationOnClickListener { dismiss() }

        this.binding.editListName.setOnClickListener { showCreateDialog() }

        this.binding.deleteBucketList.setOnClickListener { showDeleteConfirmation() }
    }

    private fun showCreateDialog() {
        // Uses the parent fragment manager, so the list dialog is not a child of this dialog.
        BucketListDialog.newInstance(this.bucketListId).show(parentFragmentManager, "BucketListCreateDialogFragment")
    }

    private fun showDeleteConfirmation() {
        // The positive button starts the deletion, while cancel has no listener and only closes
        // the alert.
        MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete_list_confirmation)
                .setMessage(R.string.places_will_be_deleted)
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int -> deleteBucketList(dialog, which) }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun deleteBucketList(dialog: DialogInterface, which: Int) {
        this.viewModel.deleteBucketList()
    }

    private fun observeViewModel() {
        this.viewModel.bucketList.observe(viewLifecycleOwner, ::updateTitle)
        this.viewModel.message.observeEvent(viewLifecycleOwner) { requireContext().showToast(it) }
        // Closes this dialog, then goes back one step in the host activity.
        this.viewModel.deleted.observeEvent(viewLifecycleOwner) {
            dismiss()
            requireActivity().onBackPressed()
        }
    }

    /**
     * Runs on every bucketList emission, so the name field follows repository updates for as long
     * as the view lives.
     */
    private fun updateTitle(bucketList: BucketListInfo) {
        this.binding.listName.setText(bucketList.getLocalizedName(requireContext()))
    }

    companion object {
        private const val KEY_BUCKET_LIST_ID = "key_bucket_list_id"

        /**
         * This is the only place the id argument is set, so a fragment constructed directly fails
         * when bucketListId is first read.
         */
        fun newInstance(bucketListId: String): BucketListSettingsFragment {
            val fragment = BucketListSettingsFragment()
            fragment.arguments = bundleOf(KEY_BUCKET_LIST_ID to bucketListId)
            return fragment
        }
    }
}
