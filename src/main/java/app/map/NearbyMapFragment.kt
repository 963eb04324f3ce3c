/*
 * Hosts a map in a child fragment when the Play services check passes, draws one marker per place
 * and shows a place card for the selected marker above a bottom-sheet pager of promoted places.
 * onCreate decides whether a map exists at all; the MapLifecycleOwner then calls onMapReady, which
 * configures the map, stores it in googleMap and only afterwards runs setupMap so its observers
 * can draw. Markers live in markerMap keyed by place id, each carrying its PlaceItem as tag, and
 * every selection path (marker click, pager tap, place result, place update) ends in
 * nearbyViewModel.onMarkerClicked, whose markerStatus observer swaps icons and shows or hides the
 * card. The card view holder, markerMap and googleMap are shared by these callbacks, so icon loads
 * that finish late re-check markerMap before touching a marker.
 */
package app.map

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.gohere.kilivilla.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tbruyelle.rxpermissions3.RxPermissions
import app.ui.binding.NearbyMapBinding as FragmentNearbyMapBinding
import app.ui.binding.PlaceItemBinding
import util.viewBinding
import util.observeEvent
import app.gohere.support.PlaceholderViewFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import place.marker.MapAction as MapEvent
import map.bounds.MapFactory
import mapapi.LatLngBounds2 as MapBounds
import mapapi.GoogleMap as MapController
import mapapi.LatLng2 as MapCoordinates
import mapapi.Marker as MapMarker
import play.availability.PlayServicesAvailability as MapServicesChecker
import nearby.NearbyViewModel
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.gohere.media.OffsetPageTransformer
import app.feed.action.ActionAdapter
import app.feed.action.ActionType
import places.PlaceItem
import app.place.ui.PlaceViewHolder
import review.WriteReview
import app.review.create.CreateReviewContract
import playservices.AvailabilityStatus as ServicesStatus
import util.MarkerIconLoader
import app.ui.addOnStateChangedCallback
import app.ui.addTransitionCallback as doOnEnd
import app.ui.hasPendingValue
import app.ui.hasPermissions
import app.ui.openCustomTab
import app.ui.showConfirmationDialog
import app.ui.showPermissionSettingsDialog
import app.ui.showSnackbar
import app.ui.toMarkerIcon

class NearbyMapFragment : Fragment(R.layout.fragment_nearby_map), MapReadyLayoutWaiter.MapReadyCallback {

    /**
     * Disposed in onDestroy rather than onDestroyView, so permission subscriptions last for the
     * whole fragment lifetime.
     */
    private val disposables = CompositeDisposable()

