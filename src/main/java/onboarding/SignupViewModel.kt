/*
 * Drives a signup form that registers either by email and password or by phone and token, and
 * exposes form state to the UI through LiveData. Each register call first validates the fields
 * locally, then sets state to Loading and starts one Rx chain. That chain registers the account,
 * registers the device for messaging, then fetches the user. Success resets state to Idle and
 * posts a one-shot navigation event, while failures go to handleResponseError. Only one chain is
 * held in the shared disposable at a time, and it is disposed when the ViewModel is cleared.
 */
package onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiException
import app.model2.FieldError
import app.model2.User
import util.Event
import data.api.AuthRepository
import data.api.MessagingRepository
import data.api.UserRepository
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class SignupViewModel(
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val messagingRepository: MessagingRepository
) : ViewModel() {

    /**
     * Starts at Idle so observers get a value before anything is submitted.
     */
    private val _state = MutableLiveData<RegistrationState>(RegistrationState.Idle)
    private val _firstNameError = MutableLiveData<FieldError?>()
    private val _lastNameError = MutableLiveData<FieldError?>()
    private val _passwordError = MutableLiveData<FieldError?>()
    private val _navigationEvents = MutableLiveData<Event<Boolean>>()

    /**
     * Becomes true on the first validation attempt, even a failed one, and is never reset here.
     */
    var submitted = false
        private set

    /**
     * Starts already disposed, so the dispose() at the start of each signup chain does nothing on
     * the first call.
     */
    private var disposable: Disposable = Disposables.disposed()

    fun register(email: String, firstName: String, lastName: String, password: String) {
        if (!validateInputs(firstName, lastName, password)) {
            return
        }
        _state.value = RegistrationState.Loading
        signUp(email, firstName, lastName, password)
    }

    fun registerWithPhone(phone: String, firstName: String, lastName: String, tvpToken: String) {
        // Phone signup has no password, so validateInputs skips that field.
        if (!validateInputs(firstName, lastName)) {
            return
        }
        _state.value = RegistrationState.Loading
        signInWithPhone(phone, firstName, lastName, tvpToken)
    }

    fun setFirstName(value: String) {
        setFieldError(_firstNameError, value)
    }

    fun setPassword(value: String) {
        setFieldError(_passwordError, value)
    }

    fun setLastName(value: String) {
        setFieldError(_lastNameError, value)
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

    /**
     * Updates every field's error before returning, so all blank fields are flagged at once rather
     * than stopping at the first; for example, a blank first name and a blank last name both
     * become Required.
     */
    private fun validateInputs(firstName: String, lastName: String, password: String? = null): Boolean {
        submitted = true
        setFieldError(_firstNameError, firstName)
        setFieldError(_lastNameError, lastName)
        if (password != null) {
            setFieldError(_passwordError, password)
        }

        return firstName.isNotBlank() && lastName.isNotBlank() && (password == null || password.isNotBlank())
    }

    /**
     * An ApiException is mapped onto the matching form fields, and any other throwable becomes a
     * GlobalError that carries it.
     */
    private fun handleResponseError(e: Throwable) {
        if (e is ApiException) {
            _state.value = RegistrationState.Success
            showFieldErrors(e)
        } else {
            _state.value = RegistrationState.GlobalError(e)
        }
    }

    /**
     * Only a non-empty error list overwrites a field; a field the server sends nothing for keeps
     * its local error value.
     */
    private fun showFieldErrors(exception: ApiException) {
        exception.errors("first_name")
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                _firstNameError.value = FieldError.Server(it)
            }

        exception.errors("last_name")
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                _lastNameError.value = FieldError.Server(it)
            }

        exception.errors("password")
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                _passwordError.value = FieldError.Server(it)
            }
    }

    private fun setFieldError(field: MutableLiveData<FieldError?>, value: String) {
        // Whitespace-only input counts as blank, so "  " yields Required and "Ann" clears the
        // error.
        field.value = if (value.isNotBlank()) null else FieldError.Required
    }

    private fun signUp(email: String, firstName: String, lastName: String, password: String) {
        // Cancels any earlier request, so a second submit cannot leave two chains writing to the
        // same LiveData.
        disposable.dispose()
        disposable = authRepository.registerWithEmail(email, firstName, lastName, password)
            .andThen(messagingRepository.registerDevice())
            .subscribeOn(Schedulers.io())
            .flatMap { fetchUserAfterSignUp(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(this::handleResponseError) {
                // This runs on the main thread because of observeOn, which setting LiveData.value
                // requires.
                _state.value = RegistrationState.Idle
                _navigationEvents.value = Event(true)
            }
    }

    private fun fetchUserAfterSignUp(signedUp: Boolean): Single<User> {
        return userRepository.fetchUser()
    }

    private fun signInWithPhone(phone: String, firstName: String, lastName: String, tvpToken: String) {
        disposable.dispose()
        disposable = authRepository.registerWithPhone(phone, firstName, lastName, tvpToken)
            .andThen(messagingRepository.registerDevice())
            .subscribeOn(Schedulers.io())
            .flatMap { fetchUserAfterPhoneSignIn(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(this::handleResponseError) {
                _state.value = RegistrationState.Idle
                _navigationEvents.value = Event(true)
            }
    }

    private fun fetchUserAfterPhoneSignIn(signedIn: Boolean): Single<User> {
        return userRepository.fetchUser()
    }

    val state: LiveData<RegistrationState> = _state
    val firstNameError: LiveData<FieldError?> = _firstNameError
    val lastNameError: LiveData<FieldError?> = _lastNameError
    val passwordError: LiveData<FieldError?> = _passwordError
    val navigationEvents: LiveData<Event<Boolean>> = _navigationEvents
}
