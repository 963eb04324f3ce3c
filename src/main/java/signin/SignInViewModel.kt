/*
 * Keeps the sign-in state as LiveData for the fragment and performs the login. login first
 * publishes Loading, then runs the email login together with device registration on the io
 * scheduler and delivers the outcome on the main thread. A failure becomes an error Resource. A
 * success resets the status to Empty and emits the login value as a one-shot user id Event. Form
 * validity only checks that the password is non-empty, and loginEnabled keeps its initial false.
 */
package signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.result.Resource
import util.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import data.api.AuthRepository
import data.api.MessagingRepository

class SignInViewModel(
    private val authRepository: AuthRepository,
    private val messagingRepository: MessagingRepository,
) : ViewModel() {

    /**
     * The field starts as an already-disposed handle, so the first dispose() in performLogin needs
     * no null check. Each new login cancels the one before it.
     */
    private var disposable: Disposable = Disposables.disposed()
    private val loginEnabled = MutableLiveData(false)
    private val loginResult = MutableLiveData<Resource<Unit>>()
    private val userId = MutableLiveData<Event<String>>()
    private val disclaimer = MutableLiveData<Event<Unit>>()
    private val formValid = MutableLiveData<Boolean>()

    private fun performLogin(
        email: String,
        password: String
    ) {
        disposable.dispose()
        disposable = authRepository
            .loginWithEmail(email, password)
            .zipWith(messagingRepository.registerDevice()) { result, _ ->
                result
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    loginResult.value = Resource.error(error)
                },
                onSuccess = { token ->
                    loginResult.value = Resource.getEmpty()
                    userId.value = Event(token)
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

    fun login(
        email: String,
        password: String
    ) {
        // Loading is set synchronously before the request starts, so the fragment hides the button
        // at once.
        this.loginResult.value = Resource.getLoading()
        performLogin(email, password)
    }

    fun getUserId(): LiveData<Event<String>> = userId

    fun getDisclaimer(): LiveData<Event<Unit>> = disclaimer

    fun isLoginEnabled(): LiveData<Boolean> = loginEnabled

    fun isFormValid(): LiveData<Boolean> = formValid

    fun getLoginResult(): LiveData<Resource<Unit>> = loginResult

    fun showDisclaimer() {
        disclaimer.value = Event(Unit)
    }

    fun updateFormValid(value: String) {
        // Any non-empty string counts as valid, including one made only of spaces.
        formValid.value = value.isNotEmpty()
    }
}
