/*
 * Holds the forgot-password screen's state and runs the reset request. updateEmail only toggles
 * buttonEnabled by email validity. submitEmail sets Loading and runs authRepository.resetPassword
 * on the io scheduler, delivering its result on the main thread. Success returns state to Idle and
 * posts a true navigation event. An ApiException sets Completed and copies the email field's
 * messages into emailError, and any other error becomes ErrorGeneral.
 */
package app.forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiException
import app.model2.FieldError
import data.api.AuthRepository
import util.Event
import app.ui.isValidEmail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ForgotPasswordViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {
    private val _state = MutableLiveData<ForgotPasswordState>(ForgotPasswordState.Idle)
    val state: LiveData<ForgotPasswordState> = _state

    private val _emailError = MutableLiveData<FieldError?>()
    val emailError: LiveData<FieldError?> = _emailError

    private val _buttonEnabled = MutableLiveData(false)
    val buttonEnabled: LiveData<Boolean> = _buttonEnabled

    private val _navigationEvent = MutableLiveData<Event<Boolean>>()
    val navigationEvent: LiveData<Event<Boolean>> = _navigationEvent

    /**
     * Starts as an already-disposed placeholder, so the dispose() calls in requestPasswordReset
     * and onCleared are valid before any request exists.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

    fun updateEmail(email: String) {
        val enabled = isValidEmail(email)
        _buttonEnabled.value = enabled
    }

    fun submitEmail(email: String) {
        _state.value = ForgotPasswordState.Loading
        requestPasswordReset(email)
    }

    private fun requestPasswordReset(email: String) {
        // A repeated submit cancels the previous subscription, so only the latest request's result
        // updates state.
        disposable.dispose()
        disposable = authRepository.resetPassword(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    if (it is ApiException) {
                        _state.value = ForgotPasswordState.Completed
                        handleEmailErrors(it)
                    } else {
                        _state.value = ForgotPasswordState.ErrorGeneral(it)
                    }
                },
                onComplete = {
                    _state.value = ForgotPasswordState.Idle
                    _navigationEvent.value = Event(true)
                }
            )
    }

    // Server-side validation messages for the email field are shown on the input
    private fun handleEmailErrors(exception: ApiException) {
        // Only a non-empty list is published; a null or empty one leaves emailError as it was.
        val errors = exception.errors("email")
        if (!errors.isNullOrEmpty()) {
            _emailError.value = FieldError.Server(errors)
        }
    }
}
