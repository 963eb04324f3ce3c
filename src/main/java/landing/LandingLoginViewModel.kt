package landing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import data.api.UserRepository
import util.Event

class LandingLoginViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    private var disposable: Disposable = Disposables.disposed()

    private val mutableEvents = MutableLiveData<Event<Unit>>()
    val events: LiveData<Event<Unit>> = mutableEvents

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun skipLogin() {
        if (disposable.isDisposed) {
            disposable =
                userRepository.setIsUserSkipped(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onComplete = {
                        mutableEvents.value = Event(Unit)
                    })
        }
    }
}
