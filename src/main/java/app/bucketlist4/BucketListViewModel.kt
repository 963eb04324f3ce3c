/*
 * Keeps the bucket-list screen's state as LiveData of Resource values and refreshes it from
 * BucketListRepository. Each load keeps the list loaded before it, fetches on the io scheduler and
 * posts results on the main thread. A new load replaces the running subscription, and onCleared
 * disposes of it.
 */
package app.bucketlist4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.buckets.SelectableBucketListInfo
import app.faults.SyncException
import data.api.BucketListRepository
import app.result.Resource
import io.reactivex.schedulers.Schedulers as SchedulerProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy

open class BucketListViewModel(
  protected val bucketListRepository: BucketListRepository
) : ViewModel() {

  protected val mutableBucketLists = MutableLiveData<Resource<List<SelectableBucketListInfo>>>()
  open val bucketLists: LiveData<Resource<List<SelectableBucketListInfo>>> = mutableBucketLists

  /**
   * Starts out already disposed, so the first dispose call in loadBucketLists does nothing and
   * needs no null check.
   */
  protected var disposable: Disposable = Disposables.disposed()

  init {
    // The first load starts as soon as the view model is built, so observers get a value without
    // asking.
    loadBucketLists()
  }

  override fun onCleared() {
    disposable.dispose()
  }

  open fun loadBucketLists() {
    // Read before the value is overwritten so that the error and empty paths can carry the last
    // good list forward.
    val currentData: List<SelectableBucketListInfo>? = mutableBucketLists.value?.data
    // Cancels any earlier request so its late callbacks cannot overwrite the state of this newer
    // load.
    disposable.dispose()
    mutableBucketLists.value = Resource.success(currentData)
    val bucketLists = bucketListRepository.getBucketLists()
      .subscribeOn(SchedulerProvider.io())
      .observeOn(AndroidSchedulers.mainThread())
    disposable = bucketLists.subscribeBy(
      onError = {
        mutableBucketLists.value = Resource.error(it, currentData)
      },
      onNext = {
        // An empty result is reported as an error, keeping the previous data
        mutableBucketLists.value = if (it.isEmpty()) {
          Resource.error(SyncException(), currentData)
        } else {
          // Each returned item is wrapped with its selection flag set to false.
          Resource.emptyWith(it.map { SelectableBucketListInfo(it, false) })
        }
      }
    )
  }
}
