/*
 * Backs the other-user friends screen by exposing a paged listing from OtherUserFriendsRepository
 * for one user id and FollowList kind. The list is mirrored into friendsList, and follow, unfollow
 * and profile taps become one-shot Event LiveData. Construction starts paging and subscribes to
 * the list, and onCleared disposes both the follow requests and the list subscription. Follow
 * actions need a signed-in id from UserPreferences; without one, a login-required event is raised
 * instead.
 */
package app.friends

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import util.Event
import app.invite.FollowList
import app.invite.PagingState
import app.invite.UserFriend
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.model2.User
import app.paging.BasePagingViewModel
import app.paging.PagingViewState
import app.bucketlist.UserPreferences
import app.repository.FriendsRepository2 as FriendsRepository
import app.repository.OtherUserFriendsRepository

/**
 * Manages a list of friends/followers for a user
 */
internal class OtherUserFriendsViewModel(
    userId: String,
    connectionKind: FollowList,
    otherUserFriendsRepo: OtherUserFriendsRepository,
    private val ownFriendsRepo: FriendsRepository,
    private val userStore: UserPreferences
) : BasePagingViewModel<UserFriend, PagingState>() {

    /**
     * Created once per view model. pagingState simply returns this listing.
     */
    private val listing = otherUserFriendsRepo.observeConnections(
        userId,
        connectionKind
    )

    private val friendsListSource = MutableLiveData<List<UserFriend>>()

    private val errorEventSource = MutableLiveData<Event<Throwable>>()
    private val selfActionEventSource = MutableLiveData<Event<Boolean>>()
    private val openProfileEventSource = MutableLiveData<Event<String>>()
    private val loginRequiredEventSource = MutableLiveData<Event<Boolean>>()

    val friendsList: LiveData<List<UserFriend>> get() = friendsListSource

    val errorEvent: LiveData<Event<Throwable>> get() = errorEventSource
    val selfActionEvent: LiveData<Event<Boolean>> get() = selfActionEventSource
    val openProfileEvent: LiveData<Event<String>> get() = openProfileEventSource

    val loginRequiredEvent: LiveData<Event<Boolean>> get() = loginRequiredEventSource

    override val pagingState: PagingViewState<UserFriend, PagingState>
        get() = listing

    val listingError get() = pagingState.oneShotErrorEvents

    val listingState get() = pagingState.state

    /**
     * Holds follow and unfollow requests, which may run concurrently.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts already disposed so that loadFriends can dispose it unconditionally before the first
     * subscription.
     */
    private var disposable: Disposable = Disposables.disposed()

    init {
        // Paging is initialised before the list subscription starts.
        refresh()
        loadFriends()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        disposable.dispose()
    }

    private fun loadFriends() {
        // Drops any earlier list subscription so repeated calls never stack observers.
        disposable.dispose()
        disposable = pagingState
            .list
            .subscribeOn(Schedulers.io())
            .subscribeBy {
                // Uses postValue because this runs on an io thread.
                friendsListSource.postValue(it)
            }
    }

    fun refresh() {
        pagingState.onScreenInit()
    }

    fun followUser(user: User) {
        // A null id from UserPreferences means no signed-in user. Success is ignored, and only
        // errors are surfaced, posted from the io thread.
        userStore.getUserId()?.let { ownId ->
            disposables += ownFriendsRepo
                .followUser(user, ownId)
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    errorEventSource.postValue(Event(it))
                })
        } ?: run {
            // Sets the value directly, so this must be called on the main thread.
            loginRequiredEventSource.value = Event(true)
        }
    }

    fun unfollowUser(user: User) {
        userStore.getUserId()?.let { ownId ->
            disposables += ownFriendsRepo
                .unfollowUser(user, ownId)
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    errorEventSource.postValue(Event(it))
                })
        } ?: run {
            loginRequiredEventSource.value = Event(true)
        }
    }

    fun requestOpenProfile(userId: String) {
        // If no user is signed in, the id is null, so every tapped id opens a profile.
        if (userId == userStore.getUserId()) {
            selfActionEventSource.value = Event(true)
        } else {
            openProfileEventSource.value = Event(userId)
        }
    }

}
