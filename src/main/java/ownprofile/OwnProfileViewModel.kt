/*
 * Holds the profile screen's state in LiveData, starting at Loading. On creation it subscribes to
 * the repository's profile stream, turning each emitted profile into Data, and separately asks the
 * repository to refresh. A refresh failure becomes FullscreenError only if no profile is shown
 * yet. Both subscriptions work on the io scheduler, deliver on the main thread, and are disposed
 * in onCleared.
 */
package ownprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.option.filterSome
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.repository.OwnProfileRepository

class OwnProfileViewModel(
    private val ownProfileRepo: OwnProfileRepository,
) : ViewModel() {

    private val stateData = MutableLiveData<OwnProfileState>(OwnProfileState.Loading)

    private var disposable: Disposable = Disposables.disposed()
    private var retryDisposable: Disposable = Disposables.disposed()

    init {
        observeProfile()
        loadProfile()
    }

    private fun loadProfile() {
        // Disposing the previous refresh first keeps at most one refresh running when retry is
        // tapped repeatedly.
        retryDisposable.dispose()
        retryDisposable = ownProfileRepo.refreshOwnProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    if (stateData.value !is OwnProfileState.Data) {
                        // Once a profile is on screen, a failed refresh is ignored, so the cached
                        // data stays visible instead of being replaced by the error view.
                        stateData.value = OwnProfileState.FullscreenError(error)
                    }
                },
            )
    }

    private fun observeProfile() {
        disposable.dispose()
        disposable = ownProfileRepo.observeOwnProfile()
            .subscribeOn(Schedulers.io())
            .filterSome()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { profile ->
                    stateData.value = OwnProfileState.Data(profile)
                },
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
        retryDisposable.dispose()
    }

    /**
     * The state is exposed read-only, so only this class can change it.
     */
    val state: LiveData<OwnProfileState>
        get() = stateData

    fun retry() {
        // Loading is set first so the spinner replaces the error while the refresh runs. The
        // stream subscription from init stays active, so a profile that arrives afterwards moves
        // the state to Data.
        stateData.value = OwnProfileState.Loading
        loadProfile()
    }
}
