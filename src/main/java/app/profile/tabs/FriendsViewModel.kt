/*
 * Supplies FriendsFragment with profile counts and a suggestions-only flag. Construction starts
 * three RxJava chains, all held in one CompositeDisposable that is cleared in onCleared. The first
 * tracks the pending request count. The second sets counts according to the profile mode. The
 * third refreshes the profile and request count each time the signed-in user changes. In Own mode
 * each new user id switches to the own-profile stream and posts whether anyone is signed in.
 */
package app.profile.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.OwnProfile
import app.model2.ProfileMode
import app.repository.FriendsRepository
import app.repository.OwnProfileRepository
import data.api.UserRepository
import app.option.Optional
import app.option.filterSome
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class FriendsViewModel(
    private val profileMode: ProfileMode,
    private val ownProfileRepository: OwnProfileRepository,
    private val friendRequestsRepo: FriendsRepository,
    private val userRepository: UserRepository,
) : ViewModel() {

    private val _profileCounts = MutableLiveData<OwnProfile>()
    val profileCounts: LiveData<OwnProfile> get() = _profileCounts

    /**
     * Holds the latest friend request count; distinctUntilChanged upstream drops repeated values.
     */
    private val _pendingRequestCount = MutableLiveData<Int>()

    private val _suggestionsOnly = MutableLiveData<Boolean>()
    val suggestionsOnly: LiveData<Boolean> get() = _suggestionsOnly

    private val disposables = CompositeDisposable()
    init {
        loadProfile()
        loadPendingCount()
        subscribeProfile()
    }

    private fun loadPendingCount() {
        friendRequestsRepo.getFriendRequestCount()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onNext = ::setPendingRequestCount)
            .addTo(disposables)
    }

    // Called from a background thread, hence postValue.
    private fun setPendingRequestCount(requestCount: Int?) {
        _pendingRequestCount.postValue(requestCount)
    }

    private fun loadProfile() {
        when (profileMode) {
            ProfileMode.Own -> userRepository.observeUserId()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .switchMap(::resolveOwnProfile)
                .filterSome()
                .subscribeBy(onNext = ::setProfile)
                .addTo(disposables)

            is ProfileMode.Other -> {
                // Other mode needs a profile; a null one throws while the view model is being
                // built.
                val profile = profileMode.profile ?: throw IllegalArgumentException("Required value was null.")
                // setValue must run on the main thread, unlike the postValue calls used in the
                // rest of this class.
                _profileCounts.value = profile
            }

            ProfileMode.Guest -> {
                // A guest gets no counts at all, only the suggestions-only view.
                _suggestionsOnly.value = true
            }
        }
    }

    // Without a signed-in user only suggestions are shown.
    private fun resolveOwnProfile(optionalUserId: Optional<String>): ObservableSource<Optional<OwnProfile>> {
        // An empty Optional gives true, so the fragment hides the tabs; any user id gives false.
        val suggestionsOnly = optionalUserId.toNullable() == null
        _suggestionsOnly.postValue(suggestionsOnly)
        // switchMap drops the previous profile stream when the user id changes.
        val profileSource = ownProfileRepository.observeOwnProfile().distinctUntilChanged()
        return profileSource
    }

    private fun setProfile(profile: OwnProfile) {
        _profileCounts.postValue(profile)
    }

    private fun subscribeProfile() {
        // A separate subscription to the same user id stream, independent of the one in
        // loadProfile.
        userRepository.observeUserId()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .switchMapCompletable(::resolveFriendRequests)
            .subscribe()
            .addTo(disposables)
    }

    override fun onCleared() {
        // Disposes all three chains so none posts to LiveData after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

    private fun resolveFriendRequests(optionalUserId: Optional<String>): CompletableSource {
        return if (optionalUserId.toNullable() != null) {
            // Errors are swallowed at each step, so a failed profile refresh still lets the count
            // refresh run, and the outer chain keeps listening for user changes.
            // switchMapCompletable cancels a refresh still in progress when the id changes.
            ownProfileRepository.refreshOwnProfile()
                .onErrorComplete()
                .andThen(friendRequestsRepo.refreshFriendRequestCount().onErrorComplete())
        } else {
            Completable.complete()
        }
    }
}
