/*
 * Drives a nearby-places map screen by turning region changes, marker taps, card and bottom-sheet
 * state into LiveData that the screen observes. Camera moves and "region is nearby" flags go out
 * as one-shot Event values. Each region change is recorded, compared with the last known location,
 * and triggers a promoted-places reload, which runs a reverse geocode and then a search zipped
 * with the last known bounds on the io scheduler, with results delivered on the main thread.
 * Selected marker, sheet visibility, card visibility and the raw promoted input combine into
 * markerStatus and showPromotedPlaces. Each Rx chain keeps its own Disposable, which is disposed
 * before it is replaced and again in onCleared.
 */
package app.map

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.analytics.MixpanelTracker.AnalyticsEvent
import app.analytics.Tracker
import util.Event
import app.model2.Direction
import app.model2.ReviewBasic
import app.model2.User
import places.PlaceItem
import app.places.PlaceResult
import data.api.AddressApi as LocationRepository
import data.api.PlacesApi as PlaceRepository
import data.api.UserRepository
import app.model2.Review
import app.ui.LiveDataCombiners
import app.ui.boundsAround
import app.ui.createNearbyQuery
import app.ui.bottomRightCorner
import app.ui.distanceBetween
import app.ui.offsetByBearing
import app.ui.toOptionalSingle
import app.option.None
import app.option.filterSome
import app.ui.combineLatestTriple
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import mapapi.LatLng2 as LatLng
import mapapi.LatLngBounds2 as LatLngBounds
import mapapi.Marker
import place.marker.MapAction
import place.marker.MarkerStatus
import java.util.Calendar

/**
 * mapConfig supplies the device width and card image height that onMarkerClicked uses to turn the
 * card's pixel height into a map distance.
 */
