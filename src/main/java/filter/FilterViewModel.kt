/*
 * Holds the dialog's editable category selection and derives the list items shown for it.
 * selectedCategories is the single source: the header and the filtered flag map from it.
 * categoryItems, loaded once from the repository, carry a SELECTED, DIMMED or NEUTRAL state that
 * each selection change restyles. filterItems joins header and categories for the list, and
 * filterState turns the selection back into PlaceFilters.
 */
package filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.gohere.kilivilla.R
import ui.filter.FilterItem
import ui.filter.FilterItem.CategoryFilterWithState as CategoryFilter
import ui.filter.FilterItem.Header
import ui.filter.FilterState
import ui.filter.FilterState.DIMMED
import ui.filter.FilterState.NEUTRAL
import ui.filter.FilterState.SELECTED
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import app.ui.LiveDataCombiners
import app.model2.Category
import app.model2.PlaceFilters
import data.api.PlacesApi as PlaceRepository
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for the place filters dialog
 *
 * Transforms between [PlaceFilters] and [FilterItem] classes
 */
class FilterViewModel(
        initialPlaceFilters: PlaceFilters,
        placeRepository: PlaceRepository
) : ViewModel() {

    /**
     * Already disposed until init assigns the category subscription, so onCleared always has a
     * Disposable to release.
     */
    private var disposable: Disposable = Disposables.disposed()

    private val selectedCategories = MutableLiveData(initialPlaceFilters.categories.toSet())

    private val header = Transformations.map(selectedCategories) { selectedCategories ->
        Header(
                titleResId = R.string.categories,
                counter = selectedCategories.size,
                selectAll = ::selectAllCategories,
                isSelectAllEnabled = selectedCategories.isNotEmpty()
        )
    }

    /** Backing properties for the category [LiveData] */
    private val categoryItems: MutableLiveData<List<CategoryFilter>> =
        MutableLiveData(emptyList())

    /** List of the filter items that is actually handled by the consumer */
    val filterItems: LiveData<List<FilterItem>> = Transformations.map(
            LiveDataCombiners.combineLatest(header, categoryItems),
            CategoryMapper()
    )

    /**
     * Indicates whether the selected categories differ from the default filters.
     */
    val filtered = Transformations.map(selectedCategories, DefaultFilterMapper())

    /**
     * The selection is set in the constructor and only ever replaced with non-null sets, so the
     * assertion holds.
     */
    val filterState: PlaceFilters
        get() = PlaceFilters(selectedCategories.value!!)

    init {
        // Categories are fetched and mapped on an I/O thread. A failure yields an empty list, and
        // the result is set on the main thread.
        disposable = placeRepository.getCategories()
                .map(::mapCategories)
                .onErrorReturnItem(emptyList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = { categoryItems.value = it })
    }

    /**
     * Uses the selection at mapping time: with categories {A, B}, a selection {A} gives A SELECTED
     * and B DIMMED, while an empty selection makes both NEUTRAL.
     */
    private fun mapCategories(categories: Set<Category>): List<CategoryFilter> {
        return categories.map { category ->
            val state = when {
                selectedCategories.value!!.isEmpty() -> NEUTRAL
                else -> DIMMED
            }

            CategoryFilter(
                    category = category,
                    state = when (category) {
                        in selectedCategories.value!! -> SELECTED
                        else -> state
                    }
            )
        }
    }

    fun resetFilters() {
        selectedCategories.value = PlaceFilters.getAll().categories.toSet()
        updateSelectionStyles()
    }

    /**
     * Removes all selected items.
     */
    private fun selectAllCategories() {
        val items = categoryItems.value ?: return
        val selectedItems = selectedCategories.value ?: return
        val newSelectedItems = selectedItems.toMutableSet().apply {
            clear()
        }

        selectedCategories.value = newSelectedItems

        // With no selection left, every category is shown as NEUTRAL.
        categoryItems.value = items.map { item ->
            item.copy(state = NEUTRAL)
        }
    }

    /** Toggles the selection of the category of the given [FilterItem]. */
    fun selectItem(filterItem: FilterItem) {
        when (filterItem) {
            is CategoryFilter -> {
                val selectedItems = selectedCategories.value ?: return
                // Edits a copy, so the set already emitted to header and filtered is not changed
                // in place. For example, {A} toggling A gives {} and toggling B gives {A, B}.
                val additions = selectedItems.toMutableSet()

                if (!additions.add(filterItem.category)) {
                    additions.remove(filterItem.category)
                }

                selectedCategories.value = additions

                updateSelectionStyles()
            }
            else -> {
            }
        }
    }

    /**
     * Updating the [FilterState] of each [FilterItem].
     */
    private fun updateSelectionStyles() {
        // Skips restyling until categories have loaded; the new selection is still kept.
        val items = categoryItems.value ?: return
        val selectedItems = selectedCategories.value ?: return

        when {
            // Only a partial selection is styled SELECTED/DIMMED. An empty selection, or one whose
            // count equals the category count (e.g. 3 of 3), is cleared by selectAllCategories to
            // empty with all items NEUTRAL.
            selectedItems.isNotEmpty() && selectedItems.size != categoryItems.value!!.size -> {

                categoryItems.value = items.map { item ->
                    when (item.category) {
                        in selectedItems -> item.copy(state = SELECTED)
                        else -> item.copy(state = DIMMED)
                    }
                }

            }
            else -> selectAllCategories()
        }
    }

    /**
     * Ends the category request so it cannot set categoryItems after the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
}
