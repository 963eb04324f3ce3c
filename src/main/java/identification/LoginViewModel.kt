/*
 * Drives a login screen with a phone tab and an email tab: the view reports input validity and the
 * selected tab, and canContinue follows the validity of that tab's input. checkEmailExists and
 * sendVerificationCode each run network work on the io scheduler, publish Loading and then Failure
 * or Empty through progress, and on success post a navigation Event carrying the next
 * IdentityState. Each request disposes its previous subscription before starting, so a newer call
 * drops the older call's result, and onCleared disposes the subscriptions.
 */
package identification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import data.api.AuthRepository
import dto.SendCodeRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.ui.combineLatestTriple
import tabs.IdentificationTab as LoginPosition
import app.model2.PhoneFlowType
import nl.selsaren.gohere.network.OtpApi
import app.result.ResourceStatus
import util.Event
import app.ui.isValidEmail

class LoginViewModel(
    private val authRepository: AuthRepository,
    private val otpApi: OtpApi
) : ViewModel() {

    /**
     * Both start false, so neither tab counts as valid until the view reports it.
     */
    private val emailValid = MutableLiveData(false)
    private val phoneValid = MutableLiveData(false)

    /**
     * Starting as already disposed lets dispose() run before the first request without a null
     * check.
     */
    private var phoneVerifyDisposable: Disposable = Disposables.disposed()
    private var pendingDisposable: Disposable = Disposables.disposed()
    private var emailCheckDisposable: Disposable = Disposables.disposed()

    private val position = MutableLiveData(LoginPosition.PHONE)
    val tab: LiveData<LoginPosition> = position

    private val mutableState: MutableLiveData<ResourceStatus> = MutableLiveData()

    val progress: LiveData<ResourceStatus> = mutableState

    private val mutableNavigation: MutableLiveData<Event<IdentityState?>> =
        MutableLiveData()
    val navigation: LiveData<Event<IdentityState?>> = mutableNavigation


    // Follows the validity of the input that belongs to the selected position.
    val canContinue: LiveData<Boolean> = combineLatestTriple(emailValid, phoneValid, position)
        .map { (isEmailValid, isPhoneValid, selectedPosition) ->
            if (selectedPosition == LoginPosition.PHONE) isPhoneValid else isEmailValid
        }

    fun setPhoneValid(valid: Boolean) {
        phoneValid.value = valid
    }

    fun setTab(position: LoginPosition) {
        this.position.value = position
    }

    fun setEmail(email: String) {
        this.emailValid.value = isValidEmail(email)
    }

    /**
     * Disposing here stops any in-flight request from writing to LiveData after the ViewModel is
     * gone.
     */
    override fun onCleared() {
        super.onCleared()

        phoneVerifyDisposable.dispose()
        pendingDisposable.dispose()
        emailCheckDisposable.dispose()
    }

    fun checkEmailExists(email: String) {
        mutableState.value = ResourceStatus.Loading
        // Dropping the previous check means a slower earlier response cannot overwrite the state
        // of this newer one.
        emailCheckDisposable.dispose()

        val source = authRepository.userExistsWithEmail(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        emailCheckDisposable = source.subscribeBy(
            {
                mutableState.value = ResourceStatus.Failure(it)
            },
            {
                mutableState.value = ResourceStatus.Empty
                // Navigation carries both the lookup result and the email that was checked.
                mutableNavigation.value = Event(IdentityState.Email(it, email))
            })
    }

    fun sendVerificationCode(phone: String) {
        mutableState.value = ResourceStatus.Loading

        phoneVerifyDisposable.dispose()

        // Checks whether a user already exists with this phone number.
        val emailSource = authRepository.userExistsWithPhone(phone)

        // toSingleDefault turns the completion of the send into a Single of Unit so it can be
        // zipped with the lookup.
        val otpSource = otpApi.sendVerificationCode(SendCodeRequest(phone))
            .toSingleDefault(Unit)

        // zip waits for both the lookup and the code send; if either fails, the whole source fails
        // and Failure is posted, so navigation happens only once the code is sent.
        val source = Singles.zip(emailSource, otpSource)
            .map { (emailExists, _) ->
                emailExists
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        phoneVerifyDisposable = source.subscribeBy(
            {
                mutableState.value = ResourceStatus.Failure(it)
            },
            { emailExists ->
                val nextFlow = if (emailExists) {
                    PhoneFlowType.SIGN_IN
                } else {
                    PhoneFlowType.REGISTRATION
                }

                mutableState.value = ResourceStatus.Empty
                mutableNavigation.value = Event(
                    IdentityState.Phone(phone, nextFlow)
                )
            })
    }
}
