/*
 * Turns an incoming Intent into either a fetched Review for navigation or an Action event for the
 * screen. handleIntent stores the link with the deep link repository and emits Clear when the user
 * is not onboarded; otherwise it resolves the URI in a coroutine and handleDeepLink maps it to an
 * action or starts a review fetch. reviewResult combines reviewEvent with refreshEvent, which
 * observeBootstrap sets once the bootstrap load completes. Every Rx subscription goes into one
 * CompositeDisposable, which onCleared clears.
 */
package ui.deeplink

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.action.Action
import app.model2.Review
import app.gohere.support.DeepLinkResolver
import app.ui.LiveDataCombiners
import app.ui.isListUri
import app.ui.matchUriType
import applink.AppLinkIntents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import data.api.BootstrapRepository
import data.api.DeepLinkHandler as DeepLinkRepository
import data.api.ReviewApi2 as ReviewRepository
import data.api.UserRepository
import util.DeepLinkIntents
import util.Event

class DeepLinkViewModel(private val userRepository: UserRepository,
    private val reviewRepository: ReviewRepository,
    private val bootstrapRepository: BootstrapRepository,
    private val deepLinkRepository: DeepLinkRepository
) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val navigationTarget = MutableLiveData<Review>()
    val navigation: LiveData<Review> = navigationTarget
    private val toastSource = MutableLiveData<String>()
    val toast: LiveData<String> = toastSource

    private val errorSource = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorSource

    private val loadErrorSource = MutableLiveData<Throwable>()
    val loadError: LiveData<Throwable> = loadErrorSource

    private val refreshEvent = MutableLiveData<Event<Unit>>()
    private val reviewEvent = MutableLiveData<Event<Action>>()
    /**
     * Only the action half of the combined pair is exposed, so refreshEvent contributes timing
     * rather than data.
     */
    val reviewResult = Transformations.map(LiveDataCombiners.combineLatest(reviewEvent, refreshEvent)) {it.first}

    init {
        observeBootstrap()
    }
    private fun observeBootstrap() {
        // Work runs on the io scheduler but results are delivered on the main thread, because
        // LiveData.value may only be set there; a failure goes to loadError, and success emits a
        // fresh refresh Event.
        disposables.plusAssign(bootstrapRepository.loadBootstrap()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy({
                loadErrorSource.value = it
            }, {
                refreshEvent.value = Event(Unit)
            }))
    }

    private fun loadReview(reviewId: String) {
        // A fetched review goes straight to navigation and skips reviewEvent; a failure is logged
        // and published on error.
        disposables.plusAssign(reviewRepository.getReview(reviewId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy({
            Log.e(TAG, "get review failed", it)
            errorSource.value = it
        }, {
            navigationTarget.value = it
        }))
    }



    private fun handleDeepLink(uri: Uri?) {
        if (uri == null) {
            Log.e(TAG, "deeplink uri was null")
            reviewEvent.value = Event(Action.Refresh)
            return
        }
        if (uri.isListUri) {
            val listId = uri.getQueryParameter("list")
            // For example, ?list=42 yields SyvaTra("42"), while a missing or empty list parameter
            // falls back to Refresh.
            val action = if(listId.isNullOrEmpty()) Action.Refresh else Action.SyvaTra(listId)
            reviewEvent.value = Event(action)
            return
        }
        // matchUriType yields a numeric link type; unmatched links fall back to Refresh
        val action = when (uri.matchUriType) {
            1 -> {
                // For a type-1 link such as /review/abc, loadReview("abc") starts and the early
                // return skips the reviewEvent below; an empty last segment gives Refresh instead.
                uri.lastPathSegment?.takeIf { !it.isNullOrEmpty() }?.let {
                    loadReview(it)
                    return
                } ?: Action.Refresh
            }
            // The login state is captured when the link is handled, not when the action is
            // consumed.
            2 -> Action.AddReview(isLoggedIn())
            3, 4 -> Action.Dismiss
            else -> {
                Log.e(TAG, "Couldn't match deeplink uri $uri")
                Action.Refresh
            }
        }
        reviewEvent.value = Event(action)
    }


    override fun onCleared() {
        super.onCleared()
        // Disposing here stops pending loads from setting LiveData values after the ViewModel is
        // gone.
        disposables.clear()

    }

    fun isLoggedIn() = userRepository.isLoggedIn()
    fun handleIntent(intent: Intent) {
        // Before onboarding, the URI is stored for later, and Clear is still emitted when
        // intent.data is null.
        if(!userRepository.isOnboarded()) {
            intent.data?.let { uri ->
                deepLinkRepository.setPendingDeepLink(uri)
            }
            reviewEvent.value = Event(Action.Clear)
            return
        }
        // Resolution may suspend, so it runs in viewModelScope. The URI is chosen in this order:
        // the resolver when the intent needs it, otherwise the app link target, and finally
        // intent.data.
        viewModelScope.launch {
            val uri = when {
                DeepLinkIntents.needsResolving(intent) -> DeepLinkResolver.resolveIntentLink(intent)
                else -> AppLinkIntents.getTargetUri(intent) ?: intent.data
            }
            handleDeepLink(uri)
        }
    }
    companion object {
        private val TAG = DeepLinkViewModel::class.java.simpleName
    }
}
