package placesearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import config.Config
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import mapapi.LatLng2
import app.model2.User
import repository.LocationRepository
import repository.UserRepository
import util.Event

class PlaceSearchViewModel(
    userRepository: UserRepository,
    locationRepository: LocationRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val userData = MutableLiveData<User>()

    /**
     * Emits nothing until getMe delivers a user.
     */
    val userName: LiveData<String> = userData.map { user -> user.firstName }

    private val locationData = MutableLiveData<Event<LatLng2>>()
    val location: LiveData<Event<LatLng2>> = locationData

    init {
        // The user's first name is shown in the greeting
        userRepository.getMe()
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { username ->
                userData.value = username
            }
            .addTo(disposables)

        // Uses the configured fallback location when no current location is available
        locationRepository.getCurrentLocation()
            .map { latLngBounds -> latLngBounds.latLng }
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .t(Config.FALLBACK_LOCATION)
            .subscribeBy { bounds ->
                locationData.value = Event(bounds)
            }
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops both streams from writing to LiveData after the view model is gone.
        disposables.d()
    }

}
