package app.place.detail

import app.review.WriteReview

/**
 * Implemented by whatever handles a review-writing action from a place row.
 */
interface PlaceItemListener {
  fun onItemAction(writeReview: WriteReview)
}
