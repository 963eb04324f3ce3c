/*
 * Shows the bucket lists as a checkable list embedded in a parent fragment. A click selects a list
 * by its id in a view model resolved from the parent's store, the add button is hidden, and sync
 * failures change the empty-state text.
 */
package bucketlist.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import app.bucketlist4.BucketListAdapter
import app.bucketlist4.BucketListOverviewFragment
import app.faults.SyncException
import app.gohere.kilivilla.R
import app.model2.BucketListInfo
import app.model2.PlaceWithImage
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

import org.koin.core.parameter.parametersOf

class BucketListDialog : BucketListOverviewFragment() {
    /**
     * JvmName renames the property getters so they do not clash on the JVM with the overridden
     * getAdapter() and getViewModel() functions below.
     */
    @get:JvmName("selectableAdapter")
    private val adapter: BucketListAdapter by lazy {
        // Clicks go to onBucketListClicked, which records a selection instead of opening the list.
        BucketListAdapter(onClick = ::onBucketListClicked, showCheckBox = true)
    }

    // Uses the view model store of the parent fragment, so the selection is shared with it
    @get:JvmName("selectableViewModel")
    private val viewModel: SelectableBucketListViewModel by viewModel(
        owner = { ViewModelOwner.from(ViewModelStoreOwner { requireParentFragment().viewModelStore }) }
    ) { parametersOf(requireArguments().getParcelable<PlaceWithImage>(KEY_PLACE)!!) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden because this screen only picks among existing lists.
        binding.addButton.hide()
    }

    override fun getAdapter(): BucketListAdapter = adapter
    override fun getViewModel(): SelectableBucketListViewModel = viewModel

    override fun onBucketListClicked(bucketList: BucketListInfo) {
        viewModel.selectBucketList(bucketList.id)
    }

    override fun showError(throwable: Throwable) {
        super.showError(throwable)
        // Only sync failures replace the empty-state description, and only after the base class
        // has shown the error.
        if (throwable is SyncException) {
            binding.emptyState.noResultsDescription.setText(R.string.create_list_and_start)

        }
    }

    companion object {
        private const val KEY_PLACE = "key_place"

        /**
         * The place must be supplied here, since the view model factory reads it with !! and
         * throws if it is missing.
         */
        fun createArgs(placeWithImage: PlaceWithImage) = bundleOf(
            KEY_PLACE to placeWithImage
        )
    }
}
