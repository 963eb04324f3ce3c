/*
 * Parcelable so it can travel in an intent or bundle; the form reads placeName from either case.
 */
package review

import android.os.Parcelable
import app.model2.Place
import app.model2.Review
import kotlinx.parcelize.Parcelize

/**
 * Start of the review form: a new review of a place (with the rating tapped, 0 when none), or the
 * edit of an existing review.
 */
sealed class WriteReview : Parcelable {

    /** The name of the place the review is about (the form's question). */
    abstract val placeName: String

    @Parcelize
    data class NewReview(val place: Place, val rating: Int = 0) : WriteReview() {
        /**
         * Only a new review exposes placeId; for an edit it is found through review.place.
         */
        val placeId: String
            get() = place.id

        override val placeName: String
            get() = place.name
    }

    @Parcelize
    data class EditReview(val review: Review) : WriteReview() {
        override val placeName: String
            get() = review.place.name
    }
}
