/*
 * Shows place search results and search suggestions in one list, driven by a query held in a view
 * model shared with the parent fragment. Each query change flows into the place view model. That
 * model's results, history and details then drive the list, the empty and error views, and the
 * events posted back to the shared model. Tapping a suggestion writes its text as the new query,
 * which starts the same flow again.
 */
package placesearch

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.ConcatAdapter
import app.gohere.kilivilla.R
import app.ui.binding.PlaceSearchBinding as FragmentPlaceSearchBinding
import app.faults.SyncException
import kotlin.LazyThreadSafetyMode.NONE
import mapapi.LatLng2
import app.gohere.media.DividerItemDecoration
import app.model2.ExternalPlace
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.res.LocationConstants
import app.result.Resource
import app.result.ResourceStatus
import app.ui.model.DisplayItem
import app.ui.setGone
import app.ui.setVisible
import util.viewBinding

class PlaceSearchFragment : Fragment(R.layout.fragment_place_search) {

    /**
     * The binding is built from requireView(), so it is only usable between view creation and view
     * destruction.
     */
    private val binding by viewBinding { FragmentPlaceSearchBinding.bind(requireView()) }

    // Scoped to the parent fragment so the query is shared with it
    private val searchViewModel by viewModel<SearchViewModel>(
        owner = { ViewModelOwner.from(ViewModelStoreOwner { requireParentFragment().viewModelStore }) }
    )
    /**
     * Arguments must come from createBundle, because requireArguments throws without them. A
     * missing location falls back to the default location, and the values are passed in the order
     * location, show-suggestions flag, POI-only flag.
     */
    private val placeViewModel by viewModel<PlaceSearchViewModel2> {
        parametersOf(
            requireArguments().getParcelable<LatLng2>(LastKnownLocationKey)
                ?: LocationConstants.DEFAULT_LOCATION,
            requireArguments().getBoolean(ShowSuggestionKey),
            requireArguments().getBoolean(PoiOnlyKey)
        )
    }
    /**
     * Built on first use from the main thread, so no synchronised lazy is needed. A tapped result
     * is handed to the place model's select.
     */
    private val resultsAdapter: ClickListAdapter by lazy(NONE) { ClickListAdapter(placeViewModel::select) }
    private val suggestionAdapter: SearchAdapter by lazy(NONE) { SearchAdapter(::onSearchSuggestionClick) }

    companion object {

        private const val LastKnownLocationKey = "last_known_location_key"
        private const val PoiOnlyKey = "poi_only_key"
        private const val ShowSuggestionKey = "show_suggestion_key"

        /**
         * Builds the arguments this fragment reads. A null location is stored as null and later
         * replaced by the default location.
         */
        fun createBundle(
            placeLocation: LatLng2?,
            poiOnly: Boolean = false,
            showSuggestions: Boolean = true
        ): Bundle {
            return bundleOf(
                LastKnownLocationKey to placeLocation,
                PoiOnlyKey to poiOnly,
                ShowSuggestionKey to showSuggestions
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The list and its adapters are attached before any observer is registered, so every
        // render finds them in place.
        setupRecycler()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Every query change, including one written by a suggestion click, reaches the place
        // model. Details go back out through the shared model so the parent can react to them.
        searchViewModel.query.observe(viewLifecycleOwner, placeViewModel::setQuery)
        placeViewModel.results.observe(viewLifecycleOwner, ::renderState)
        placeViewModel.history.observe(viewLifecycleOwner, ::submitSuggestions)
        placeViewModel.details.observe(viewLifecycleOwner, searchViewModel::postEvent)
    }

    private fun setupRecycler() {
        binding.placeSearchList.apply {
            setHasFixedSize(true)
            itemAnimator = null
            // Results come before suggestions. With view types not isolated, both adapters share
            // one view type space, so an id used by both must mean the same kind of view.
            adapter = ConcatAdapter(
                ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                resultsAdapter,
                suggestionAdapter
            )
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    setOf(3)
                )
            )
        }
    }

    private fun submitSuggestions(suggestions: List<DisplayItem>) {
        suggestionAdapter.submitList(suggestions)
    }

    private fun onSearchSuggestionClick(query: String) {
        // Writing the shared query fires the query observer, which forwards the text to the place
        // model. This must run on the main thread.
        searchViewModel.query.value = query
    }

    /**
     * A null state is ignored. For Empty, the data goes to the results adapter, and the list is
     * revealed only in the commit callback, after the new list has been applied. Statuses not
     * matched below leave the views unchanged.
     */
    private fun renderState(state: Resource<List<ExternalPlace>>?) {
        binding.apply {
            state ?: return
            when (state.status) {
                ResourceStatus.Loading -> {
                    progress.setVisible()
                    placeSearchNoResults.root.setGone()
                    placeSearchList.setGone()
                }
                ResourceStatus.Empty -> resultsAdapter.submitList(state.data) {
                    progress.setGone()
                    placeSearchList.setVisible()
                    placeSearchNoResults.root.setGone()
                }
                is ResourceStatus.Failure -> {
                    progress.setGone()
                    placeSearchList.setGone()
                    placeSearchNoResults.root.setVisible()
                    // A SyncException shows the no-results message with no retry. Any other error
                    // shows a generic message and a retry button that asks the place model to
                    // search again.
                    if (state.status.error is SyncException) {
                        placeSearchNoResults.noResultsDescription.setText(R.string.no_results_found)
                        placeSearchNoResults.noResultsButton.setGone()

                        placeSearchNoResults.noResultsImage.setImageResource(R.drawable.ic_search_black_24)
                    } else {
                        placeSearchNoResults.noResultsDescription.setText(R.string.something_went_wrong)
                        placeSearchNoResults.noResultsButton.setVisible()
                        placeSearchNoResults.noResultsButton.setOnClickListener {
                            retrySearch(it)
                        }

                        placeSearchNoResults.noResultsImage.setImageResource(R.drawable.ic_no_connection)
                    }
                }
                else -> { /* Don't care */
                }
            }
        }
    }

    private fun retrySearch(view: View) {
        placeViewModel.retry()
    }

}
