/*
 * Holds the state for creating or renaming a bucket list: a null listId means create, and
 * otherwise the existing list is loaded once into listResult. Names come in through setName, and
 * saveEnabled follows the trimmed name. save runs either create or rename on the io scheduler and
 * posts the outcome to messages on the main thread. Both subscriptions are disposed in onCleared.
 */
package app.bucketlist3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.gohere.kilivilla.R
import app.model2.BucketList
import data.api.BucketListRepository
import app.result.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class BucketListViewModel(
    private val listId: String?,
    private val bucketListRepository: BucketListRepository,
) : ViewModel() {
    /**
     * Starts as "" so saveEnabled is false until text is entered, and the !! in save always finds
     * a value.
     */
    private val name = MutableLiveData("")

    /**
     * For example, "  " trims to "" and gives false, while " Trip " gives true.
     */
    val saveEnabled = name.map {
        it.trim().isNotEmpty()
    }
    private val _messages = MutableLiveData<Resource<Int>>()
    val messages: LiveData<Resource<Int>>
        get() = _messages

    private val _listResult = MutableLiveData<Resource<BucketList>>()
    val listResult: LiveData<Resource<BucketList>>
        get() = _listResult

    /**
     * Starts already disposed, so the dispose call at the top of the first save does nothing.
     */
    private var _saveList = Disposables.disposed()
    /**
     * Set in init, and null when there is no list to load.
     */
    private val _loadList: Disposable?

    override fun onCleared() {
        super.onCleared()

        _saveList.dispose()

        _loadList?.dispose()
    }

    init {
        // An existing list is loaded so its current name can be shown
        _loadList = if (listId != null) {
            // firstOrError takes only the first emission; an empty stream arrives as an error in
            // listResult.
            bucketListRepository.getBucketListDetail(listId)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list -> _listResult.value = Resource.emptyWith(list) },
                    { error -> _listResult.value = Resource.error(error) }
                )
        } else {
            null
        }
    }

    fun setName(name: String) {
        this.name.value = name
    }

    fun save() {
        // Disposing the previous save stops its callbacks, so repeated taps do not post several
        // messages.
        _saveList.dispose()
        // The name is saved trimmed, so " Trip " is stored as "Trip".
        val content = name.value!!.trim()

        val action = if (listId == null) {
            bucketListRepository.createBucketList(name = content, placeIds = emptyList())
                .ignoreElement()
        } else {
            bucketListRepository.renameBucketList(listId, name = content)

        }

        _saveList = action.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Success carries a string id rather than data, and the message depends on
                    // whether a list was created or renamed.
                    _messages.value = Resource.emptyWith(
                        if (listId == null) {
                            R.string.new_list_created
                        } else {
                            R.string.list_name_changed
                        }
                    )
                },
                { error -> _messages.value = Resource.error(error) }
            )
    }
}
