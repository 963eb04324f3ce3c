/*
 * Loads the signed-in user once when created and lets the screen upload a new avatar, exposing the
 * results as LiveData. Both network calls run on the io scheduler and deliver results on the main
 * thread, so every LiveData write happens through `setValue`. An avatar upload reports through two
 * channels: `stateLiveData` holds the latest status for redraws, while `eventLiveData` fires the
 * same status once. Both subscriptions are disposed in `onCleared`.
 */
package app.profile

import android.content.ContentResolver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent as EventLiveData
import app.model2.PatchOwnProfile
import app.model2.User
import app.repository.OwnProfileRepository
import app.result.Resource
import data.api.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class UserProfileViewModel(
    userRepository: UserRepository,
    private val ownProfileRepo: OwnProfileRepository,
    private val contentResolver: ContentResolver
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * Starts already disposed so the first `updateAvatar` call passes its guard.
     */
    private var avatarDisposable: Disposable =
        Disposables.disposed()

    private val userSource = MutableLiveData<User>()
    val userLiveData: LiveData<User> = userSource

    private val stateSource = MutableLiveData<Resource<Unit>>()
    val stateLiveData: LiveData<Resource<Unit>> = stateSource

    private val eventSource = EventLiveData<Resource<Unit>>()
    val eventLiveData: LiveData<Resource<Unit>> = eventSource

    private val avatarSource = MutableLiveData<String?>()
    val avatarLiveData: LiveData<String?>
        get() = avatarSource

    init {


        // Runs once per ViewModel; a failure reaches only `stateLiveData`, never the one-shot
        // event.
        disposables += userRepository.getMe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { throwable -> stateSource.value = Resource.error(throwable) },
                onSuccess = userSource::setValue
            )

    }

    override fun onCleared() {
        disposables.clear()
        avatarDisposable.dispose()
        super.onCleared()
    }

    fun publishAvatar(avatar: String?) {
        // A null avatar leaves the last published value in place rather than clearing it.
        if (avatar == null) return

        avatarSource.value = avatar
    }

    fun updateAvatar(avatar: String) {
        // Ignores the call while the previous patch subscription still reports not disposed, so
        // uploads do not overlap.
        if (!avatarDisposable.isDisposed) return

        stateSource.value = Resource.getLoading()

        val profile = PatchOwnProfile(contentResolver = contentResolver, avatarUri = avatar)

        val patchProfile = ownProfileRepo.patchOwnProfile(profile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        avatarDisposable = patchProfile
            .subscribeBy({ throwable ->
                stateSource.value = Resource.error(throwable)
                // The event source delivers each value once per observer, unlike `stateSource`,
                // which replays its latest value.
                eventSource.value = Resource.error(throwable)
            }, {
                stateSource.value = Resource.getEmpty()
                eventSource.value = Resource.getEmpty()
            })
    }
}
