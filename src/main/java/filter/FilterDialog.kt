/*
 * Full-screen dialog that lets the user edit category filters and hand them back to its parent
 * screen. It reads the current filters from a NearbyViewModel kept in the parent fragment's store,
 * seeds its own FilterViewModel with them, and shows that model's items in a list whose clicks
 * toggle categories. Observed items are re-sorted by display name before display, and the filtered
 * flag enables or disables the save menu item. Only the submit button writes the edited filters
 * back to the parent model before dismissing.
 */
package filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.gohere.kilivilla.R
import app.ui.binding.FilterBinding as DialogFragmentFilterBinding
import dev.chrisbanes.insetter.applyInsetter
import org.koin.core.parameter.parametersOf
import ui.filter.FilterItem
import nearby.NearbyViewModel
import util.viewBinding

class FilterDialog : DialogFragment() {

    private val binding by viewBinding { DialogFragmentFilterBinding.bind(requireView()) }

    /** Shares the view model store of the parent fragment. */
    private val ownerProducer: () -> ViewModelStoreOwner = {
        ViewModelStoreOwner { requireParentFragment().viewModelStore }
    }

    /**
     * Resolved from the parent fragment's store, so the dialog and its parent share one
     * NearbyViewModel instance and applied filters reach the parent.
     */
    private val filterStateViewModel by createViewModelLazy(
            viewModelClass = NearbyViewModel::class,
            storeProducer = ViewModelStoreProvider(ownerProducer),
            factoryProducer = FilterStateViewModelProvider(ownerProducer, null, null, this)
    )

    private val fragmentProvider = FragmentProvider(this)

    /**
     * Lives in the dialog's own store. Its Koin parameters are built on first creation from the
     * parent model's current filters, so creating it also creates filterStateViewModel.
     */
    private val filterItemsViewModel by createViewModelLazy(
            viewModelClass = FilterViewModel::class,
            storeProducer = OwnerStoreProvider(fragmentProvider),
            factoryProducer = FilterItemsViewModelProvider(fragmentProvider, null, {
                parametersOf(filterStateViewModel.filters)
            }, this),
    )

    private val adapter by lazy { FilterAdapter(SelectItemRef(filterItemsViewModel)) }

    private fun setupRecyclerView() = with(binding) {
        filterList.adapter = adapter
    }

    /**
     * Observers are bound to the view lifecycle, so they stop with the view and are added again if
     * the view is recreated.
     */
    private fun observeViewModel() = with(viewLifecycleOwner) {

        filterItemsViewModel.filterItems.observe(this) { submitSortedItems(it) }

        filterItemsViewModel.filtered.observe(this, ::updateSaveMenuItem)
    }

    private fun submitSortedItems(filterItems: List<FilterItem>) {

        // Categories sort by their localized display name; any other item uses a constant key.
        val comparator = compareBy<FilterItem> { item ->
            if (item is FilterItem.CategoryFilterWithState) item.category.getDisplayName(this.requireContext())
            else ""
        }

        adapter.submitList(filterItems.sortedWith(comparator))
    }

    private fun updateSaveMenuItem(isEnabled: Boolean) = with(binding) {
        val saveMenuItem = toolbar.menu.findItem(R.id.save_filters)
        saveMenuItem.isEnabled = isEnabled
    }

    private fun setupToolbar() = with(binding) {
        appBarLayout.applyInsetter(::InsetsConfig)
        toolbar.setNavigationOnClickListener(::onNavigationClick)
        toolbar.setOnMenuItemClickListener(::onMenuItemClick)
    }

    /**
     * Closing discards edits: the selection is reset and the parent model is left unchanged.
     */
    private fun onNavigationClick(v: View) {
        filterItemsViewModel.resetFilters()
        dismiss()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        filterItemsViewModel.resetFilters()
        return true
    }

    private fun onApplyClick(v: View) {
        applyFilters()
    }

    private fun applyFilters() {
        filterStateViewModel.applyFilters(filterItemsViewModel.filterState)
        dismiss()
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_filter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.applyInsetter(::ContentInsetsConfig)

        binding.submitButton.setOnClickListener(::onApplyClick)
        setupToolbar()
        setupRecyclerView()
        observeViewModel()
    }

    override
    fun getTheme(): Int {
        return R.style.Theme_AppTheme_FullScreenDialog
    }

    companion object
}
