/*
 * Loads the onboarding Lottie animation off the main thread and pairs it with three caption texts,
 * each tied to a span of the animation given as a fraction of its length. Loading starts in the
 * constructor, and the result is set on onboardingData on the main thread. The named markers in
 * the animation must match the names built here.
 */
package app.accommodation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.gohere.kilivilla.R
import app.onboarding.MarkerRange
import app.onboarding.OnboardingData
import app.onboarding.TextMarker
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * Joined with 1, 2 or 3 in buildMarkers to form marker names such as StartCopy-1 and EndCopy-1.
 */
private const val START_COPY = "StartCopy-"
private const val END_COPY = "EndCopy-"

/**
 * View model for onboarding animation and marker ranges.
 */
class OnboardingViewModel(
    copies: Array<out String>,
    application: Application
) : AndroidViewModel(application) {

    private val onboardingData = MutableLiveData<OnboardingData>()

    private val disposables = CompositeDisposable()

    init {
        loadCopies(copies)
    }

    private fun loadCopies(copies: Array<out String>) {
        disposables += Single
            .fromCallable { loadOnboarding(copies) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { onboardingData.value = it })
    }

    private fun loadOnboarding(copies: Array<out String>): OnboardingData {
        // fromRawResSync returns a result whose value is null when loading fails, and
        // requireNotNull turns that into an exception inside the callable.
        val composition = requireNotNull(
            LottieCompositionFactory.fromRawResSync(getApplication<Application>(), R.raw.onboarding_animation).value
        )
        val ranges = buildMarkerRanges(copies, composition)
        return OnboardingData(composition, ranges)
    }

    private fun buildMarkerRanges(
        copies: Array<out String>,
        composition: LottieComposition
    ): List<MarkerRange> {
        val markers = buildMarkers(copies)
        val lastMarker = requireNotNull(
            composition.getMarker(markers.last().toMarker)
        )
        // The start frame of the last caption's end marker is the reference length, so that marker
        // maps to 1.0. For example, if EndCopy-3 starts at frame 300 and StartCopy-2 at frame 120,
        // the start is 120 * (1 / 300) = 0.4.
        val totalDuration = lastMarker.startFrame
        val fraction = 1 / totalDuration

        return markers.map { marker ->
            val startMarker = requireNotNull(composition.getMarker(marker.fromMarker))
            val endMarker = requireNotNull(composition.getMarker(marker.toMarker))

            val start = startMarker.startFrame * fraction
            val end = endMarker.startFrame * fraction

            MarkerRange(
                start,
                end,
                marker.text
            )
        }
    }

    /**
     * copies must hold at least three strings: extra entries are ignored, and fewer cause an index
     * exception.
     */
    private fun buildMarkers(copies: Array<out String>): Array<TextMarker> {
        return arrayOf(
            TextMarker(START_COPY + 1, END_COPY + 1, copies[0]),
            TextMarker(START_COPY + 2, END_COPY + 2, copies[1]),
            TextMarker(START_COPY + 3, END_COPY + 3, copies[2])
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
