/*
 * Drives phone verification by one-time code: it asks the backend to send a code, verifies an
 * entered code, and routes the result by flow type into a login, a registration token or a
 * phone-change token. Each network call and timer is held in its own disposable, which is disposed
 * before it is replaced and again in onCleared, so only the latest job of each kind can report
 * back. All results are handled on the main thread and published through LiveData: uiState carries
 * the loading, ready and error states, while the Event streams carry the outcomes. A resend timer
 * started at construction and a 90-second countdown started after each successful send control
 * when resend is enabled.
 */
package app.otp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.PhoneFlowType
import dto.PhoneVerification
import dto.SendCodeRequest
import api.ApiException
import util.Event
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import nl.selsaren.gohere.network.OtpApi
import data.api.AuthRepository
import data.api.MessagingRepository
import verification.VerificationCode
import java.util.concurrent.TimeUnit

class OtpViewModel(
    private val otpApi: OtpApi,
    private val authRepository: AuthRepository,
    private val messagingRepository: MessagingRepository
) : ViewModel() {

    /**
     * Starts in ReadyEvent so observers see a defined state before any request; send and submit
     * calls move it through SendingNewCodeEvent or LoadingEvent to a result or an error state.
     */
    private val _uiState = MutableLiveData<VerificationEvent>(VerificationEvent.ReadyEvent)
    val uiState: LiveData<VerificationEvent> get() = _uiState

    private val _resendEnabled = MutableLiveData<Boolean>()
    val resendEnabled: LiveData<Boolean> get() = _resendEnabled

    private val _countdown = MutableLiveData<Int>()
    val countdown: LiveData<Int> get() = _countdown

    private val _codeSentEvent = MutableLiveData<Event<Boolean>>()
    val codeSentEvent: LiveData<Event<Boolean>> get() = _codeSentEvent

    private val _verifyEvent = MutableLiveData<Event<Boolean>>()
    val verifyEvent: LiveData<Event<Boolean>> get() = _verifyEvent

    private val _loginEvent = MutableLiveData<Event<String>>()
    val loginEvent: LiveData<Event<String>> get() = _loginEvent

    val phoneChangeEvent = MutableLiveData<Event<String>>()
    val registrationEvent = MutableLiveData<Event<String>>()

    /**
     * Each job starts as an already-disposed handle, so the dispose() call made before each
     * reassignment does nothing on first use.
     */
    private var verifyJob = Disposables.disposed()
    private var sendCodeJob = Disposables.disposed()
    private var loginJob = Disposables.disposed()
    private var resendTimerJob = Disposables.disposed()
    private var countdownJob = Disposables.disposed()

    init {
        startResendTimer()
    }

    /**
     * interval emits 0, 1, 2 and so on once a second, and takeUntil passes on the matching item
     * before it completes, so completion comes with tick 15, about 16 seconds in; completion also
     * stops any running countdown.
     */
    private fun startResendTimer() {
        _resendEnabled.value = false
        // Disposing first means a restarted timer cannot run alongside an older one.
        resendTimerJob.dispose()
        // Resend becomes available once the initial wait has passed
        resendTimerJob = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil { it >= 15L }
            .subscribeBy(onComplete = { _resendEnabled.value = true; countdownJob.dispose() })
    }

    /**
     * Each tick maps to 90 minus the tick, so the first tick shows 90, tick 30 shows 60 and tick
     * 90 shows 0, about 91 seconds after the start; completion writes 0 again and enables resend.
     */
    private fun startCountdown() {
        _resendEnabled.value = false
        // Replacing the previous countdown keeps a second send from leaving two intervals writing
        // to countdown.
        countdownJob.dispose()
        countdownJob = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil { it >= 90L }
            .subscribeBy(onNext = {
                _countdown.value = 90 - it.toInt()
            }, onComplete = {
                _countdown.value = 0
                _resendEnabled.value = true
                countdownJob.dispose()
            })
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread, where
     * LiveData values can be set directly.
     */
    private fun verifyCode(phoneVerification: PhoneVerification, verificationType: PhoneFlowType) {
        verifyJob.dispose()
        verifyJob = otpApi
            .verifyPhoneWithCode(phoneVerification)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { token ->
                when (verificationType) {
                    // Sign-in does not finish here: the verification token is exchanged for a
                    // login token, and loginEvent fires only if that step also succeeds.
                    PhoneFlowType.SIGN_IN -> loginWithCredentials(phoneVerification.phoneNumber, token.token)
                    PhoneFlowType.REGISTRATION -> {
                        _verifyEvent.value = Event(true)
                        registrationEvent.value = Event(token.token)
                    }
                    PhoneFlowType.PHONE_CHANGE -> {
                        // Phone change emits only the token; verifyEvent is not set on this path.
                        phoneChangeEvent.value = Event(token.token)
                    }
                }
            },
                onError = {
                    if (it is ApiException) {
                        // An ApiException is shown as an invalid code, while any other failure is
                        // passed on with its cause as ErrorVerificationRequest.
                        _verifyEvent.value = Event(true)
                        _uiState.value = VerificationEvent.InvalidCodeEvent
                    } else {
                        _uiState.value = VerificationEvent.ErrorVerificationRequest(it)
                    }
                })
    }

    /**
     * zipWith waits for both the login and the device registration; if either fails, the error
     * handler receives it and no loginEvent is sent.
     */
    private fun loginWithCredentials(phone: String, verificationToken: String) {
        loginJob.dispose()
        // Only the login token is kept; the push registration just has to succeed alongside it
        loginJob = authRepository.loginWithPhone(phone, verificationToken)
            .zipWith(messagingRepository.registerDevice()) { loginToken, _ -> loginToken }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                _uiState.value = VerificationEvent.ErrorVerificationRequest(it)
            }, onSuccess = {
                _loginEvent.value = Event(it)
            })
    }

    /**
     * The send call only completes or fails and carries no payload; on success the state returns
     * to ReadyEvent, both code events fire and the 90-second countdown restarts, which disables
     * resend until it ends.
     */
    private fun sendCode(request: SendCodeRequest) {
        sendCodeJob.dispose()
        sendCodeJob = otpApi
            .sendVerificationCode(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { _uiState.value = VerificationEvent.ErrorNewCode(it) },
                onComplete = {
                    _uiState.value = VerificationEvent.ReadyEvent
                    _codeSentEvent.value = Event(true)
                    _verifyEvent.value = Event(true)
                    startCountdown()
                })
    }

    fun requestVerificationCode(phone: String) {
        // SendingNewCodeEvent is set before the call starts, so the UI can show progress at once.
        _uiState.value = VerificationEvent.SendingNewCodeEvent
        sendCode(SendCodeRequest(phone))
    }


    /**
     * Submits without checking that the code is complete, unlike validateAndSubmitCode.
     */
    fun submitCode(code: VerificationCode, phoneNumber: String, verificationType: PhoneFlowType) {
        _uiState.value = VerificationEvent.LoadingEvent
        verifyCode(PhoneVerification(phoneNumber, code.concatenate()), verificationType)
    }

    /**
     * Disposing every job here stops network callbacks and timers from writing LiveData after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        verifyJob.dispose()
        sendCodeJob.dispose()
        loginJob.dispose()
        resendTimerJob.dispose()
        countdownJob.dispose()
    }

    /**
     * Resets to ReadyEvent on every call, so an incomplete code clears any earlier error or
     * invalid-code state and sends nothing; only a complete code moves to LoadingEvent and is
     * verified.
     */
    fun validateAndSubmitCode(code: VerificationCode, phoneNumber: String, verificationType: PhoneFlowType) {
        _uiState.value = VerificationEvent.ReadyEvent
        if (code.isComplete()) {
            _uiState.value = VerificationEvent.LoadingEvent
            verifyCode(PhoneVerification(phoneNumber, code.concatenate()), verificationType)
        }
    }

    companion object
}
