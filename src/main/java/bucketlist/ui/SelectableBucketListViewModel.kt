/*
 * Tracks which of the user's bucket lists contain one place, lets the user change that set, and
 * saves only the difference. loadBucketLists fetches the lists and derives the selection from the
 * lists that already hold placeWithImage. On first use, that selection is snapshotted in
 * selectedIds. selectBucketList changes the live selection, and bucketLists merges it onto the
 * loaded lists. saveChanges compares the live selection with the snapshot, then removes and adds
 * the place in sequence. Progress is reported through status, and failures also through events.
 */
package bucketlist.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.gohere.kilivilla.R
import util.Event
import app.ui.LiveDataCombiners
import app.ui.toggle
import app.model2.PlaceWithImage
import app.faults.SyncException
import app.result.Resource
import app.result.ResourceStatus
import app.buckets.SelectableBucketListInfo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import app.bucketlist4.BucketListViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import data.api.BucketListRepository

class SelectableBucketListViewModel(
    private val placeWithImage: PlaceWithImage,
    bucketListRepository: BucketListRepository
) : BucketListViewModel(bucketListRepository) {

    // Selection as it was first seen, compared against when saving
    private var selectedIds: Set<String>? = null
    /**
     * This is the live selection. It starts empty and is replaced by each load or toggle.
     */
    private val selectedListIdsSource = MutableLiveData<Set<String>>(setOf())

    private val statusSource = MutableLiveData<Resource<Int>>()
    private val status: LiveData<Resource<Int>> = statusSource
    /**
     * switchMap builds a fresh liveData for each status value. A Failure emits one Event, and
     * every other status emits nothing.
     */
    private val events: LiveData<Event<Unit>> = statusSource.switchMap {
        liveData {
            if (it.status is ResourceStatus.Failure) {
                emit(Event(Unit))
            }
        }
    }
    /**
     * Before selectedIds is first set, any set compares unequal to null, so this reads true.
     */
    private val hasChanges: LiveData<Boolean> = selectedListIdsSource.map { it != selectedIds }

    /**
     * Starts already disposed, so disposing it before the first save is harmless.
     */
    private var disposable3: Disposable = Disposables.disposed()

    override fun onCleared() {
        super.onCleared()
        disposable3.dispose()
    }

    /**
     * Each access builds a new combined LiveData. isSelected is rewritten from the current id set.
     * For example, with selection {b}, lists a and b become unselected and selected.
     */
    override val bucketLists: LiveData<Resource<List<SelectableBucketListInfo>>>
        get() {
        return LiveDataCombiners.combineLatest(mutableBucketLists, selectedListIdsSource).map {
            val lists = it.first.data.orEmpty()
            val selectedBucketListIds = it.second

            it.first.copy(data = lists.map { bucketList ->
                bucketList.copy(isSelected = selectedBucketListIds.contains(bucketList.bucketList.id))
            })
        }
    }

    override fun loadBucketLists() {
        disposable.dispose()

        val existingLists = mutableBucketLists.value?.data
        // Earlier data stays visible as a success while the new fetch runs.
        mutableBucketLists.value = Resource.success(existingLists)
        disposable = bucketListRepository.getBucketLists()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                mutableBucketLists.value = Resource.error(it, mutableBucketLists.value?.data)
            }, onNext = {
                mutableBucketLists.value = if (it.isNotEmpty()) {
                    // Lists arrive with isSelected false because bucketLists applies the real
                    // selection. An empty result becomes a SyncException error that keeps the
                    // earlier lists.
                    Resource.emptyWith(it.map { bucketList -> SelectableBucketListInfo(bucketList, isSelected = false) })
                } else {
                    Resource.error(SyncException(), existingLists)
                }

                val ids = it
                    .asSequence()
                    .filter { bucketList -> bucketList.placesWithImage.any { place -> place.id == placeWithImage.id } }
                    .map { bucketList -> bucketList.id }
                    .toMutableSet()

                if (selectedIds == null) {
                    // Only the first load sets the baseline, so later reloads leave the snapshot
                    // used by hasChanges and saveChanges as it is.
                    selectedIds = ids
                }
                selectedListIdsSource.value = ids
            })
    }

    fun getEvents(): LiveData<Event<Unit>> = events

    fun getStatus(): LiveData<Resource<Int>> = status

    fun getHasChanges(): LiveData<Boolean> = hasChanges

    fun saveChanges() {
        disposable3.dispose()
        // Loading is posted first. If no baseline exists or nothing changed, the status goes
        // straight to empty with no repository call.
        statusSource.value = Resource.getLoading()
        val lists = selectedListIdsSource.value.orEmpty()

        if (selectedIds == null || lists == selectedIds) {
            statusSource.value = Resource.getEmpty()
            return
        }

        // Example: a baseline of {a,b} and a selection of {b,c} give removed {a} and added {c}.
        // The message is then place_saved; only when nothing is added is it
        // place_deleted_from_list.
        val removedLists = (selectedIds!! - lists)
        val addedLists = (lists - selectedIds!!)
        var observable = Completable.complete()
        val messageId =
            if (addedLists.isEmpty()) R.string.place_deleted_from_list
            else R.string.place_saved

        // concatWith runs the removal before the addition, and a failed removal stops the addition
        // from running.
        if (removedLists.isNotEmpty()) {
            observable = observable.concatWith(bucketListRepository.removePlaceFromBucketLists(removedLists, placeWithImage.id))
        }
        if (addedLists.isNotEmpty()) {
            observable = observable.concatWith(bucketListRepository.addPlaceToBucketLists(addedLists, placeWithImage))
        }

        // Success posts the chosen message id. An error posts a Failure status, which events also
        // turns into an Event.
        disposable3 = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    statusSource.value = Resource.error(it)
                }, onComplete = {
                    statusSource.value = Resource.emptyWith(messageId)
                })
    }

    fun selectBucketList(id: String) {
        // A toggle before any load takes the current set as the baseline.
        if (selectedIds == null) {
            selectedIds = selectedListIdsSource.value.orEmpty()
        }
        // A new set is assigned, so hasChanges and bucketLists recompute.
        selectedListIdsSource.value = selectedListIdsSource.value.orEmpty().toggle(id)
    }
}
