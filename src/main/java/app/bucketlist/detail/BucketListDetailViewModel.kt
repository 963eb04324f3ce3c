/*
 * Holds the detail screen state for one bucket list. On creation it subscribes to the repository's
 * detail stream on the io scheduler and publishes each result on the main thread through
 * bucketListState. Place removal and share-link creation report their outcomes as one-shot Event
 * messages carrying string resource ids, and a built share intent goes out through shareIntent.
 * The two Rx subscriptions live in Disposable fields that are replaced on each new request and
 * disposed in onCleared, while share work runs in viewModelScope.
 */
package app.bucketlist.detail

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bucketlist.AppSettings
import app.faults.SyncException
import app.gohere.kilivilla.R
import app.gohere.support.ShareLinkBuilder
import app.model2.BucketList
import app.model2.Place
import data.api.BucketListRepository
import app.result.Resource
import app.result.ResourceStatus
import util.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class BucketListDetailViewModel(
    private val bucketListId: String,
    private val bucketListRepository: BucketListRepository,
    private val configStore: AppSettings
) : ViewModel() {
    private val mutableBucketListState = MutableLiveData<Resource<BucketList>>(Resource.getLoading())
    val bucketListState: LiveData<Resource<BucketList>>
        get() = mutableBucketListState
    private val mutableMessage = MutableLiveData<Event<Int>>()
    val message: LiveData<Event<Int>>
        get() = mutableMessage
    private val mutableShareIntent = MutableLiveData<Event<Intent>>()
    val shareIntent: LiveData<Event<Intent>>
        get() = mutableShareIntent

    /**
     * Starting from an already disposed Disposable lets loadBucketList, removePlace and onCleared
     * call dispose() without null checks.
     */
    private var loadJob: Disposable = Disposables.disposed()
    private var removeJob: Disposable = Disposables.disposed()

    /**
     * Null until a published resource carries a list, so removal does nothing before the first
     * successful load.
     */
    private val currentBucketList: BucketList?
        get() = mutableBucketListState.value?.data

    init {
        loadBucketList()
    }

    override fun onCleared() {
        super.onCleared()
        loadJob.dispose()
        removeJob.dispose()
    }

    fun loadBucketList() {
        // Before each reload the state is reset to success carrying whatever list is already held,
        // which is null on the first call from init.
        mutableBucketListState.value = Resource.success(currentBucketList)

        // Cancelling the previous subscription keeps an older stream from writing state after a
        // newer load has started.
        loadJob.dispose()

        loadJob = bucketListRepository.getBucketListDetail(bucketListId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    if (mutableBucketListState.value?.status != ResourceStatus.Empty) {
                        mutableBucketListState.value = Resource.error(error)
                    }
                },
                onNext = { model ->
                    // A list without places is reported as an error state that still carries the list
                    val resource = when {
                        model.places.isEmpty() -> Resource.error(SyncException(), model)
                        else -> Resource.emptyWith(model)
                    }

                    mutableBucketListState.value = resource
                }
            )
    }

    fun removePlace(place: Place) {
        val bucketList = this.currentBucketList ?: return

        // A removal still in flight is cancelled, so only the latest request posts a message.
        removeJob.dispose()

        removeJob = bucketListRepository.removePlaceFromBucketList(bucketList.id, place.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { mutableMessage.value = Event(R.string.an_error_occurred) },
                onComplete = { mutableMessage.value = Event(R.string.place_deleted_from_list) }
            )
    }

    /**
     * Any exception thrown inside the share coroutine ends in the same failure message as a null
     * intent.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        postShareFailure()
    }

    fun requestShareBucketList(title: String, description: String, bucketList: BucketList) {
        viewModelScope.launch(exceptionHandler) {
            // When createInviteIntent returns null, the elvis branch posts the failure message
            // instead of an intent.
            ShareLinkBuilder.createInviteIntent(
                listId = bucketList.id,
                title = title,
                description = description,
                iosBundle = configStore.iosAppId,
                appStoreIdentifier = configStore.iosStoreId,
                imageUrl = bucketList.coverImageUrl

            )?.let { shareIntent ->
                mutableShareIntent.value = Event(shareIntent)
            } ?: postShareFailure()
        }
    }

    private fun postShareFailure() {
        mutableMessage.value = Event(R.string.share_list_failed)
    }
}
