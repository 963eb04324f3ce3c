/*
 * pendingUris is a set, so picking the same image twice keeps a single entry. fromNew starts with
 * nothing pending, and fromEdit copies a review with no pending pictures.
 */
package app.draft

import app.model2.Photo
import app.model2.Review

/**
 * What the review form holds: the place, the stars, the text, the pictures already uploaded and the
 * picked ones still to upload (URIs).
 */
data class ReviewDraft(
    val placeId: String?,
    val placeName: String?,
    val rating: Int?,
    val text: String?,
    val uploadedImages: List<Photo>?,
    val pendingUris: Set<String>,
) {
    /** The pictures in the order shown: uploaded first, then the pending ones. */
    val images: List<DraftImage>
        get() = uploadedImages.orEmpty().map { DraftImage.Uploaded(it) } + pendingUris.map { DraftImage.Pending(it) }

    companion object {

        /**
         * A new draft has no text. Its uploadedImages is null rather than empty, which images
         * treats the same as empty.
         */
        fun fromNew(placeId: String, placeName: String, rating: Int): ReviewDraft =
            ReviewDraft(placeId, placeName, rating, text = null, uploadedImages = null, pendingUris = emptySet())

        fun fromEdit(review: Review): ReviewDraft =
            ReviewDraft(review.place.id, review.place.name, review.rating, review.text, review.images, emptySet())
    }
}
