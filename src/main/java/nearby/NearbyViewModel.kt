/*
 * A view model for a map screen of nearby places. onRegionChanged stores the visible region, then
 * either fetches places for it (loadPlacesInRegion) or only re-filters the cache
 * (refreshPlaceList), and after that reverse geocodes the region. Fetched and selected places
 * collect in allPlaces keyed by place id. refreshPlaceList narrows them into placeItemsLive, and
 * placesLive marks bucket-list membership on the way out. Each Rx request lives in its own
 * Disposable field, which is disposed before that field is reassigned and again in onCleared.
 * Every login-state emission wipes the cache.
 */
package nearby

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.gohere.kilivilla.R
import app.option.None
import app.option.Optional
import app.option.filterSome
import app.bucketlist.AppSettings
import place.marker.AdData
import place.marker.PlaceContentState
import app.ui.LiveDataCombiners
import app.ui.centerDistance
import app.ui.containsPlaceId
import app.ui.contains as containsRegion
import app.ui.createNearbyQuery
import app.ui.diagonalLength
import app.ui.distanceBetween
import app.ui.distanceBetween as distanceTo
import app.ui.height as heightOf
import app.ui.toOptionalSingle as lift
import app.ui.width as widthOf
import mapapi.LatLng2 as LatLng
import mapapi.LatLngBounds2 as LatLngBounds
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import places.PlaceItem
import util.Event
import com.hadilq.liveevent.LiveEvent as SingleLiveEvent
import app.model2.BucketListInfo
import app.model2.Place
import app.model2.PlaceFilters
import app.model2.PresentableError
import nl.selsaren.gohere.ui.common.widgets.MapListToggle
import data.api.BucketListRepository
import data.api.AddressApi as LocationRepository
import data.api.PlacesApi as PlaceRepository
import data.api.UserRepository
import app.result.Resource
import java.util.Locale
import kotlin.math.abs

