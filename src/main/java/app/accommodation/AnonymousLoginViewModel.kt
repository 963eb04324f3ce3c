/*
 * Creates an anonymous user on request and reports success as a one-shot Event through result_,
 * which the intro fragment observes. The repository work runs on the io scheduler and its
 * completion is delivered on the main thread. The subscription is kept so onCleared can dispose of
 * it.
 */
package app.accommodation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.api.UserRepository
import util.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * View Model for [AccommodationIntroFragment] to register anonymous user.
 */
class AnonymousLoginViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    private val result = MutableLiveData<Event<Unit>>()

    /**
     * Read-only view of result, so only this view model can publish events.
     */
    val result_: LiveData<Event<Unit>>
        get() = result

    /**
     * Starts as an already-disposed instance so onCleared can call dispose even if
     * makeAnonymousUser never ran.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun makeAnonymousUser() {
        // Both completables run concurrently through mergeWith. Completion fires only when both
        // finish, and errors are ignored here.
        disposable = userRepository.createUser(true)
            .mergeWith(userRepository.setIsUserAnonymous(true))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = {
                    result.value = Event(Unit)
                },
                onError = { }
            )
    }

}
