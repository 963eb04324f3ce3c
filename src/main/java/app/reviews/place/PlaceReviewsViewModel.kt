/*
 * Loads a place's paged reviews and lays per-review translation state over them for the list.
 * Paged Review snapshots arrive in reviewsResult, and translateReview writes ReviewItem overrides
 * keyed by review id into reviewsById. reviews joins the two, so each page item becomes either its
 * override or a fresh untranslated ReviewItem. Own-profile refreshes raise one-shot events, and
 * translation failures raise an error string-resource event. RxJava subscriptions live in
 * disposables and per-review translation calls live in translatorJobs, and onCleared disposes
 * both.
 */
package app.reviews.place

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.cachedIn
import app.gohere.kilivilla.R
import util.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.model2.Review
import app.bucketlist.UserPreferences
import app.repository.OwnProfileRepository
import data.api.ReviewApi2 as ReviewsRepository
import data.api.LocaleApi as TranslatorRepository
import app.option.None
import app.ui.LiveDataCombiners
import java.util.Locale

class PlaceReviewsViewModel(
        placeId: String,
        reviewsRepository: ReviewsRepository,
        ownProfileRepository: OwnProfileRepository,
        private val translatorRepository: TranslatorRepository,
        @Suppress("unused")
        private val userStore: UserPreferences
) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Holds at most one translation call per review id. A new request for the same id disposes the
     * earlier one, and entries are only disposed in onCleared.
     */
    private val translatorJobs = mutableMapOf<String, Disposable>()
    /**
     * Each write builds a new map instead of changing this one, so observers always receive a new
     * value.
     */
    private val reviewsById = MutableLiveData<Map<String, ReviewItem>>(mapOf())
    private val reviewsResult = MutableLiveData<PagingData<Review>>()
    val reviews = LiveDataCombiners.combineLatest(reviewsById, reviewsResult)
            .map { (reviewItemsById, reviewsResult) ->
                return@map reviewsResult.map {
                    // A review that has never been toggled falls back to a hidden, untranslated
                    // item.
                    reviewItemsById[it.id] ?: ReviewItem(it, isTranslationVisible = false)
                }
            }


    private val ownProfileUpdatedMutable = MutableLiveData<Event<Unit>>()
    val ownProfileUpdated: LiveData<Event<Unit>> = ownProfileUpdatedMutable

    private val translationVisibleEvent = MutableLiveData<Event<Boolean>>()
    private val errorMessage = MutableLiveData<Event<String>>()

    private val errorResIdEvent = MutableLiveData<Event<Int>>()
    val errorResIdLive: LiveData<Event<Int>> = errorResIdEvent

    init {
        // A failed refresh is swallowed, so observation of the stored profile still starts.
        ownProfileRepository.refreshOwnProfile()
                .onErrorComplete()
                .andThen(ownProfileRepository.observeOwnProfile())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(None) // Make sure at least 1 item gets emitted
                .subscribe {
                    // An event fires for the startWith item at subscription and again for every
                    // later profile emission.
                    ownProfileUpdatedMutable.value = Event(Unit)
                }
                .let(disposables::add)

        // cachedIn keeps loaded pages in viewModelScope, so later collectors reuse them instead of
        // reloading.
        reviewsRepository.getPlaceReviews(placeId)
                .cachedIn(viewModelScope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    reviewsResult.value = it
                }).let(disposables::add)
    }

    override fun onCleared() {
        disposables.clear()
        // Translation jobs are not in disposables, so they are disposed here separately.
        translatorJobs.values.forEach(Disposable::dispose)
        super.onCleared()
    }

    fun translateReview(reviewItem: ReviewItem, systemLanguage: Locale) {
        // True when the item already has a translation whose originalLanguage has the same
        // language code as systemLanguage, for example en-US against "en". In that case only the
        // visibility flips and no request is made.
        val alreadyHadTranslation =
                reviewItem.textTranslation?.run {
                    systemLanguage.language == Locale(this.originalLanguage).language
                } == true

        if (alreadyHadTranslation){
             reviewsById.value = reviewsById.value
                    .orEmpty() + (reviewItem.review.id to reviewItem.copy(isTranslationVisible = reviewItem.isTranslationVisible.not()))
        }else{
            // Cancels a pending request for the same review, so only the latest result is written.
            translatorJobs[reviewItem.review.id]?.dispose()
            // On success the override stores the translation along with the inverse of the
            // visibility on the passed-in item, not on the current map entry. On failure only a
            // generic error event is posted.
            translatorJobs[reviewItem.review.id] = translatorRepository.translateReview(reviewItem.review.id, systemLanguage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onSuccess = {
                                reviewsById.value = reviewsById.value
                                        .orEmpty() + (reviewItem.review.id to reviewItem.copy(textTranslation = it, isTranslationVisible = reviewItem.isTranslationVisible.not()))
                            },
                            onError = {
                                errorResIdEvent.value = Event(R.string.an_error_occurred)
                            }
                    )
        }
    }
}
