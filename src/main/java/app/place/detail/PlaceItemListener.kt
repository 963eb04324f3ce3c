/*
 * Callback for a row asking to start writing a review.
 */
package app.place.detail

import review.WriteReview

interface PlaceItemListener {
  fun onItemAction(writeReview: WriteReview)
}
