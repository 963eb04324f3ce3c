/*
 * Holds the state of one bucket list's settings as LiveData that the fragment observes: the list
 * itself, message events carrying string resource ids, and a deletion event. Loading starts when
 * the view model is constructed, with the repository stream subscribed on the io scheduler and
 * delivered on the main thread. Deletion runs the same way on request. Both subscriptions are
 * disposed in onCleared.
 */
package app.bucketlist5

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.gohere.kilivilla.R

import app.option.filterSome

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import app.model2.BucketListInfo

import data.api.BucketListRepository

import util.Event

class BucketListViewModel(private val bucketListId: String, private val bucketListRepository: BucketListRepository) : ViewModel() {

    private val mutableBucketList = MutableLiveData<BucketListInfo>()
    val bucketList: LiveData<BucketListInfo> = mutableBucketList

    /**
     * Each Event wraps a string resource id that the fragment shows as a toast.
     */
    private val mutableMessage = MutableLiveData<Event<Int>>()
    val message: LiveData<Event<Int>> = mutableMessage

    private val mutableDeleted = MutableLiveData<Event<Unit>>()
    val deleted: LiveData<Event<Unit>> = mutableDeleted

    /**
     * Subscribed at construction, so values may arrive before any observer attaches, and LiveData
     * keeps the latest one for the fragment. An error ends the stream and only posts a generic
     * message.
     */
    private val listSubscription = bucketListRepository.getBucketList(bucketListId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filterSome()
            .subscribeBy(
                    onError = { mutableMessage.value = Event(R.string.an_error_occurred) },
                    onNext = { mutableBucketList.value = it }
            )

    /**
     * Starts already disposed, so onCleared and deleteBucketList can dispose it even before any
     * delete has run.
     */
    private var deleteSubscription = Disposables.disposed()

    override fun onCleared() {
        super.onCleared()
        this.listSubscription.dispose()
        this.deleteSubscription.dispose()
    }

    fun deleteBucketList() {
        // Disposing the earlier request first means only the latest delete's result reaches the
        // LiveData.
        this.deleteSubscription.dispose()
        // Uses the id given at construction, so the list need not have been loaded.
        this.deleteSubscription = this.bucketListRepository.deleteBucketList(this.bucketListId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { mutableMessage.value = Event(R.string.an_error_occurred) },
                        onComplete = {
                            mutableMessage.value = Event(R.string.list_successfully_deleted)
                            mutableDeleted.value = Event(Unit)
                        }
                )
    }
}
