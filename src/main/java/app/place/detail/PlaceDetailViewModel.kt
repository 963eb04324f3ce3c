/*
 * Loads one place for a detail screen and exposes the result, the load status, the login state and
 * bucket-list save requests as LiveData. Construction subscribes to the login stream and starts a
 * load. The load combines the fetched place, the last known location bounds, the current user and
 * the ids of bucket-listed places into a PlaceDetailItem. A fetched place sets the status to
 * Empty. A failed fetch sets Failure and falls back to initialPlace. reload cancels the running
 * load and starts it again, and onCleared disposes every subscription.
 */
package app.place.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.analytics.MixpanelTracker
import app.analytics.Tracker
import app.bucketlist.AppSettings
import app.model2.Place
import app.model2.User as UserProfile
import app.result.Resource
import app.result.ResourceStatus
import app.ui.LiveDataCombiners.combineLatest
import app.ui.distanceBetween
import data.api.AddressApi as LocationRepository
import data.api.BucketListRepository
import data.api.PlacesApi as PlaceRepository
import data.api.UserRepository
import review.WriteReview
import util.Event
import app.ui.toOptionalSingle
import app.option.None
import app.option.Optional
import app.option.toOptional
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class PlaceDetailViewModel(
    private val initialPlace: Place,
    private val userRepository: UserRepository,
    private val placeRepository: PlaceRepository,
    private val ghiAnalyticsTracker: Tracker,
    private val configStore: AppSettings,
    private val locationRepository: LocationRepository,
    private val bucketListRepository: BucketListRepository
) : ViewModel() {

    /**
     * Read from settings on first access and then reused by every PlaceDetailItem built here.
     */
    val configKey: String? by lazy(LazyThreadSafetyMode.NONE) { configStore.uberClientId }
    private val stateLiveData: MutableLiveData<PlaceDetailItem> = MutableLiveData()
    private val loadingState: MutableLiveData<ResourceStatus> = MutableLiveData()
    private val userLoggedInLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val saveResultLiveData: MutableLiveData<Event<Resource<WriteReview>>> = MutableLiveData()
    private val currentUserLiveData = MutableLiveData<UserProfile?>(null)
    /**
     * True only once an item exists and the status is Empty, which showPlaceLoading posts after a
     * successful fetch.
     */
    val readyToShow: LiveData<Boolean> = Transformations.map(combineLatest(stateLiveData, loadingState)) { (a, b) ->
        a != null && b == ResourceStatus.Empty
    }
    private val disposables = CompositeDisposable()
    /**
     * Starts out disposed so the dispose() at the top of the first loadPlace needs no null check.
     */
    private var loadDisposable: Disposable = Disposables.disposed()

    // Shared between subscribers so the login state is fetched only once.
    private val userLoggedInObservable: Observable<Boolean> by lazy {
        // replay(1) hands the latest value to the later subscriber inside loadPlace at once, and
        // refCount drops the upstream when no subscriber is left.
        userRepository.observeIsLoggedIn()
            .subscribeOn(Schedulers.io())
            .replay(1)
            .refCount()
    }

    private val currentUserObservable: Observable<Optional<UserProfile>> by lazy {
        // switchMapSingle drops a pending getMe when the login value changes. For example, true
        // then false emits only None, and no request is made while logged out.
        userLoggedInObservable.switchMapSingle { isLoggedIn ->
            if (isLoggedIn) {
                userRepository.getMe()
                    .map { it.toOptional() }
                    .subscribeOn(Schedulers.io())
            } else {
                Single.just<Optional<UserProfile>>(None)
            }
        }
    }

    val saveResult: LiveData<Event<Resource<WriteReview>>>
        get() = saveResultLiveData
    val state: LiveData<PlaceDetailItem>
        get() = stateLiveData
    val event: LiveData<ResourceStatus>
        get() = loadingState
    val userLoggedIn: LiveData<Boolean>
        get() = userLoggedInLiveData

    init {
        observeUserLoggedIn()
        loadPlace(initialPlace.id)
    }

    private fun observeUserLoggedIn() {
        disposables += userLoggedInObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { userLoggedInLiveData.value = it })
    }

    private fun currentStateOrDefault(): PlaceDetailItem {
        return stateLiveData.value ?: PlaceDetailItem(
                place = initialPlace,
                uberClientId = configKey
        )
    }

    private fun loadPlace(placeId: String) {
        // Without this, a reload would leave two streams writing stateLiveData.
        loadDisposable.dispose()
        loadingState.value = ResourceStatus.Loading
        // A failed fetch is turned into initialPlace, so the combined stream still emits an item
        // while loadingState carries the Failure.
        val placeObservable = placeRepository.getPlace(placeId)
            .doOnSuccess(this::showPlaceLoading)
            .onErrorReturn(this::onPlaceError)
            .toObservable()

        // A location failure becomes None, so the distance ends up null instead of failing the
        // load.
        val userLocationObservable = locationRepository.lastKnownBounds()
            .toOptionalSingle()
            .onErrorReturnItem(None)
            .toObservable()

        // A bucket-list failure yields an empty set. Otherwise the place ids of every list are
        // flattened into a set for the contains check below.
        val bucketListIds =
                bucketListRepository.getBucketLists()
                    .onErrorReturnItem(emptyList())
                    .map { lists -> lists.flatMap { it.placesWithImage.map { it.id } }.toSet() }

        // Emits only after all four sources have emitted once, then again whenever any of them
        // emits, such as on a login change. onError is reached only by errors that are not caught
        // upstream, such as a failing getMe.
        loadDisposable = Observables.combineLatest(
            placeObservable,
            userLocationObservable,
            currentUserObservable,
            bucketListIds
        ) { place, userLocation, currentUser, placeIds ->
            val uberClientKey = configKey
            // A distance is computed only when the bounds are known and have a center.
            val distance = userLocation.toNullable()?.center?.let { it.distanceBetween(place.location) }
            PlaceDetailItem(place, distance, uberClientKey, currentUser.toNullable(), placeIds.contains(place.id))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    stateLiveData.value = currentStateOrDefault()
                    loadingState.value = ResourceStatus.Failure(it)
                },
                onNext = { stateLiveData.value = it }
            )
    }

    /**
     * postValue because this runs inside the chain subscribed on the io scheduler, off the main
     * thread.
     */
    private fun showPlaceLoading(place: Place) {
        loadingState.postValue(ResourceStatus.Empty)
    }

    private fun onPlaceError(error: Throwable): Place {
        loadingState.postValue(ResourceStatus.Failure(error))
        return initialPlace
    }

    fun addToBucket(bucketId: Int) {
        // Ignored until the first login value has arrived.
        val isLoggedIn = userLoggedIn.value ?: return
        val place = currentStateOrDefault().place
        val result = WriteReview.NewReview(place, bucketId)
        // The same NewReview goes out either way, as an empty resource when logged in or wrapped
        // in an error resource otherwise.
        when {
            isLoggedIn -> saveResultLiveData.value = Event(Resource.emptyWith(result))
            else -> saveResultLiveData.value = Event(Resource.error(Exception(), result))
        }
    }

    fun onAffiliateClicked(affiliateKind: String, actionUrl: String) {
        val place = currentStateOrDefault().place
        // Logged only for places with an affiliate, using the loaded place or initialPlace.
        if (place.affiliate != null) {
            ghiAnalyticsTracker.logEvent(MixpanelTracker.AnalyticsEvent.CtaEvent.Affiliate(affiliateKind, actionUrl))
        }
    }

    fun reload() {
        // Always reloads initialPlace's id.
        loadPlace(initialPlace.id)
    }

    override fun onCleared() {
        super.onCleared()
        // disposables holds only the login subscription, and loadDisposable is tracked apart
        // because each load replaces it.
        disposables.dispose()
        loadDisposable.dispose()
    }
}
