/*
 * Turns the repository's login stream into one-shot Event values and emits only when the login
 * flag differs from the copy kept in SavedStateHandle. Work is subscribed on the IO scheduler and
 * delivered on the main thread, where LiveData.value may be set.
 */
package app.bucketlist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import util.Event
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import data.api.UserRepository

class BucketListViewModel(
    private val state: SavedStateHandle,
    userRepository: UserRepository,
) : ViewModel() {

    private val _loginState = MutableLiveData<Event<Boolean>>()
    val loginState: LiveData<Event<Boolean>> = _loginState

    private val authStateDisposable = userRepository.observeIsLoggedIn()

        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy {
            // Null before the first value, so the first emission always differs and is published.
            val isLoggedIn = state.get<Boolean>("isUserLoggedIn")
            if (isLoggedIn != it) {
                _loginState.value = Event(it)
                state["isUserLoggedIn"] = it
            }
        }

    override fun onCleared() {
        super.onCleared()
        authStateDisposable.dispose()
    }

}
