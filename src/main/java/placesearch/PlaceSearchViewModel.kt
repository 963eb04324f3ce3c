/*
 * Loads the user from getMe and a starting location once, when the view model is created, and
 * publishes them as LiveData for the search screen. Both requests subscribe on the io scheduler
 * and deliver on the main thread, where the LiveData values are set. Their subscriptions share one
 * CompositeDisposable that is cleared along with the view model.
 */
package placesearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.res.LocationConstants as Config
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import mapapi.LatLng2
import app.model2.User
import data.api.AddressApi as LocationRepository
import data.api.UserRepository
import util.Event

class PlaceSearchViewModel(
    userRepository: UserRepository,
    locationRepository: LocationRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val userData = MutableLiveData<User>()

    /**
     * The mapped LiveData emits the first name only while it is observed and after userData holds
     * a user.
     */
    val userName: LiveData<String> = userData.map { user -> user.firstName }

    private val locationData = MutableLiveData<Event<LatLng2>>()
    val location: LiveData<Event<LatLng2>> = locationData

    /**
     * onErrorReturnItem comes after map, so an error from currentBounds or from taking the center
     * becomes the fallback location.
     */
    init {
        // The user's first name is shown in the greeting
        userRepository.getMe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { /* no user, so the greeting stays empty */ }) { username ->
                userData.value = username
            }
            .addTo(disposables)

        // Uses the configured fallback location when no current location is available
        locationRepository.currentBounds()
            .map { latLngBounds -> latLngBounds.center }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(Config.FALLBACK_LOCATION)
            .subscribeBy { bounds ->
                locationData.value = Event(bounds)
            }
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any request still running, so its callback can no longer set the LiveData after
        // the view model is gone.
        disposables.clear()
    }

}
