/*
 * Runs a consent-and-login flow built on the Facebook login SDK and the auth and messaging
 * repositories. registerFacebookLogin starts the SDK login, and a successful result is passed to
 * checkFacebookToken. That method checks consent, logs in and registers the device, then reports
 * the outcome on loginResult. grantFacebookAccess runs the same chain, but it first grants consent
 * using the current access token and reports progress on status. Each chain keeps its own
 * Disposable, which blocks a second run while the first is still active, and onCleared disposes
 * both.
 */
package app.consent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.errors.NetworkException
import app.model2.UserProfileModel
import data.api.AuthRepository
import data.api.MessagingRepository
import app.result.Resource
import util.Event
import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.AccessToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy

class ConsentViewModel(
    private val authRepository: AuthRepository,
    private val messagingRepository: MessagingRepository
) : ViewModel() {

    companion object {
        /**
         * These permissions are requested on each logIn call.
         */
        private val REQUIRED_PERMISSIONS = setOf("public_profile", "email", "user_friends")
    }

    /**
     * Both start already disposed so that the first call passes the isDisposed guard.
     */
    private var checkDisposable: Disposable = Disposables.disposed()
    private var grantDisposable: Disposable = Disposables.disposed()

    private val loginCallback by lazy {
        LoginCallback()
    }
    /**
     * NONE mode uses no locking, so the first read must happen on a single thread. The same
     * manager is passed to both registerCallback and logIn.
     */
    private val messaging: CallbackManager by lazy(LazyThreadSafetyMode.NONE) {
        CallbackManager.Factory.create()
    }

    private val _loginResult = MutableLiveData<Event<AuthEvent>>()
    val loginResult: LiveData<Event<AuthEvent>>
        get() = _loginResult

    private val _status = MutableLiveData<Resource<UserProfileModel>>()
    val status: LiveData<Resource<UserProfileModel>>
        get() = _status

    /**
     * Disposing stops running chains from writing LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        checkDisposable.dispose()
        grantDisposable.dispose()
        super.onCleared()
    }

    private inner class LoginCallback : FacebookCallback<LoginResult> {

        override fun onError(error: FacebookException) {
            _loginResult.value = Event(AuthEvent.Error(error))
        }

        /**
         * Success is not reported here. The token goes through the consent check, which then posts
         * Success, ConsentRequired or Error.
         */
        override fun onSuccess(result: LoginResult) {
            checkFacebookToken(result.accessToken.token)
        }

        override fun onCancel() {
            _loginResult.value = Event(AuthEvent.Cancel)
        }
    }

    fun registerFacebookLogin(activityResultRegistryOwner: ActivityResultRegistryOwner) {
        // Unregistering first keeps repeated calls from stacking callbacks on the shared
        // LoginManager for this CallbackManager.
        LoginManager.getInstance().unregisterCallback(messaging)

        // Register callback
        LoginManager.getInstance().registerCallback(messaging, loginCallback)

        // The login UI is launched through the owner's activity result registry, and its outcome
        // arrives at loginCallback.
        LoginManager.getInstance().logIn(activityResultRegistryOwner, messaging, REQUIRED_PERMISSIONS)
    }

    fun grantFacebookAccess() {
        if (!grantDisposable.isDisposed) return
        val facebookToken = AccessToken.getCurrentAccessToken()
        facebookToken?.token?.let { token ->
            _status.value = Resource.getLoading()
            // The steps run in order: grant consent, log in, then register the device. The map
            // keeps the profile as the chain's value. subscribeOn(io) moves the subscription of
            // the whole chain off the main thread.
            val authSharedObservable = authRepository.grantFacebookConsent(token)
                .subscribeOn(Schedulers.io())
                .andThen(authRepository.loginWithFacebook(token))
                .flatMap { login: UserProfileModel -> messagingRepository.registerDevice().map { login } }
            // Results are delivered on the main thread, because LiveData.value may only be set
            // there.
            grantDisposable = authSharedObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    { _status.value = Resource.error(it) },
                    {
                        // Empty is set before Success, so the fragment's status observer sees the
                        // grant end before the login event arrives.
                        _status.value = Resource.getEmpty()
                        _loginResult.value = Event(AuthEvent.Success(it))
                    })
        }
    }

    /**
     * This path never touches status, so the sheet shows no progress while it runs.
     */
    fun checkFacebookToken(accessToken: String) {
        if (!checkDisposable.isDisposed) return
        val authSharedObservable = authRepository.checkFacebookConsent(accessToken)
            .subscribeOn(Schedulers.io())
            .andThen(authRepository.loginWithFacebook(accessToken))
            .flatMap { login: UserProfileModel -> messagingRepository.registerDevice().map { login } }
        checkDisposable = authSharedObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                {
                    // A NetworkException from any step, including registerDevice, becomes
                    // ConsentRequired. Any other error becomes Error.
                    _loginResult.value = if (it is NetworkException) Event(AuthEvent.ConsentRequired)
                    else Event(AuthEvent.Error(it))
                },
                { _loginResult.value = Event(AuthEvent.Success(it)) })
    }
}
