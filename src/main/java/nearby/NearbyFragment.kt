/*
 * Hosts a nearby screen: a header with search input, map/list toggle and filter button, a content
 * area switched between a map root and a list root, and an optional bottom banner ad.
 * NearbyViewModel LiveData drive the header. Its show-indicator event flips search mode, which
 * swaps header widgets and pushes a place search fragment onto the current tab, or clears it.
 * Typed text flows into the SearchViewModel query, and its finished results select a place, which
 * comes back as a place-select event that opens the detail screen in HomeActivity. Views and
 * observers are set up in onViewCreated, while the tab controller is initialized in
 * onActivityCreated.
 */
package nearby

import ads.AdListener
import ads.AdSize
import ads.AdView
import ads2.AdFactory
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import com.ncapdevi.fragnav.FragNavController as a_2
import util.viewBinding
import util.observeEvent
import app.ui.binding.NearbySearchBinding as FragmentNearbyBinding
import app.ui.setGone as gone
import app.ui.dismissKeyboard
import app.ui.setInvisible as invisible
import app.ui.setOnTextChangedAction
import app.ui.setTextIfChanged
import app.ui.showKeyboard
import app.ui.showSnackbar
import app.ui.resolveColor as themeColor
import app.ui.setVisible as visible
import dev.chrisbanes.insetter.applyInsetter
import androidx.transition.TransitionManager
import filter.FilterDialog
import app.map.NearbyMapFragment
import app.model2.PresentableError
import nearby2.NearbyListFragment
import nl.selsaren.gohere.ui.common.widgets.MapListToggle
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import placesearch.PlaceSearchFragment
import placesearch.SearchViewModel
import app.result.ResourceStatus
import place.marker.AdData

class NearbyFragment : Fragment(R.layout.fragment_nearby) {

    private val viewModel: NearbyViewModel by viewModel()
    private val mapViewModel: SearchViewModel by viewModel()

    private val binding by viewBinding { FragmentNearbyBinding.bind(requireView()) }

    /**
     * Created on first use. It places its fragments in R.id.content through the child fragment
     * manager, so they live and are restored with this fragment.
     */
    private val contentSwitcher by lazy(LazyThreadSafetyMode.NONE) {
        a_2(childFragmentManager, R.id.content).apply {
            fragmentHideStrategy = 1
            createEager = false
        }
    }

    private val homeActivity: HomeActivity
        get() = requireActivity() as HomeActivity

    private var isSearchActive = false

    /**
     * Set only by setupAds when an ad unit id exists. Destroyed and cleared in onDestroyView.
     */
    private var adView: AdView? = null

    private fun onError(e: Throwable) {
        // A PresentableError shows its own string resource. Any other throwable falls back to its
        // message.
        Toast.makeText(requireContext(), (e as? PresentableError)?.let { getString(it.messageResId) } ?: e.message, Toast.LENGTH_LONG).show()
    }

    private fun onSearchActiveChanged(active: Boolean) {
        isSearchActive = active
    }

    private fun onLocationChanged(it: String) {
        binding.locationIndication.text = it
    }

    private fun onFilterActiveChanged(isFiltersApplied: Boolean) {
        binding.filterActiveIndicator.isVisible = isFiltersApplied
    }

    private fun onSuggestionChanged(it: String) {
        binding.searchSuggestionsEditText.setTextIfChanged(it)
    }

    private fun updateAds(adData: AdData) {
        // With no ad unit id there is no banner to fill, so the request is never built.
        if (adView?.adUnitId == null) return
        val request = AdFactory.createRequestBuilder().apply {
            adData.city?.let { addParam("city", it) }
            adData.country?.let { addParam("country", it) }
        }.build()
        // With no city and no country the request carries no extras, so the banner is hidden
        // rather than loaded. With only a country, one param is sent.
        if (request.extras.isEmpty) {
            adView?.view?.isVisible = false
        } else {
            adView?.bindAd(request)
        }
    }

