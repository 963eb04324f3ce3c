/*
 * Decides where the splash screen goes next. On creation and on each retry it runs four background
 * checks in parallel and joins their results. It then publishes a loading, error or empty state
 * and a one-shot navigation destination for the screen to observe. Subscriptions are held until
 * the view model is cleared.
 */
package app.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.MixpanelTracker
import app.analytics.Tracker
import com.hadilq.liveevent.LiveEvent
import com.hadilq.liveevent.LiveEventConfig
import app.result.Resource
import data.api.BootstrapRepository
import data.api.UserRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashViewModel(
    private val userRepository: UserRepository,
    private val bootstrapRepository: BootstrapRepository,
    private val timeoutMillis: Int,
    private val ghiAnalyticsTracker: Tracker
) : ViewModel() {

    private val loadingState = MutableLiveData<Resource<*>>()
    // The splash observes only after the notification prompt is answered, so a destination set before
    // then is kept for the first observer.
    private val navigation = LiveEvent<Destination>(LiveEventConfig.PreferFirstObserver)

    enum class Destination { ONBOARDING, LOGIN, HOME }

    private val disposables = CompositeDisposable()

    init {
        loadSplashState()
    }

    /**
     * Sets loading first, then the zip waits for all four sources. Any single error, or no result
     * within timeoutMillis, lands in onError instead of navigating.
     */
    private fun loadSplashState() {
        loadingState.value = Resource.getLoading()
        val isUserAnonymous = userRepository.isUserAnonymous().subscribeOn(Schedulers.io())
        val hasSeenOnboarding = userRepository.hasSeenOnboarding().subscribeOn(Schedulers.io())
        // first(false) turns the stream into a Single: it takes the first value, or false if the
        // stream completes without emitting.
        val isUserLoggedIn = userRepository.observeIsLoggedIn()
            .subscribeOn(Schedulers.io())
            .first(false)

        // Emits true only once the bootstrap load completes. A failed load fails the whole zip, so
        // hasBootstrap is never false and plays no part in choosing the destination.
        val hasBootstrap = bootstrapRepository.loadBootstrap()
            .subscribeOn(Schedulers.io())
            .andThen(Single.just(true))

        disposables += Single.zip(
            isUserAnonymous,
            hasSeenOnboarding,
            isUserLoggedIn,
            hasBootstrap,
            SplashResultCombiner<Boolean, Boolean, Boolean, Boolean, SplashResult>()
        )
            .subscribeOn(Schedulers.io())
            .timeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    loadingState.value = Resource.error<Any>(it)
                },
                onSuccess = {
                    loadingState.value = Resource.getEmpty()
                    val destination = when {
                        // Order matters here: onboarding wins, so an anonymous user who has not
                        // seen onboarding still gets ONBOARDING. A user who has seen it but is
                        // neither anonymous nor logged in gets LOGIN.
                        !it.hasSeenOnboarding -> Destination.ONBOARDING
                        it.isUserAnonymous || it.isUserLoggedIn -> Destination.HOME
                        else -> Destination.LOGIN
                    }
                    getNavigation().value = destination
                }
            )
    }

    /**
     * Disposing stops pending loads, so no callback sets LiveData after the view model is gone.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun getLoadingState(): LiveData<Resource<*>> = loadingState

    fun getNavigation(): LiveEvent<Destination> = navigation

    /**
     * Runs the full load again and resets the state to loading.
     */
    fun retry() {
        loadSplashState()
    }

    fun logGhiEvent() {
        ghiAnalyticsTracker.logEvent(MixpanelTracker.AnalyticsEvent.SplashScreenEvent)
    }

    private data class SplashResult(
        val isUserAnonymous: Boolean,
        val hasSeenOnboarding: Boolean,
        val isUserLoggedIn: Boolean,
        val hasBootstrap: Boolean
    )

    /**
     * Casts each input to Boolean and the result to R, so it only works when instantiated as here,
     * with four Booleans and SplashResult.
     */
    class SplashResultCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> : Function4<T1, T2, T3, T4, R> {
        override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
            return SplashResult(
                isUserAnonymous = t1 as Boolean,
                hasSeenOnboarding = t2 as Boolean,
                isUserLoggedIn = t3 as Boolean,
                hasBootstrap = t4 as Boolean) as R
        }
    }
}
