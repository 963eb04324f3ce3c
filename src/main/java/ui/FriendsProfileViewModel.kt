/*
 * Loads the profile and the follow state together and publishes them as one pair, so the button
 * always matches the loaded user. The screen state drives the loading and error views, while
 * errors and authRequired carry one-off events wrapped in Event. Follow changes act on the already
 * loaded user and end with a quiet reload. A new load cancels the previous one, and all running
 * work is disposed when the view model is cleared.
 */
package ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bucketlist.UserPreferences
import app.invite.ConnectionStatuses
import app.invite.FollowButtonState
import app.mapper.ConnectionMapper
import app.mapper.UserMapper
import app.model2.UserRecord
import app.repository.FriendsRepository2
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import nl.selsaren.gohere.network.ProfileApi
import util.Event

/**
 * Another user's profile with the signed-in user's follow state towards them: follow, unfollow (or
 * withdraw a request), retry. Following needs a signed-in user; without one a sign-in prompt is
 * asked for.
 */
class FriendsProfileViewModel(
    private val userId: String,
    private val profileApi: ProfileApi,
    private val userStore: UserPreferences,
    private val ownFriendsRepo: FriendsRepository2
) : ViewModel() {

    private val profileData = MutableLiveData<Pair<UserRecord, FollowButtonState>>()
    private val screenStateData = MutableLiveData<ScreenState>()
    private val errorEvents = MutableLiveData<Event<Throwable>>()
    private val authRequiredEvents = MutableLiveData<Event<Boolean>>()

    /**
     * Starts as an already disposed Disposable, so the first load can dispose it without a null
     * check.
     */
    private var loadDisposable: Disposable = Disposables.disposed()
    private val followDisposables = CompositeDisposable()

    init {
        // Loading begins as soon as the view model is created and shows the loading state.
        load(showLoading = true)
    }

    fun profile(): LiveData<Pair<UserRecord, FollowButtonState>> = profileData

    fun screenState(): LiveData<ScreenState> = screenStateData

    fun errors(): LiveData<Event<Throwable>> = errorEvents

    fun authRequired(): LiveData<Event<Boolean>> = authRequiredEvents

    fun retry() {
        load(showLoading = true)
    }

    fun follow() {
        changeFollow { user -> ownFriendsRepo.followUser(user) }
    }

    fun unfollow() {
        changeFollow { user -> ownFriendsRepo.unfollowUser(user) }
    }

    /**
     * Runs a follow change against the loaded user, then reloads the profile so the button and the
     * counts show the server's answer (a private user answers with a pending request).
     */
    private fun changeFollow(request: (app.model2.User) -> Completable) {
        // Before the profile has loaded there is no user to change, so the call does nothing.
        val record = profileData.value?.first ?: return
        // The profile loads while signed out too, so a follow tap then raises the sign-in prompt
        // instead of sending a request.
        if (userStore.getUserId() == null) {
            authRequiredEvents.value = Event(true)
            return
        }
        followDisposables += request(record.user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { errorEvents.value = Event(it) },
                onComplete = { load(showLoading = false) }
            )
    }

    private fun load(showLoading: Boolean) {
        // Reloads after a follow change pass false, so the profile on screen stays visible.
        if (showLoading) {
            screenStateData.value = ScreenState.Loading
        }
        // Cancels any running load so an older answer cannot overwrite a newer one.
        loadDisposable.dispose()
        // zip waits for both requests and fails if either one fails.
        loadDisposable = Single.zip(
            profileApi.getUser(userId).map(UserMapper::toUserRecord),
            loadConnectionStatuses()
        ) { record, statuses -> record to FollowButtonState.fromConnectionStatuses(statuses.firstOrNull()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    if (profileData.value == null) {
                        screenStateData.value = ScreenState.Error(it)
                    } else {
                        errorEvents.value = Event(it)
                    }
                },
                onSuccess = {
                    // The state goes first: the fragment shows the reviews with the content, and the profile
                    // then hides them again for a locked private profile.
                    screenStateData.value = ScreenState.Success
                    profileData.value = it
                }
            )
    }

    /**
     * The signed-in user's statuses towards this user; none when signed out.
     */
    private fun loadConnectionStatuses(): Single<List<ConnectionStatuses>> {
        // When signed out the statuses are empty, and the button state is built from null.
        val ownId = userStore.getUserId() ?: return Single.just(emptyList())
        // Entries for other users are dropped before mapping.
        return profileApi.getConnectionStatuses(ownId, listOf(userId))
            .map { statuses -> statuses.filter { it.userId == userId }.map(ConnectionMapper::toConnections) }
    }

    override fun onCleared() {
        super.onCleared()
        loadDisposable.dispose()
        followDisposables.dispose()
    }
}
