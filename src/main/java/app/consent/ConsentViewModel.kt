package app.consent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.error.NetworkException
import app.model2.UserProfileModel
import app.repository.AuthRepository
import app.repository.MessagingRepository
import app.result.Resource
import app.util.Event
import d5.h_2
import d5.z_2
import e4.n_2
import e4.p_2
import e4.t_2
import xc.b_2
import xc.c_2

class ConsentViewModel(
    private val authRepository: AuthRepository,
    private val messagingRepository: MessagingRepository
) : ViewModel() {

    companion object {
        /**
         * These permission names are requested together at every login registration.
         */
        private val REQUIRED_PERMISSIONS = setOf("public_profile", "email", "user_friends")
    }

    private var checkDisposable: b_2 = c_2.a()
    private var grantDisposable: b_2 = c_2.a()

    /**
     * One callback instance is reused for every registration made by this ViewModel.
     */
    private val loginCallback by lazy {
        LoginCallback()
    }
    private val messaging: n_2 by lazy(LazyThreadSafetyMode.NONE) {
        n_2.a_2.a()
    }

    private val _loginResult = MutableLiveData<Event<AuthEvent>>()
    val loginResult: LiveData<Event<AuthEvent>>
        get() = _loginResult

    private val _status = MutableLiveData<Resource>()
    val status: LiveData<Resource>
        get() = _status

    /**
     * Disposing both subscriptions stops results from arriving after the ViewModel is gone.
     */
    override fun onCleared() {
        checkDisposable.f()
        grantDisposable.f()
        super.onCleared()
    }

    private inner class LoginCallback : p_2<z_2> {

        override fun onError(error: t_2) {
            _loginResult.n(Event(AuthEvent.Error(error)))
        }

        override fun onSuccess(result: z_2) {
            checkFacebookToken(result.a().v())
        }

        override fun onCancel() {
            _loginResult.n(Event(AuthEvent.Cancel))
        }
    }

    fun registerFacebookLogin(activityResultRegistryOwner: androidx.activity.result.d_2) {
        // The earlier registration on messaging is cleared first, so repeated calls do not stack
        // callbacks.
        h_2.z().x(messaging)

        // Register callback
        h_2.z().q(messaging, loginCallback)

        h_2.z().j(activityResultRegistryOwner, messaging, REQUIRED_PERMISSIONS)
    }

    fun grantFacebookAccess() {
        // A new grant starts only when the previous subscription reports h(), which blocks repeat
        // taps while one runs.
        if (!grantDisposable.h()) return
        val facebookToken = e4.a_2.z.e()
        // With no current token, nothing is emitted and status stays unchanged.
        facebookToken?.v()?.let { token ->
            _status.n(Resource.loading)
            val authSharedObservable = authRepository.grantFacebookPermissions(token)
                .z(td.a_2.b())
                .e(authRepository.loginWithFacebook(token))
                .F(messagingRepository.registerDeviceToken()) { login: UserProfileModel, _: Boolean -> login }
            grantDisposable = sd.e_2
                .h(authSharedObservable.u(wc.a_2.a()),
                    { _status.n(Resource.error(it)) },
                    {
                        // Status is reset before the success event so a later observer does not
                        // replay Loading.
                        _status.n(Resource.empty)
                        _loginResult.n(Event(AuthEvent.Success(it)))
                    })
        }
    }

    fun checkFacebookToken(accessToken: String) {
        // This uses the same guard as the grant flow, applied to its own subscription.
        if (!checkDisposable.h()) return
        val authSharedObservable = authRepository.checkFacebookAccount(accessToken)
            .z(td.a_2.b())
            .e(authRepository.loginWithFacebook(accessToken))
            .F(messagingRepository.registerDeviceToken()) { login: UserProfileModel, _: Boolean -> login }
        checkDisposable = sd.e_2
            .h(authSharedObservable.u(wc.a_2.a()),
                { if (it is NetworkException) _loginResult.n(Event(AuthEvent.Offline)) },
                { _loginResult.n(Event(AuthEvent.Success(it))) })
    }
}
