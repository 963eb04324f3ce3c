/*
 * Loads one bucket list's detail and copies its places into a new list, publishing each result as
 * LiveData for a screen to observe. Construction starts the detail request right away, and
 * loadBucketList can be called again to retry it. createBucketList posts a loading event and then
 * either the new list's id or the error. Each request type keeps one Disposable, which is replaced
 * on every call and disposed in onCleared.
 */
package syvatra

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import util.Event
import app.faults.DataException
import app.faults.SyncException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.model2.BucketList
import app.model2.Place
import api.errors.NetworkException
import data.api.BucketListRepository
import app.result.Resource

class BucketListViewModel(
    private val bucketListId: String,
    private val bucketListRepository: BucketListRepository
) : ViewModel() {
    /**
     * Starts in the loading state so observers see progress before the first request emits.
     */
    private val bucketListResult = MutableLiveData<Resource<BucketList>>(Resource.getLoading())
    val bucketListLiveData: LiveData<Resource<BucketList>> = bucketListResult
    /**
     * An already-disposed placeholder lets dispose() be called safely before any request has run.
     */
    private var bucketListDisposable: Disposable = Disposables.disposed()

    private val newListResult = MutableLiveData<Event<Resource<String>>>()
    val newListResultLiveData: LiveData<Event<Resource<String>>> = newListResult
    private var createDisposable: Disposable = Disposables.disposed()

    /**
     * This is the data carried by the current state, so error states can keep the last loaded
     * list.
     */
    private val currentBucketList
        get() = bucketListResult.value?.data

    private var bucketListName: String? = null

    init {
        loadBucketList()
    }

    override fun onCleared() {
        super.onCleared()
        bucketListDisposable.dispose()
        createDisposable.dispose()
    }

    fun loadBucketList() {
        // Replaces the current state with a success state carrying whatever list is already held.
        bucketListResult.value = Resource.success(currentBucketList)
        // Dropping the earlier subscription stops a late emission from an older request from
        // overwriting this one.
        bucketListDisposable.dispose()
        bucketListDisposable = bucketListRepository.getBucketListDetail(bucketListId, true)

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    bucketListResult.value = if (error is NetworkException) {
                        // Network failures are reported as a data error
                        Resource.error(DataException(), currentBucketList)
                    } else {
                        // Other errors pass through unchanged and still carry the previously held
                        // list.
                        Resource.error(error, currentBucketList)
                    }
                },
                onNext = { bucketList ->
                    if (bucketList.places.isEmpty()) {
                        // A list without places is reported as an error
                        bucketListResult.value = Resource.error(SyncException(), bucketList)
                    } else {
                        // A non-empty list is published through emptyWith, carrying the list as
                        // its data.
                        bucketListResult.value = Resource.emptyWith(bucketList)
                    }
                }
            )
    }

    fun createBucketList(name: String, bucketList: BucketList) {
        newListResult.value = Event(Resource.getLoading())
        bucketListName = name
        // Only place ids are sent, in the list's order, so a list of three places becomes three
        // ids.
        val placeIds = bucketList.places.map(Place::id)
        // Disposing first cancels any pending create, so only the newest call posts a result.
        createDisposable.dispose()
        createDisposable = bucketListRepository.createBucketList(name, placeIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { newListResult.value = Event(Resource.error(it)) },
                onSuccess = { newListResult.value = Event(Resource.emptyWith(it)) })
    }
}
