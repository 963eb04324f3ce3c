/*
 * Exposes the repository's login state, wrapped in Event, for MoreFragment. It subscribes when
 * constructed and disposes in onCleared.
 */
package app.gohere.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.api.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.Event

class MoreViewModel(
    userRepository: UserRepository
): ViewModel() {

    private val mutableOwnProfile = MutableLiveData<Event<Boolean>>()
    val ownProfile: LiveData<Event<Boolean>> = mutableOwnProfile

    /**
     * The repository is subscribed on the io scheduler, and results arrive on the main thread,
     * where assigning LiveData.value is allowed.
     */
    private val subscription = userRepository.observeIsLoggedIn()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { mutableOwnProfile.value = Event(it) }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }
}