internal class NearbyMapViewModel(
    userRepository: UserRepository,
    private val placeRepository: PlaceRepository,
    private val locationRepository: LocationRepository,
    ghiAnalyticsTracker: Tracker,
    private val mapConfig: MapConfiguration
): ViewModel() {

    private val analyticsTracker: Tracker = ghiAnalyticsTracker

    /**
     * Set from the user stream on the main thread; it stays null until the first emission and goes
     * back to null on an error, and submitReview does nothing while it is null.
     */
    private var currentUser: User? = null
    /**
     * True only while the last state passed to onSheetStateChanged was STATE_HIDDEN.
     */
    private val bottomSheetHidden: MutableLiveData<Boolean> = MutableLiveData(false)
    private val isCardHidden = MutableLiveData(true)

    /**
     * Starts with an empty place id and inactive, so no marker counts as selected.
     */
    private val selectedMarker = MutableLiveData(MarkerStatus("", DISABLED))
    val markerStatus: LiveData<MarkerStatus> =
        LiveDataCombiners.combineLatest(selectedMarker, bottomSheetHidden).switchMap {
            (marker, hidden) -> liveData {
                // While the sheet is visible the inner liveData emits nothing, so observers keep
                // the last status they saw. A tap made with the sheet expanded reaches them only
                // once the sheet becomes hidden.
                if (hidden) emit(marker)
            }
        }

    private val placeUpdates = MutableLiveData<Event<PlaceItem>>()
    val placeUpdateEvents: LiveData<Event<PlaceItem>>
        get() = placeUpdates
    /**
     * Only EXPANDED or COLLAPSED are ever stored here. loadPromotedPlaces can also force it back
     * to EXPANDED.
     */
    var sheetState = BottomSheetBehavior.STATE_EXPANDED
        private set
    private val promotedPlacesInput = MutableLiveData<PlaceResult?>(null)

    val promotedPlaces = promotedPlacesInput.switchMap { result ->
        liveData {
            // Null or empty results are dropped, so localityName changes only when a non-empty
            // result arrives.
            if (result != null && result.places.isNotEmpty()) emit(result)
        }
    }

    // Shown when there are promoted places, no marker is active and the card is hidden
    val showPromotedPlaces = combineLatestTriple(
            promotedPlacesInput.map { it != null && it.places.isNotEmpty()}, selectedMarker, isCardHidden
    ).map{
        (placesAvailable, marker, cardHidden) -> placesAvailable && !marker.isActive && cardHidden
    }


    val localityName = promotedPlaces.map { it.locality }

    private val regionNearbyEvents = MutableLiveData<Event<Boolean>>()
    val regionNearbyUpdates: LiveData<Event<Boolean>>
        get() = regionNearbyEvents
    private val mapActions = MutableLiveData<Event<MapAction>>()
    val mapActionEvents: LiveData<Event<MapAction>>
        get() = mapActions

    private val userDisposable: Disposable
    /**
     * These start already disposed, so the dispose call made before each first assignment has no
     * effect.
     */
    private var regionDisposable: Disposable = Disposables.disposed()
    private var locationDisposable: Disposable = Disposables.disposed()
    private var promotedDisposable: Disposable = Disposables.disposed()

    /**
     * Holds the locality from the last geocode that passed the filter. A later region in the same
     * locality skips the reload unless it is near the centre point.
     */
    private var locality: String = ""

    private var lastLocation: LatLngBounds? = null
    private var lastRegion: LatLngBounds? = null
    private var centerPoint: LatLng? = null

    init {
        observeRegion()
        // The first positional lambda is onError.
        userDisposable = userRepository.observeUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
            {currentUser = null},
            onNext = { currentUser = it.toNullable() }
        )

    }

    fun setCardHidden(hidden: Boolean) {
        isCardHidden.value = hidden
    }

    fun onMarkerClicked(marker: Marker) {
        // A tag of any other type makes this cast throw ClassCastException.
        val placeItem = marker.tag as PlaceItem
        val placeId = placeItem.place.id
        // Tapping the marker that is already active does nothing. Tapping it again after
        // clearSelectedMarker re-activates and recentres it, because clearing keeps the place id.
        if (placeId != selectedMarker.value?.placeId || selectedMarker.value?.isActive == false) {
            // The previous place id is passed on only if that marker was still active.
            val existingSelectedPlaceId = if (selectedMarker.value?.isActive == true) selectedMarker.value?.placeId else null
            selectedMarker.value = MarkerStatus(placeId, ACTIVE, existingSelectedPlaceId)

            // Without a known region the width falls back to 6000.0, in the same units
            // distanceBetween uses for the bounds.
            val hypotenuse = lastRegion?.let { it.southwest.distanceBetween(it.bottomRightCorner) } ?: 6000.0 // Distance across the map (its width, as the device width below) so we know how much to offset for the dialog
            // Converts the card image height from pixels into map distance. With a 6000.0
            // width, a 1080 px wide device and a 400 px card, the offset is about 2222.
            val offset = (hypotenuse / mapConfig.deviceWidthInPixel) * mapConfig.cardImageHeight
            // Centring on a point south of the place leaves the place north of centre, above the
            // card.
            val offsetCenter = placeItem.place.location.offsetByBearing(Direction.SOUTH, offset)
            mapActions.value = Event(MapAction.CenterOn(offsetCenter))
        }
    }

    fun submitReview(review: Review, place: PlaceItem) {
        val user = currentUser ?: return
        // The review is built locally with an empty id and the current time. It only updates the
        // place through placeUpdates.
        val lastReview = ReviewBasic("", user, review.text, review.rating, Calendar.getInstance().time)
        placeUpdates.value = Event(place.copy(place = place.place.copy(lastReview = lastReview)))
    }

    fun showPlaceOnMap(placeItem: PlaceItem) {
        val bounds = placeItem.run {
            // A place with a category gets a 150.0 box and any other place gets 3000.0, in the
            // units boundsAround uses.
            val distance = if (place.hasCategory) 150.0 else 3000.0
            place.location.boundsAround(distance)
        }
        mapActions.value = Event(MapAction.ZoomToBounds(bounds))
    }

    fun clearSelectedMarker() {
        selectedMarker.value = selectedMarker.value?.copy(isActive = false, previouslySelectedPlaceId = null)
    }

    private fun loadPromotedPlaces(location: LatLngBounds) {

        // The search radius serves both as the page size for the search and as the near-centre
        // threshold. For example, with a radius of 5000 and a centre 3000 from the region's
        // southwest corner, nearCenter is true.
        val pageSize = placeRepository.getSearchRadius()
        // The centre point is the user's last known location; without one the distance equals
        // pageSize, so nearCenter is false.
        val distance: Int = centerPoint?.distanceBetween(location.southwest)?.toInt() ?: pageSize
        val nearCenter = distance < pageSize

        // Disposing the previous chain means only the latest region's result can update promoted
        // places.
        promotedDisposable.dispose()

        // Errors become None, so a failed lookup does not fail the zip below.
        val current = locationRepository.lastKnownBounds().toOptionalSingle().onErrorReturnItem(None)
        val reverse = locationRepository.geocode(location.southwest).onErrorReturnItem(None)

        // A failed or empty geocode completes with nothing and leaves the state unchanged.
        // Otherwise the search runs only when the locality changed or the region is near the
        // centre.
        promotedDisposable = reverse.filterSome().filter { address ->
            address.locality != locality || nearCenter
        }.flatMap {
            // The locality is stored before the search runs, so a failed search still counts this
            // locality as seen.
            locality = it.locality ?: ""
            Singles.zip(placeRepository.findPromotedPlace(location.southwest, pageSize), current)
                .subscribeOn(Schedulers.io())
                .map { (p, l) ->
                    PlaceResult(p.locality, p.places.map { place -> place.createNearbyQuery(l, true) })
                }.toMaybe()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy({
                // This clears the input, so showPromotedPlaces turns false, while promotedPlaces
                // keeps its last value.
                promotedPlacesInput.value = null
                Log.e(NearbyMapViewModel::class.java.simpleName, "Unable to retrieve promoted places ", it)
            }, onSuccess = {
                val current = promotedPlacesInput.value
                val existing = current?.places?.map { item -> item.place.id }?.toSet() ?: emptySet()
                val candidates = it.places.map { item -> item.place.id }.toSet()
                if (candidates.isNotEmpty() && candidates == existing) return@subscribeBy
                if (!nearCenter && candidates.isNotEmpty() &&
                        candidates.subtract(existing).isEmpty()) {
                    // The sheet is forced open when it is away from the centre and every candidate
                    // is already shown. For example, existing {a, b} and candidates {a} expand it,
                    // while {a, b} against {a, b} returns early above.
                    sheetState = BottomSheetBehavior.STATE_EXPANDED
                }
                promotedPlacesInput.value = it
            }
        )
    }

    fun onRegionChanged(region: LatLngBounds) {
        lastRegion = region
        // The region counts as nearby when its southwest corner is within 5.0 of the last
        // location's, and never without a last location.
        val isNearby = lastLocation?.let { last -> last.southwest.distanceBetween(region.southwest) <= 5.0 } ?: false
        regionNearbyEvents.value = Event(isNearby)
        loadPromotedPlaces(region)
    }

    override fun onCleared() {
        userDisposable.dispose()
        regionDisposable.dispose()
        locationDisposable.dispose()
        promotedDisposable.dispose()
        super.onCleared()
    }

    /**
     * Each call replaces any pending request. On success it records the location and centre, zooms
     * to them and reports nearby.
     */
    fun observeCurrentLocation() {
        locationDisposable.dispose()
        locationDisposable = locationRepository.lastKnownBounds().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { Log.e(NearbyMapViewModel::class.java.simpleName, "Unable to retrieve last known location ", it) },
            onSuccess = {
                lastLocation = it
                centerPoint = it.center
                mapActions.value = Event(MapAction.ZoomToBounds(it))
                regionNearbyEvents.value = Event(true)
            }
        )
    }

    /**
     * Runs once from init. It shows the current bounds and reports nearby only when they equal the
     * last known bounds.
     */
    private fun observeRegion() {
        regionDisposable.dispose()
        regionDisposable = Singles.zip(locationRepository.currentBounds(),
            locationRepository.lastKnownBounds().toOptionalSingle().onErrorReturnItem(None))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { (region, location) ->
                mapActions.value = Event(MapAction.ShowRegion(region))
                lastLocation = location.toNullable()
                centerPoint = lastLocation?.center
                regionNearbyEvents.value = Event(region == location.toNullable())
            })
    }

    fun trackPlaceWebsite(placeItem: PlaceItem) {
        // An event is logged only when both affiliate and its type are non-null.
        placeItem.place.affiliate?.run {
            type?.let {
                analyticsTracker.logEvent(AnalyticsEvent.CtaEvent.PromotedPlaces(it, url))
            }
        }

    }

    companion object {
        /**
         * These name the isActive flag of MarkerStatus.
         */
        private const val ACTIVE = true
        private const val DISABLED = false
    }

    fun onSheetStateChanged(state: Int) {
        // Any state other than STATE_HIDDEN, including dragging or settling, counts as not hidden.
        bottomSheetHidden.value = state == BottomSheetBehavior.STATE_HIDDEN
        when(state) {
            BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED -> sheetState = state
            else -> Unit
        }
    }

}