    private fun setupAds() {
        // The map key doubles as the ad unit id. When it is null no banner is created and adViewId
        // stays null.
        val adViewId = viewModel.mapApiKey?.let {
            val viewId = ViewCompat.generateViewId()
            AdFactory.createBannerAdView(requireContext()).apply {
                view.id = viewId
                adUnitId = it
                setSize(AdSize.BANNER)
                // A loaded ad is shown with an animated transition, and a height change hides it
                // the same way.
                setListener(object : AdListener {
                    override fun onAdLoaded() {
                        TransitionManager.beginDelayedTransition(binding.root)
                        adView?.view?.isVisible = true
                    }

                    override fun onHeightChanged(newHeight: Int) {
                        TransitionManager.beginDelayedTransition(binding.root)
                        adView?.view?.isVisible = false
                    }
                })
                // Kept hidden until onAdLoaded, so the empty banner takes no space.
                view.isVisible = false
                binding.root.addView(
                    view,
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                adView = this
            }
            viewId
        }
        if (adViewId == null) {
            this.adView?.view?.isVisible = false
        } else {
            // Pin the ad to the bottom and let the content end above it
            ConstraintSet().apply {
                clone(binding.root)
                connect(adViewId, ConstraintLayout.LayoutParams.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.BOTTOM)
                connect(binding.content.id, ConstraintLayout.LayoutParams.BOTTOM, adViewId, ConstraintLayout.LayoutParams.TOP)
                applyTo(binding.root)
            }
        }
        // Registered whether or not a banner exists. updateAds returns early when there is none.
        viewModel.currentAddressLive.observe(viewLifecycleOwner, ::updateAds)
    }

    private fun setupFilterButton() {
        binding.filterButton.setOnClickListener(::showFilterDialog)
    }

    private fun showFilterDialog(view: View) {
        FilterDialog().show(childFragmentManager, "FilterDialogFragment")
    }

    private fun setupSearchInput() {
        // Every edit is written to the shared query. The query observer in observeViewModels
        // writes it back through setTextIfChanged.
        binding.searchSuggestionsEditText.setOnTextChangedAction { mapViewModel.query.value = it.toString() }
        binding.searchSuggestionsEditText.setOnFocusChangeListener(this::onSearchFocusChanged)
        binding.nearbyCardInput.setOnClickListener(this::onShowSearchClicked)
        binding.cancelSearch.setOnClickListener(this::onCancelSearchClicked)
    }

    private fun onSearchFocusChanged(view: View, isFocused: Boolean) {
        // Only losing focus ends search mode. Ending it also calls clearFocus, which brings this
        // listener back with false and repeats setShowIndicator(false).
        when {
            isFocused -> return
            else -> viewModel.setShowIndicator(false)
        }
    }

    private fun onShowSearchClicked(view: View) {
        viewModel.setShowIndicator(true)
    }

    private fun onCancelSearchClicked(view: View) {
        viewModel.setShowIndicator(false)
    }

    private fun setupViewToggle() {
        // The mode's index is also the tab index, matching the positions NearbyPagerAdapter maps
        // to map and list roots.
        binding.nearbyMaplistToggle.modeChangedListener = { _, newMode ->
            viewModel.setViewToggle(newMode)
            contentSwitcher.switchTab(newMode.index)
        }
    }

    /**
     * Fed by toggleVisibleLive. When active, the header is opaque and raised, and content is
     * padded by the header height so it starts below it. When not active, the header is
     * transparent with zero padding, and elevation moves to the search card and toggle. If the
     * header is not yet laid out its height is 0.
     */
    private fun applyHeaderStyle(active: Boolean) {
        val elevationTop: Float
        val headerBackground: Int
        val contentPadding: Int
        val elevationBottom: Float
        val searchInputBackground: Int

        when {
            active -> {
                elevationTop = resources.getDimension(R.dimen.elevation_3)
                headerBackground = requireContext().themeColor(R.attr.colorNavbar)
                contentPadding = binding.nearbyHeader.height
                elevationBottom = 0F
                searchInputBackground = requireContext().themeColor(R.attr.colorQuaternary)
            }

            else -> {
                elevationTop = 0F
                headerBackground = ContextCompat.getColor(requireContext(), android.R.color.transparent)
                contentPadding = 0
                elevationBottom = resources.getDimension(R.dimen.elevation_3)
                searchInputBackground = requireContext().themeColor(android.R.attr.colorBackground)
            }
        }
        binding.apply {
            nearbyHeader.background = ColorDrawable(headerBackground)
            nearbyHeader.elevation = elevationTop
            nearbyCardInput.elevation = elevationBottom
            nearbyMaplistToggle.setCompatElevation(elevationBottom)
            content.setPadding(content.paddingLeft, contentPadding, content.paddingRight, content.paddingBottom)
            searchInputContainer.setBoxBackgroundColor(searchInputBackground)
            locationIndication.setBackgroundColor(searchInputBackground)
        }
    }

    private fun setupBackPress() {
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // peekContent reads the current search state without consuming the event. While search
            // is shown, back only leaves search mode.
            if (viewModel.showIndicatorSourceLive.value?.peekContent() == true) {
                viewModel.setShowIndicator(false)
            } else {
                // The callback disables itself for good and re-dispatches back, so the activity's
                // default handling runs. Later back presses no longer reach this callback.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setupViewToggleState(savedInstanceState: Bundle?) {
        // The root listener must be set before initialize, which builds the starting tab (MAP) or
        // restores the saved one.
        contentSwitcher.rootFragmentListener = NearbyPagerAdapter()
        contentSwitcher.initialize(MapListToggle.Mode.MAP.index, savedInstanceState)
    }

    private fun observeViewModels() {
        viewModel.errorsLive.observe(viewLifecycleOwner, ::onError)
        // The same source is observed twice: here the flag is read through peekContent for
        // isSearchActive, and below through observeEvent to switch the header and content.
        viewModel.showIndicatorSourceLive.observe(viewLifecycleOwner) { onSearchActiveChanged(it.peekContent()) }
        viewModel.toggleVisibleLive.observe(viewLifecycleOwner, ::applyHeaderStyle)
        viewModel.showIndicatorSourceLive.observeEvent(viewLifecycleOwner) {

            if (it) {
                binding.nearbyMaplistToggle.gone()
                binding.cancelSearch.visible()
                binding.locationIndication.gone()
                binding.searchInputContainer.visible()
                binding.searchSuggestionsEditText.requestFocus()
                showKeyboard(binding.searchSuggestionsEditText)
                binding.filterButton.gone()

                // The search fragment gets the nearest known place's location, or null when none
                // is known yet.
                val placeSearch = PlaceSearchFragment().apply {
                    arguments = PlaceSearchFragment
                        .createBundle(this@NearbyFragment.viewModel.nearestPlaceLive.value?.peekContent()?.place?.location)
                }
                // Pushed on top of the current tab's stack. clearStack in the other branch pops
                // back to that tab's root.
                contentSwitcher.pushFragment(placeSearch)
            } else {
                binding.nearbyMaplistToggle.visible()
                binding.searchInputContainer.invisible()
                binding.locationIndication.visible()
                binding.cancelSearch.gone()
                binding.searchSuggestionsEditText.clearFocus()
                dismissKeyboard(requireActivity())
                binding.filterButton.visible()
                contentSwitcher.clearStack()
            }
        }
        // getLocationName() is called once per view creation, and the returned LiveData fills the
        // location label.
        viewModel.getLocationName().observe(viewLifecycleOwner, ::onLocationChanged)
        viewModel.placeSelectEventLive.observeEvent(viewLifecycleOwner) {
            homeActivity.showPlaceDetail(it)
        }
        // The filter indicator follows showIndicatorLive, not a filter-specific source.
        viewModel.showIndicatorLive.observe(viewLifecycleOwner, ::onFilterActiveChanged)
        mapViewModel.query.observe(viewLifecycleOwner, ::onSuggestionChanged)
        mapViewModel.eventsData.observeEvent(viewLifecycleOwner) {

            // Every other status falls through unhandled.
            when {
                // A finished result (Empty with the place) selects it; null data and other statuses
                // do nothing.
                it.status is ResourceStatus.Empty && it.data != null -> viewModel.selectPlace(it.data)
                // A failed search shows a generic snackbar, not the error's own message.
                it.status is ResourceStatus.Failure -> showSnackbar(R.string.an_error_occurred)
            }
        }
    }

    override fun onDestroyView() {
        // The banner was added to this view hierarchy, so it is destroyed before the view goes
        // away. Clearing the field keeps later callbacks from touching it.
        adView?.destroy()
        adView = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the tab controller state that setupViewToggleState passes to initialize after
        // recreation.
        contentSwitcher.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Apply window insets to the header
        binding.nearbyHeader.applyInsetter {
            // The header takes the selected window insets as padding.
            type(false, false, true) {
                padding()
            }
        }

        // Ads come first, so the content bottom constraint exists before the other views are
        // wired. Observers come last, after all listeners are in place.
        setupAds()
        setupViewToggle()
        setupSearchInput()
        setupFilterButton()
        setupBackPress()
        observeViewModels()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The tab controller is initialized here, after onViewCreated registered the observers
        // that call switchTab, pushFragment and clearStack. LiveData delivers values only once the
        // view lifecycle starts.
        setupViewToggleState(savedInstanceState)
    }

    private class NearbyPagerAdapter : a_2.RootFragmentListener {

        /**
         * Two roots, one per toggle mode.
         */
        private val count: Int = 2

        override val numberOfRootFragments: Int = count

        override fun getRootFragment(position: Int): Fragment {
            return when (position) {
                MapListToggle.Mode.MAP.index -> NearbyMapFragment()
                MapListToggle.Mode.LIST.index -> NearbyListFragment()
                else -> throw IllegalArgumentException()
            }
        }
    }
}
