package ui.moremenu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logout.LogoutInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import data.api.UserRepository
import util.Event

class LogoutViewModel(
        private val logoutInteractor: LogoutInteractor,
        userRepository: UserRepository
) : ViewModel() {

    private val mutableLoggedOutEvent = MutableLiveData<Event<Boolean>>()
    val loggedOutEvent: LiveData<Event<Boolean>> = mutableLoggedOutEvent

    private val mutableIsLoggedIn = MutableLiveData<Boolean>()
    val isLoggedIn: LiveData<Boolean> = mutableIsLoggedIn

    /**
     * Subscribed once for the whole lifetime of the view model and released in onCleared.
     */
    private val userDisposable: Disposable
    /**
     * Starts already disposed so logout and onCleared can always call dispose without a null
     * check.
     */
    private var logoutDisposable: Disposable = Disposables.disposed()

    init {
        userDisposable = userRepository.observeIsLoggedIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                        onNext = { user ->
                            mutableIsLoggedIn.value = user
                        }
                )
    }

    override fun onCleared() {
        super.onCleared()
        logoutDisposable.dispose()
        userDisposable.dispose()
    }

    /**
     * Disposing the previous call first means repeated taps keep only the latest logout running.
     */
    fun logout() {
        logoutDisposable.dispose()
        // No observeOn main thread here, so the result is delivered with postValue instead of
        // setting value. Errors are reported as a failed logout event.
        logoutDisposable = logoutInteractor.logout().subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    // emit the event that the log out failed
                    mutableLoggedOutEvent.postValue(Event(false))
                }, onComplete = {
                    // emit the event that the log out was a success
                    mutableLoggedOutEvent.postValue(Event(true))
                })
    }
}