    /**
     * Bound from requireView, so it is only usable between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding {
        FragmentNearbyMapBinding.bind(requireView())
    }

    /**
     * Both view models are taken from the parent fragment, so their state is shared with it and
     * survives this view; LazyThreadSafetyMode.NONE assumes access from the main thread only.
     */
    private val bucketListViewModel: NearbyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        requireParentFragment().getViewModel()
    }
    private val nearbyViewModel: NearbyMapViewModel by lazy(LazyThreadSafetyMode.NONE) {
        requireParentFragment().getViewModel()
    }

    /**
     * Inflated with attachToParent false; the item view has no parent until showPlaceCard adds it
     * to placeCard, and that parent check is how the card's visibility is tested elsewhere.
     */
    private val placeItemViewHolder by viewBinding {
        PlaceViewHolder(
            PlaceItemBinding.inflate(layoutInflater, binding.coordinator, false),
            ::navigateToPlaceDetail,
            ::onCreateReview,
            homeActivity::savePlaceToBucketListPublic
        )
    }

    /**
     * Stays null when Play services are unavailable, which makes setupMap do nothing.
     */
    private var mapLifecycleOwner: MapLifecycleOwner? = null
    /**
     * Null until onMapReady runs, so every user checks it first.
     */
    private var googleMap: MapController? = null

    /**
     * Each marker's tag is the PlaceItem it was drawn for; the review result, place updates and
     * marker status all look markers up here by place id.
     */
    private val markerMap = hashMapOf<String, MapMarker>() // Map place_id:marker

    /**
     * Used as camera padding for bounds updates; for a screen 1080 px wide it is 108 px.
     */
    private val peekHeight by lazy(LazyThreadSafetyMode.NONE) { (resources.displayMetrics.widthPixels * 0.1f).toInt() }

    /**
     * Every sheet state change is reported to the view model, whose sheetState is used again when
     * the promoted list is shown.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> by viewBinding {
        BottomSheetBehavior.from(binding.bottomSheet).apply {
            addOnStateChangedCallback { state -> nearbyViewModel.onSheetStateChanged(state) }
        }
    }

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires. A null
     * result is ignored, and so is a review whose place no longer has a marker; otherwise the
     * marker's tag supplies the PlaceItem sent with the review.
     */
    private val reviewLauncher = registerForActivityResult(CreateReviewContract()) { review ->
        review?.let {
            val marker = markerMap[it.place.id] ?: return@let
            val placeItem = marker.tag as PlaceItem
            nearbyViewModel.submitReview(it, placeItem)
        }
    }

    /**
     * Only selection and affiliate actions are handled; any other action type is ignored.
     */
    private val placesAdapter by lazy {
        ActionAdapter { placeItem, action ->
            when (action) {
                ActionType.PLACE_SELECTED -> selectPlaceItem(placeItem)
                ActionType.AFFILIATE_OPENED -> onAffiliateOpened(placeItem)
                else -> Unit
            }
        }
    }

    /**
     * Throws ClassCastException if the host activity is not a HomeActivity.
     */
    private val homeActivity: HomeActivity
        get() = requireActivity() as HomeActivity

    override fun onDestroyView() {
        // Empties the place card so the cached item view has no parent left; showPlaceCard
        // attaches it again only when its parent is null.
        onBindingCleared(view?.let(FragmentNearbyMapBinding::bind))
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()

        observeLiveData()

        setupPager()
    }

    /**
     * The marker click listener returns true to mark the click as handled, and a null marker is
     * skipped. A map click clears the selection; a POI click selects that place by id.
     */
    override fun onMapReady(googleMap: MapController) {
        val map = googleMap.uiSettings
        map.setCompassEnabled(false)
        map.setZoomControlsEnabled(true)

        googleMap.setMapStyle(requireContext(), R.raw.map_style)
        googleMap.setOnMarkerClickListener { marker ->
            if (marker != null) nearbyViewModel.onMarkerClicked(marker)
            true
        }
        googleMap.setOnMapClickListener {
            nearbyViewModel.clearSelectedMarker()
        }
        googleMap.setOnPoiClickListener(bucketListViewModel::selectPlaceById)
        googleMap.setOnCameraIdleListener {
            // While the map action stream still holds an unconsumed value, the idle camera is not
            // reported, so regions are sent only once pending camera events are handled.
            if (nearbyViewModel.mapActionEvents.hasPendingValue()) return@setOnCameraIdleListener
            val latLngBounds = googleMap.projection.visibleRegion.latLngBounds
            closeCardIfOutOfBounds(latLngBounds)
            bucketListViewModel.onRegionChanged(latLngBounds)
            nearbyViewModel.onRegionChanged(latLngBounds)
        }

        // Restore the last visible region on start up
        bucketListViewModel.selectedRegionLive.value?.let {
            drawRoute(googleMap, it, false)
        }

        // Setup info window
        googleMap.setInfoWindowAdapter(PlaceholderViewFactory(requireContext()))

        setupRecenterButton()

        // Must be set before setupMap, whose observers draw only when googleMap is non-null.
        this.googleMap = googleMap

        setupMap()

        // With both location permissions granted the location layer is enabled at once; otherwise
        // the request flow decides what is shown.
        if (requireContext().hasPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)) {
            setLocationUi(true)
        } else {
            requestLocationPermission()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment instance; on success it creates the map fragment and the
        // lifecycle owner that later calls onMapReady.
        resolvePlayServices()
    }

    private fun setupListeners() {
        binding.nearbyMapAddReview.setOnClickListener {
            (requireActivity() as HomeActivity).ensureLoggedIn()
        }
    }

    private fun resolvePlayServices() {
        val context = requireContext()
        // Only SUCCESS creates the map fragment and replaces it into map_content; every other
        // status shows the error dialog and leaves mapLifecycleOwner null.
        when (val serviceStatus = MapServicesChecker.checkAvailability(context)) {
            ServicesStatus.SUCCESS -> {
                val mapFragment = MapFactory.createPinSettings()
                childFragmentManager.beginTransaction().replace(R.id.map_content, mapFragment.fragment).commit()

                mapLifecycleOwner = MapLifecycleOwner(this, mapFragment, this)
            }
            else -> showPlayServicesError(serviceStatus)
        }
    }

    private fun setupMap() {
        // Observers are tied to the map lifecycle owner rather than the view, so they start only
        // once the map exists.
        val owner = mapLifecycleOwner ?: return
        // Map event observers / subscriptions
        nearbyViewModel.mapActionEvents.observeEvent(owner) { event ->
            googleMap?.let { applyMapEvent(it, event) }
        }

        // Adds or redraws markers for the new list, then removes markers for places that left it;
        // the card is rebound if the currently marked place is still in the list, so it shows
        // fresh data.
        bucketListViewModel.placesLive.observe(owner) { places ->
            googleMap?.let {
                addMarkers(it, places)
                updateMarkers(places)
            }

            places.find { it.place.id == nearbyViewModel.markerStatus.value?.placeId }?.let { placeItem ->
                placeItemViewHolder.bind(placeItem)
            }
        }

        // Draws the selected place's marker only when the sheet is hideable, which observeLiveData
        // sets when promoted places are not shown.
        bucketListViewModel.placeItemSelectEventLive.observeEvent(owner) { placeItem ->
            val map = googleMap ?: return@observeEvent
            if (placeItem != null && bottomSheetBehavior.isHideable) {
                addPlaceMarker(map, placeItem, isSelected = true)
            }
        }

        // A status whose place has no marker hides the card. The new marker is styled first and
        // the previous one is deselected last; an active status shows the card and publishes the
        // selection, an inactive one clears it.
        nearbyViewModel.markerStatus.observe(owner) { status ->
            if (!markerMap.containsKey(status.placeId)) {
                hidePlaceCard()
                return@observe
            }

            // Safe to assert non-null because containsKey was checked just above on the same
            // main-thread map.
            val current: MapMarker = markerMap[status.placeId]!!
            val selectedPlaceItem: PlaceItem = current.tag as PlaceItem
            val previous: MapMarker? = status.previouslySelectedPlaceId?.let { markerMap[it] }
            setMarkerSelected(current, status.isActive)
            if (status.isActive) {
                showPlaceCard(selectedPlaceItem)
                bucketListViewModel.setSelectedPlaceItem(selectedPlaceItem)
            } else {
                bucketListViewModel.setSelectedPlaceItem(null)
                hidePlaceCard()
            }
            previous?.let { setMarkerSelected(it, false) } // Disable previously selected marker
        }
    }

    private fun setupRecenterButton() {
        binding.nearbyMapMyLocation.setOnClickListener {
            nearbyViewModel.observeCurrentLocation()
        }
    }

    private fun observeLiveData() {
        // Hideability is set at once, but state and visibility are posted to run after the pending
        // layout; the view check guards against the post running after onDestroyView.
        nearbyViewModel.showPromotedPlaces.observe(viewLifecycleOwner) { show ->
            bottomSheetBehavior.isHideable = !show
            binding.root.post {
                if (view == null) return@post // The view may already be destroyed

                bottomSheetBehavior.state =
                    if (show) nearbyViewModel.sheetState
                    else BottomSheetBehavior.STATE_HIDDEN

                binding.bottomSheet.visibility = if (show) View.VISIBLE else View.GONE
            }
        }

        // A successful result with data draws its marker selected, which also selects it through
        // onMarkerClicked; a failed or empty result shows a snackbar, even when the map is not
        // ready yet.
        bucketListViewModel.placeResultLive.observeEvent(viewLifecycleOwner) { state ->
            if (state.isSuccess && state.data != null) {
                val map = googleMap ?: return@observeEvent
                addPlaceMarker(map, state.data, true) // Draw selected position on the map
            } else {
                showSnackbar(R.string.an_error_occurred)
            }
        }

        // The filled compass icon marks that the map is following the current location.
        nearbyViewModel.regionNearbyUpdates.observeEvent(viewLifecycleOwner) { following ->
            binding.nearbyMapMyLocation.setImageResource(
                if (following) R.drawable.ic_compass else R.drawable.ic_compass_outline
            )
        }

        // The updated PlaceItem replaces the marker's tag, and re-clicking the marker runs the
        // markerStatus observer again so the card is rebound with the new data. Updates for places
        // without a marker are dropped.
        nearbyViewModel.placeUpdateEvents.observeEvent(viewLifecycleOwner) { placeItem ->
            val marker = markerMap[placeItem.place.id] ?: return@observeEvent
            marker.setTag(placeItem)
            markerMap[placeItem.place.id] = marker
            nearbyViewModel.onMarkerClicked(marker)
        }

        // The same list feeds the pager and the shared bucket-list places.
        nearbyViewModel.promotedPlaces.observe(viewLifecycleOwner) { placeItems ->
            placesAdapter.submitList(placeItems.places)
            bucketListViewModel.updatePlaceItems(placeItems.places)
        }

        nearbyViewModel.localityName.observe(viewLifecycleOwner, binding.promotedListTitle::setText)

        // The selected place event is consumed by the marker observer in setupMap, so it is only
        // peeked here to zoom to the place.
        bucketListViewModel.placeItemSelectEventLive.observe(viewLifecycleOwner) { nearbyViewModel.showPlaceOnMap(it.peekContent()) }
    }

    private fun setupPager() {
        // Setup viewpager
        val viewPager = binding.viewPager
        viewPager.adapter = placesAdapter

        // Keep neighbouring pages in memory
        viewPager.offscreenPageLimit = 2
        // Applied to every page as the pager scrolls.
        viewPager.setPageTransformer(OffsetPageTransformer(0.9f))
    }

    private fun navigateToPlaceDetail(placeItem: PlaceItem) {
        homeActivity.showPlaceDetail(placeItem.place)
    }

    private fun onAffiliateOpened(placeItem: PlaceItem) {
        // Does nothing for places without an affiliate; otherwise the visit is tracked before the
        // custom tab opens.
        placeItem.place.affiliate?.let {
            nearbyViewModel.trackPlaceWebsite(placeItem)
            requireContext().openCustomTab(it.url)
        }
    }

    private fun onBindingCleared(binding: FragmentNearbyMapBinding?) {
        // Detach the place card views
        binding?.placeCard?.removeAllViews()
    }

    private fun onCreateReview(writeReview: WriteReview) {
        reviewLauncher.launch(writeReview)
    }

    private fun resolveServicesIssue() {
        MapServicesChecker.showErrorDialog(requireActivity())
    }

    private fun requestLocationPermission() {
        // requestEach emits one result per requested permission, so onNext can run twice and the
        // last emission decides the UI. The subscription is held in disposables until onDestroy.
        disposables += RxPermissions(this)
            .requestEach(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Log.e(NearbyMapFragment::class.java.simpleName, "An error occurred while retrieving location permission")
                },
                onNext = { permission ->
                    if (permission.granted) {
                        setLocationUi(true)
                        nearbyViewModel.observeCurrentLocation()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        setLocationUi(false)
                        binding.locationUnavailableButton.setOnClickListener { requestLocationPermission() }
                    } else {
                        setLocationUi(false)
                        // Permission was permanently denied, so point the user to the settings
                        binding.locationUnavailableButton.setOnClickListener {
                            requireActivity().showPermissionSettingsDialog(
                                ACCESS_FINE_LOCATION,
                                getString(R.string.please_enable_location_permission)
                            )
                        }
                    }
                }
            )
    }

    // Shows dialog if Google Play services are not available
    private fun showPlayServicesError(code: ServicesStatus) {

        // Each known status picks its own message; every other status falls back to the
        // unknown-issue text. The chosen text is formatted with the app's label.
        @StringRes val errorId = when (code) {
            ServicesStatus.SERVICE_MISSING -> R.string.common_google_play_services_install_text
            ServicesStatus.SERVICE_UPDATING -> R.string.common_google_play_services_updating_text
            ServicesStatus.SERVICE_VERSION_UPDATE_REQUIRED -> R.string.common_google_play_services_update_text
            ServicesStatus.SERVICE_DISABLED -> R.string.common_google_play_services_enable_text
            else -> R.string.common_google_play_services_unknown_issue
        }

        showConfirmationDialog(
            requireActivity(),
            getString(R.string.common_google_play_services_notification_ticker),
            getString(errorId, requireContext().let { it.applicationInfo.loadLabel(it.packageManager).toString() }),
            getString(R.string.cancel),
            getString(R.string.resolve)
        ) { dialog, _ ->
            resolveServicesIssue()
            // Dismissed after the resolution dialog is requested; the cancel button just closes
            // it.
            dialog.dismiss()
        }
    }

    /**
     * Only called with true after the permission check in onMapReady or a granted result. The
     * map's own my-location button stays off; nearbyMapMyLocation replaces it, and
     * locationUnavailableButton shows whenever location is off.
     */
    @SuppressLint("MissingPermission")
    private fun setLocationUi(show: Boolean) {
        googleMap?.setMyLocationEnabled(show)
        googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
        binding.locationUnavailableButton.visibility = if (show) View.GONE else View.VISIBLE
        binding.nearbyMapMyLocation.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showPlaceCard(placeItem: PlaceItem) {
        // Rebinds every time, so switching between markers updates a card that is already showing.
        placeItemViewHolder.bind(placeItem)
        // Only attach the card if it is not shown yet
        if (placeItemViewHolder.itemView.parent == null) {
            (placeItemViewHolder.itemView.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(0, 0, 0, 0)
            placeItemViewHolder.itemView.elevation = 0f
            // The constraint change below runs inside a ChangeBounds transition, and the view
            // model learns the card is visible only when it ends.
            TransitionManager.beginDelayedTransition(binding.root, ChangeBounds().doOnEnd {
                nearbyViewModel.setCardHidden(false)
            })
            // Pinning the card's bottom to the map's bottom moves it into view; hidePlaceCard
            // reverses these two constraints.
            binding.placeCard.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToBottom = binding.mapContent.id
                topToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            binding.placeCard.addView(placeItemViewHolder.itemView)
        }
    }

    private fun hidePlaceCard() {
        // Only hide placeCard if viewHolder is currently attached
        if (placeItemViewHolder.itemView.parent == binding.placeCard) {
            // Views are removed and the hidden state reported only after the transition, so the
            // card can animate out before it is detached.
            TransitionManager.beginDelayedTransition(binding.root, ChangeBounds().doOnEnd {
                binding.placeCard.removeAllViews()
                nearbyViewModel.setCardHidden(true)
            })
            // Constraining the card's top to the map's bottom pushes it below the visible map.
            binding.placeCard.updateLayoutParams {
                val params = this as ConstraintLayout.LayoutParams
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                params.topToBottom = binding.mapContent.id
            }
        }
    }

    private fun addPlaceMarker(googleMap: MapController, placeItem: PlaceItem, isSelected: Boolean = false, zIndex: Int = 1) {
        // Places without a category get no marker at all.
        val category = placeItem.place.category ?: return
        // The icon arrives in a callback, so the old marker is removed and the new one cached only
        // when it is ready, replacing any marker drawn meanwhile for the same id.
        MarkerIconLoader.loadIcon(requireContext(), category, isSelected, placeItem.hasCategory) { icon ->
            // Remove old marker if it was added
            markerMap[placeItem.place.id]?.remove()
            val markerIcon = icon.toMarkerIcon()
            // Markers with a category use z-index 9000; the rest use the passed index, which
            // addMarkers sets to the list position.
            val marker: MapMarker? = googleMap.addMarker(MapFactory.createTileProvider()
                .position(placeItem.place.location)
                .title(placeItem.place.id)
                .icon(markerIcon)
                .zIndex(if (placeItem.hasCategory) 9000 else zIndex) // Always show this marker above all others
                .visible(true))?.apply {
                setTag(placeItem)
            }

            // Cache marker
            if (marker != null) markerMap[placeItem.place.id] = marker
            // Select the newly drawn marker
            if (marker != null && isSelected) nearbyViewModel.onMarkerClicked(marker)
        }
    }

    /**
     * Skips markers without a PlaceItem tag or whose place has no category.
     */
    private fun setMarkerSelected(marker: MapMarker, isSelected: Boolean) {
        val placeItem = marker.tag as? PlaceItem ?: return
        val category = placeItem.place.category ?: return
        MarkerIconLoader.loadIcon(requireContext(), category, isSelected, placeItem.hasCategory) { icon ->
            // The marker may have been removed while the icon was loading
            if (markerMap.containsKey(placeItem.place.id)) {
                // Looks the marker up again by id, so the icon goes to whichever marker currently
                // represents the place.
                markerMap[placeItem.place.id]?.setIcon(icon.toMarkerIcon())
            }
        }
    }

    private fun drawRoute(googleMap: MapController, bounds: MapBounds, animate: Boolean) {
        // The bounds are framed with peekHeight padding; animate chooses between animateCamera and
        // moveCamera.
        val cameraUpdate = MapFactory.createOverlay().newLatLngBounds2(bounds, peekHeight)

        if (animate) {
            googleMap.animateCamera(cameraUpdate)
        } else {
            googleMap.moveCamera(cameraUpdate)
        }
    }

    private fun animateToLocation(googleMap: MapController, location: MapCoordinates) {
        // Moves the camera to the location at the current zoom level.
        googleMap.animateCamera(MapFactory.createOverlay().newLatLngZoom2(location, googleMap.cameraZoom))
    }

    // Applies a camera event from the view model to the map
    private fun applyMapEvent(googleMap: MapController, event: MapEvent) {
        when (event) {
            is MapEvent.ShowRegion -> drawRoute(googleMap, event.bounds, false)
            is MapEvent.ZoomToBounds -> drawRoute(googleMap, event.bounds, true)
            is MapEvent.CenterOn -> animateToLocation(googleMap, event.location)
        }
    }

    private fun addMarkers(googleMap: MapController, placeItems: List<PlaceItem>) {
        // The list index becomes the z-index, so later places draw above earlier ones. A place
        // keeps its selected icon when markerStatus is active and names it.
        placeItems.forEachIndexed { idx, item ->
            val status = nearbyViewModel.markerStatus.value
            val isSelected = status != null && status.isActive && status.placeId == item.place.id
            addPlaceMarker(googleMap, item, isSelected, idx)
        }
    }

    private fun updateMarkers(places: List<PlaceItem>) {
        val placeIds = places.map { it.place.id }.toSet()
        // Set difference of cached ids minus current ids; with keys {a, b, c} and places {b, c,
        // d}, only a is removed, and a card showing a is closed first.
        val markerIdsToRemove = markerMap.keys.toHashSet().also { it.removeAll(placeIds) }
        closeCardIfRemoved(markerIdsToRemove)

        for (id in markerIdsToRemove) {
            markerMap.remove(id)?.remove()
        }
    }

    // Closes the place card when the region no longer contains its place
    private fun closeCardIfOutOfBounds(bounds: MapBounds) {
        // The camera idle listener can fire after the view is gone.
        if (view == null) return
        if (placeItemViewHolder.itemView.parent != null) {
            val placeItem = placeItemViewHolder.getItem()
            // Clearing the selection when the place leaves the region makes the markerStatus
            // observer hide the card.
            if (placeItem != null && !bounds.contains(placeItem.place.location)) {
                nearbyViewModel.clearSelectedMarker()
            }
        }
    }

    // Closes the place card when the marker of its place is removed
    private fun closeCardIfRemoved(markerIds: Set<String>) {
        if (placeItemViewHolder.itemView.parent != null) {
            placeItemViewHolder.getItem()?.let {
                // Only the card's own place matters; other removed ids leave the selection alone.
                if (markerIds.contains(it.place.id)) nearbyViewModel.clearSelectedMarker()
            }
        }
    }

    // Highlights the place selected in the pager on the map
    private fun selectPlaceItem(placeItem: PlaceItem) {
        // Pager taps before the map is ready are ignored; otherwise the marker is redrawn
        // selected, which selects it through onMarkerClicked.
        val map = googleMap ?: return
        addPlaceMarker(map, placeItem, isSelected = true)
    }
}