class NearbyViewModel(
    application: Application,
    private val userRepository: UserRepository,
    private val placeRepository: PlaceRepository,
    private val locationRepository: LocationRepository,
    private val bucketListRepository: BucketListRepository,
    private val configStore: AppSettings,
) : AndroidViewModel(application)
{
    private companion object
    {

    }

    val mapApiKey by lazy(LazyThreadSafetyMode.NONE) { configStore.bannerId }
    /**
     * Read once on first use and compared with region.centerDistance in onRegionChanged.
     */
    private val searchRadius by lazy(LazyThreadSafetyMode.NONE) { configStore.mapRadius }

    /**
     * Each field starts already disposed, so the dispose() call before the first subscription does
     * nothing.
     */
    private var loginDisposable = Disposables.disposed()
    private var addressDisposable = Disposables.disposed()
    private var regionDisposable = Disposables.disposed()
    private var placesDisposable = Disposables.disposed()
    private var bucketListDisposable = Disposables.disposed()
    private var placeDisposable = Disposables.disposed()

    /**
     * Regions whose fetch returned no places; a later region lying wholly inside one of them is
     * not fetched again.
     */
    private var searchedRegions = listOf<LatLngBounds>()

    /**
     * Place cache keyed by id; reassigning an existing key keeps its insertion position, so list
     * order follows when a place was first added.
     */
    private val allPlaces = LinkedHashMap<String, PlaceItem>()
    private val bucketLists = MutableLiveData<List<BucketListInfo>>(emptyList())
    private val placeItemsLive = MutableLiveData<List<PlaceItem>>()

    /**
     * The place item that was selected by the user.
     */
    private var selectedPlaceItem: PlaceItem? = null


    val placesLive: LiveData<List<PlaceItem>> =

        LiveDataCombiners.combineLatest(placeItemsLive.distinctUntilChanged(), bucketLists).map {

            // isBucketed is recomputed from the current bucket lists on each emission instead of
            // being stored in allPlaces.
            it.first.map { placeItem ->
                placeItem.copy(isBucketed = it.second.containsPlaceId(placeItem.place.id))
            }

        }

    private val loggedIn = MutableLiveData<Boolean>()
    val loggedInLive: LiveData<Boolean> get() = loggedIn

    /**
     * Each error is delivered to observers once.
     */
    private val errorSignal = SingleLiveEvent<Throwable>()
    val errorsLive: LiveData<Throwable> get() = errorSignal

    private val locationName = MutableLiveData<String>()

    private val currentAddress = MutableLiveData<AdData>()
    /**
     * Each read of this property builds a new distinctUntilChanged wrapper, so two reads give two
     * separate LiveData objects.
     */
    val currentAddressLive: LiveData<AdData> get() = currentAddress.distinctUntilChanged()

    private val placeResult = MutableLiveData<Event<Resource<PlaceItem>>>()
    val placeResultLive: LiveData<Event<Resource<PlaceItem>>> get() = placeResult

    private val emptyState = MutableLiveData<PlaceContentState>()

    val emptyStateLive = emptyState.distinctUntilChanged()

    private val selectedRegion = MutableLiveData<LatLngBounds?>(null)

    /**
     * The combined values below read this with peekContent, which does not consume the event.
     */
    private val showIndicatorSource = MutableLiveData<Event<Boolean>>(Event(false))
    val showIndicatorSourceLive: LiveData<Event<Boolean>> get() = showIndicatorSource

    /**
     * Whether the indicator should be shown.
     */
    val showIndicatorLive: LiveData<Boolean>

    private val placeSelectEvent = MutableLiveData<Event<Place>>()
    val placeSelectEventLive: LiveData<Event<Place>> get() = placeSelectEvent

    private val filtersActive = MutableLiveData<Boolean>(false)

    val selectedRegionLive: LiveData<LatLngBounds?> get() = selectedRegion

    private val viewToggle = MutableLiveData<MapListToggle.Mode>(MapListToggle.Mode.MAP)
    private val placeItemSelectEvent = MutableLiveData<Event<PlaceItem>>()
    val placeItemSelectEventLive: LiveData<Event<PlaceItem>> get() = placeItemSelectEvent

    /**
     * Whether the map/list toggle should be visible.
     */
    val toggleVisibleLive: LiveData<Boolean>

    /**
     * The nearest [PlaceItem] of the first non-empty place list.
     */
    val nearestPlaceLive: LiveData<Event<PlaceItem?>>

    /**
     * Defaults to PlaceFilters.getAll(), and filtersActive is false while the filters equal that
     * value.
     */
    var filters = PlaceFilters.getAll()
        private set

    /**
     * Whether the nearest place has already been searched for.
     */
    private var nearestSearchRunning = false

    init
    {

        // True only when the filters differ from the defaults and the source holds false; for
        // example, filtersActive true and Event(false) gives true.
        showIndicatorLive = LiveDataCombiners.combineLatest(filtersActive, showIndicatorSource)
            .map { it.first && !it.second.peekContent() }

        // Each new list restarts the block, and the first non-empty list emits the item with the
        // smallest non-null distance, or Event(null) if no item has a distance.
        nearestPlaceLive = placesLive.switchMap { list: List<PlaceItem> ->

            liveData {

                if(!nearestSearchRunning && list.isNotEmpty())
                {

                    nearestSearchRunning = true

                    val nearest = list
                        .filter { it.distance != null }
                        .minByOrNull { it.distance!! }

                    emit(Event(nearest))
                }

            }

        }

        // Visible in LIST mode, or in any mode while the indicator source holds true.
        toggleVisibleLive = LiveDataCombiners.combineLatest(viewToggle, showIndicatorSource)
            .map { it.first == MapListToggle.Mode.LIST || it.second.peekContent() }

        // Runs last, after every combined LiveData above has been assigned.
        observeLoginState()
    }

    fun getLocationName(): LiveData<String>
    {
        return locationName
    }

    private fun isInSearchedRegions(region: LatLngBounds): Boolean
    {
        // A region counts as searched only if it lies entirely inside one recorded region.
        return searchedRegions.any { it.containsRegion(region) }
    }

    /**
     * Combines the place with the current location into a [PlaceItem].
     */
    private fun loadPlaceItem(placeSingle: Single<Place>): Single<PlaceItem>
    {

        // A failed location lookup becomes None, so the place still loads, just without a
        // distance.
        val currentLocation = locationRepository.lastKnownBounds()
            .lift().onErrorReturnItem(None)

        return placeSingle.zipWith(currentLocation)
            .subscribeOn(Schedulers.io())
            .map { createPlaceItem(it) }

    }

    /**
     * Calculates the distance from the current location to the [Place], then creates the PlaceItem
     */
    private fun createPlaceItem(
        it: Pair<Place, Optional<LatLngBounds>>
    ): PlaceItem
    {

        val place = it.first
        val loc = it.second.toNullable()

        // Measured from the center of the last known bounds; null when no location is known.
        val distance = loc?.center?.distanceTo(place.location)

        return PlaceItem(place, distance)

    }

    /**
     * Loads the user's bucket lists.
     */
    private fun loadBucketLists()
    {

        // Disposes an earlier request so a stale result cannot overwrite a newer one.
        bucketListDisposable.dispose()

        val stream = bucketListRepository
            .getBucketLists()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(listOf<BucketListInfo>())

        bucketListDisposable = stream.subscribeBy {

            bucketLists.value = it

        }

    }

    /**
     * Observes the login state.
     */
    private fun observeLoginState()
    {

        loginDisposable.dispose()

        val stream = userRepository.observeIsLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Logout also clears the cache, but bucketLists keeps its last value because it is
        // reloaded only on login.
        loginDisposable = stream.subscribeBy { isLoggedIn ->

            loggedIn.value = isLoggedIn
            allPlaces.clear()
            placeItemsLive.value = emptyList()

            if(isLoggedIn)
            {

                loadBucketLists()

            }

        }

    }

    /**
     * Returns the ids of cached, non-bucketed places located in the region; loadPlacesInRegion
     * sends this set to findReviewedPlaces.
     */
    private fun getUnloadedPlaceIdsIn(region: LatLngBounds):
            Set<String>
    {
        return allPlaces
            .filterNot { it.value.isBucketed }
            .filter { region.contains(it.value.place.location) }
            .map { it.value.place.id }
            .toSet()
    }

    private fun loadPlacesInRegion(region: LatLngBounds)
    {
        // Only the latest region's result is applied.
        placesDisposable.dispose()

        val loadedPlaces = getUnloadedPlaceIdsIn(region)

        val currentLocation = locationRepository.lastKnownBounds()
            .lift()
            .onErrorReturnItem(None)

        // The region's diagonal length, truncated to Int, is the size argument; for example,
        // 2500.7 becomes 2500.
        val stream = placeRepository.findReviewedPlaces(region.center, region.diagonalLength.toInt(),
            loadedPlaces, filters)
            .zipWith(currentLocation)
            .subscribeOn(Schedulers.io())
            .map { attachDistances(it) }
            .observeOn(AndroidSchedulers.mainThread())

        // Failures go to errorSignal, and the cache and list stay unchanged.
        placesDisposable = stream.subscribeBy(onError = errorSignal::setValue) {

            // If the places list is empty, simply exclude the region from subsequent fetches.
            if(it.isEmpty())
            {
                // Later moves inside this region will skip fetching, unless the indicator is
                // showing and the region is not recorded.
                addSearchedRegion(region)
            }
            else
            {
                // Entries with the same id are replaced by the newer result.
                it.forEach { place -> allPlaces[place.place.id] = place }
            }

            refreshPlaceList()

        }

    }

    private fun attachDistances(results: Pair<List<Place>, Optional<LatLngBounds>>): List<PlaceItem>
    {
        return results.first.map { it.createNearbyQuery(results.second) }
    }

    private fun refreshPlaceList()
    {

        // Places must be in the currently selected region and match the category filter.
        // The selected place is kept even if its category is not in the filter.
        val places = allPlaces.values
            .filter { selectedRegion.value?.contains(it.place.location) ?: false }
            .filter {

                // An empty category set means no category filter.
                if(filters.categories.isEmpty() || (it.place.category in filters.categories))
                {
                    true
                }
                else if(it.isSelected)
                {
                    // For example, with the filter {food}, a museum item marked isSelected stays
                    // only if selectedPlaceItem has the same id.
                    selectedPlaceItem?.place?.id == it.place.id
                }
                else
                {
                    false
                }

            }

        placeItemsLive.value = places

        emptyState.value = if(places.isEmpty()) PlaceContentState.Empty else PlaceContentState.Content

    }

    /**
     * Reverse geocodes the center of the selected region, unless an address was resolved before
     * and the region is wider or higher than 0.25.
     */
    private fun updateAddress()
    {

        val region = selectedRegion.value ?: return
        val loc = region.center
        // Once any address has been resolved, a region wider or taller than 0.25 keeps the old
        // name; for example, a width of 0.3 returns here.
        if(lastLocation != null && (region.widthOf > 0.25 || region.heightOf > 0.25))
        {
            return
        }

        addressDisposable.dispose()

        val stream = locationRepository.geocode(loc)
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(None)
            .filterSome()
            .observeOn(AndroidSchedulers.mainThread())

        addressDisposable = stream.subscribeBy { address ->

            lastLocation = loc
            // Blank parts are dropped before joining with ", ", so a missing locality leaves only
            // the country name.
            locationName.value = listOf(address.locality, address.countryName).filterNot { it.isNullOrBlank() }.joinToString()
            // Locale.US makes the lowercasing independent of the device locale.
            currentAddress.value = AdData(
                address.locality?.lowercase(Locale.US),
                address.countryCode?.lowercase(Locale.US)
            )

        }

    }

    /**
     * Records the region as searched, replacing searched regions it contains.
     * Nothing is recorded while the indicator is shown.
     */
    private fun addSearchedRegion(region: LatLngBounds)
    {
        if(showIndicatorLive.value == true)
        {
            return
        }

        // Drops recorded regions that the new one contains and appends the new one, so no recorded
        // region lies inside it.
        searchedRegions = searchedRegions.filterNot { region.containsRegion(it) } + region
    }

    /**
     * Center of the last geocoded region; once it is non-null, updateAddress skips large regions.
     */
    private var lastLocation: LatLng? = null

    fun onRegionChanged(region: LatLngBounds)
    {

        // The previous region is read before it is overwritten so that the checks below compare
        // against it.
        val currentRegion = selectedRegion.value

        selectedRegion.value = region

        var refreshList = true

        // The first region, or any region while the cache is empty, always triggers a fetch.
        if(currentRegion != null && allPlaces.isNotEmpty())
        {

            val centerDistance = region.centerDistance

            // The first matching case decides. A centerDistance of 500 gives false even after a 20
            // km move. A centerDistance of 3000 for an unsearched region gives true after a 12000
            // move, and otherwise gives true if the previous centerDistance was 1500, because the
            // difference of 1500 exceeds 1000.
            refreshList = when
            {
                // The given region exceeds the search radius.
                centerDistance > searchRadius -> false

                // The given region is below the minimum size.
                centerDistance < 1000.0 -> false

                // The region has been previously searched.
                isInSearchedRegions(region) -> false

                // The region has moved far from the previous region.
                region.distanceBetween(currentRegion) > 10000.0 -> true

                // The radius distance change is outside a threshold.
                abs(currentRegion.centerDistance - centerDistance) > 1000.0 -> true

                else -> false

            }

        }

        if(refreshList)
        {

            loadPlacesInRegion(region)

        }
        else
        {

            refreshPlaceList()

        }

        // Runs whether or not a fetch happened.
        updateAddress()

    }

    fun selectPlaceById(placeId: String)
    {

        placeDisposable.dispose()

        // Failures are reported through placeResult, not errorSignal.
        val stream = loadPlaceItem(placeRepository.importPlace(placeId))
            .observeOn(AndroidSchedulers.mainThread())

        placeDisposable = stream.subscribeBy(onError = {

            placeResult.value = Event(Resource.error(it))

        }) {

            // The cache stores a copy marked isSelected, while placeResult carries the item
            // without that flag.
            allPlaces[it.place.id] = it.copy(isSelected = true)

            placeResult.value = Event(Resource.success(it))

        }

    }

    fun applyFilters(filters: PlaceFilters)
    {

        this.filters = filters
        filtersActive.value = filters != PlaceFilters.getAll()

        // With no region yet, the filters are only stored and take effect on the next fetch.
        val currentRegion = selectedRegion.value ?: return

        // Refetches because the filters are sent to the repository query.
        loadPlacesInRegion(currentRegion)

    }

    fun setViewToggle(newModel: MapListToggle.Mode)
    {

        viewToggle.value = newModel

    }

    fun setSelectedPlaceItem(item: PlaceItem?)
    {

        // Read only by refreshPlaceList to keep a selected place that is outside the category
        // filter.
        selectedPlaceItem = item

    }

    fun selectPlace(place: Place)
    {

        placeDisposable.dispose()

        val stream = loadPlaceItem(Single.just(place))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        placeDisposable = stream.subscribeBy(

            onError = {

                errorSignal.value = PresentableError(R.string.an_error_occurred, it)

            }

            ){

            // A categorized place in list mode emits only the Place and leaves the cache
            // untouched; otherwise the item is emitted, cached as selected and published as
            // success.
            if(place.hasCategory && viewToggle.value == MapListToggle.Mode.LIST)
            {
                placeSelectEvent.value = Event(it.place)
            }
            else
            {
                placeItemSelectEvent.value = Event(it)

                allPlaces[it.place.id] = it.copy(isSelected = true)
                placeResult.value = Event(Resource.success(it))
            }

            // The indicator is hidden after either branch.
            setShowIndicator(false)

        }

    }

    fun setShowIndicator(show: Boolean)
    {
        showIndicatorSource.value = Event(show)
    }

    fun updatePlaceItems(placeItems: List<PlaceItem>)
    {
        // Replaces the cached entries for the given ids and keeps all the others; untouched
        // entries come first, followed by the given items in their order.
        val placeIds = placeItems.map { it.place.id }.toHashSet()
        val unselectedSelectedPlaces = allPlaces.filterKeys { !placeIds.contains(it) }
        val updatedPlaces = placeItems.associateBy { it.place.id }
        allPlaces.clear()
        allPlaces.putAll(unselectedSelectedPlaces + updatedPlaces)
        refreshPlaceList()
    }

    /**
     * Disposes every subscription so that no callback writes LiveData after the view model is
     * cleared.
     */
    override fun onCleared()
    {
        loginDisposable.dispose()
        bucketListDisposable.dispose()
        placesDisposable.dispose()
        addressDisposable.dispose()
        regionDisposable.dispose()
        placeDisposable.dispose()
        super.onCleared()
    }

}
