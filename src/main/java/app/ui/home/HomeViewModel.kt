/*
 * Turns launch intents and pending deep links into one-shot UserIntent events on deepLinks, and
 * failures into string-resource ids on messages. Construction starts two Rx subscriptions. One
 * refreshes the friend request count whenever the user id changes. The other listens for pending
 * deep links and resolves them in a coroutine. handleIntent is called separately with each
 * incoming Intent. Both Rx subscriptions live in one CompositeDisposable, which onCleared
 * disposes.
 */
package app.ui.home

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gohere.kilivilla.R
import util.Event
import app.ui.home.IntentParser
import kotlinx.coroutines.launch
import app.option.Optional
import app.gohere.support.DeepLinkResolver
import app.gohere.support.NotificationRouter
import app.model2.NavigationEvent
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import profile.intent.UserIntent
import data.api.DeepLinkHandler as DeepLinkRepository
import data.api.UserRepository
import app.repository.FriendsRepository

class HomeViewModel(
    private val userRepository: UserRepository,
    private val friendRequestsRepo: FriendsRepository,
    private val deepLinkRepository: DeepLinkRepository
) : ViewModel() {

    private val deepLinksSource = MutableLiveData<Event<UserIntent>>()
    val deepLinks: LiveData<Event<UserIntent>> = deepLinksSource

    private val messagesSource = MutableLiveData<Event<Int>>()
    val messages: LiveData<Event<Int>> = messagesSource

    private val disposables = CompositeDisposable()

    init {
        observeUser()
        observeDeepLinks()
    }

    fun handleIntent(intent: Intent?) {
        // A null intent or an intent without extras emits nothing.
        val extras = intent?.extras ?: return

        when {
            // The checks run in order, so a notification bundle emits Idle even if the intent also
            // matches the review or bucket list checks.
            NotificationRouter.isNotificationBundle(extras) -> deepLinksSource.value = Event(UserIntent.Idle)

            // The intent!! cannot fail because extras were non-null. The parse!! calls rely on
            // each parser returning a value whenever its matching is-check is true, and they throw
            // otherwise.
            IntentParser.isReviewIntent(intent!!) -> {
                val id = IntentParser.parseReview(intent)!!
                deepLinksSource.value = Event(UserIntent.ReviewIntent(id))
            }

            IntentParser.isBucketListIntent(intent) -> {
                val listId = IntentParser.parseBucketListId(intent)!!

                // Login state is read once, when the event is emitted, and travels inside the
                // intent.
                deepLinksSource.value =
                    Event(UserIntent.BucketListIntent(listId, userRepository.isLoggedIn()))
            }
        }
    }

    fun isLoggedIn(): Boolean = userRepository.isLoggedIn()

    private fun observeUser() {
        // Each user-id emission maps to a refresh Completable via flatMapCompletable. Refresh
        // errors are completed away in syncFriendRequests, so a failed refresh does not end this
        // stream.
        val disposable = userRepository.observeUserId()
            .flatMapCompletable { syncFriendRequests(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

        disposables += disposable
    }

    /**
     * The refresh runs only when the Optional holds an id; a missing id completes at once.
     */
    private fun syncFriendRequests(optionalUserId: Optional<String>): Completable =
        if (optionalUserId.get() != null) {
            friendRequestsRepo.refreshFriendRequestCount().onErrorComplete()
        } else {
            Completable.complete()
        }

    private fun observeDeepLinks() {
        disposables +=
            deepLinkRepository.observePendingDeepLink()
                .filter { isDeepLinkPresent(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { resetDeepLink(it) }
                .subscribeBy(onNext = {
                    when (it) {
                        is NavigationEvent.DeepLink -> processDeepLink(it.uri)
                        // Home events are already removed by the filter above, so this branch does
                        // nothing.
                        NavigationEvent.Home -> {}
                    }
                })
    }

    private fun isDeepLinkPresent(event: NavigationEvent): Boolean = event !is NavigationEvent.Home

    /**
     * Runs in doOnNext on the main thread, so the repository's pending link is cleared before
     * processDeepLink handles it.
     */
    private fun resetDeepLink(event: NavigationEvent) {
        if (event is NavigationEvent.DeepLink) {
            deepLinkRepository.reset()
        }
    }

    /**
     * Any exception from resolveListParam is caught by runCatching and posts open_list_failed; a
     * resolved id becomes a BucketListIntent. The coroutine is tied to viewModelScope.
     */
    private fun processDeepLink(uri: Uri) {
        viewModelScope.launch {
            runCatching { DeepLinkResolver.resolveListParam(uri) }
                .onFailure { messagesSource.value = Event(R.string.open_list_failed) }
                .getOrNull()
                ?.let { listId ->
                    deepLinksSource.value = Event(
                        UserIntent.BucketListIntent(listId, userRepository.isLoggedIn())
                    )
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops both repository subscriptions when the view model is cleared.
        disposables.dispose()
    }
}
