/*
 * Holds the state for one place row, including optional distance, ride client id and viewer.
 */
package app.place.detail

import app.gohere.kilivilla.R
import app.model2.Place
import app.model2.User

data class PlaceDetailItem(
  val place : Place,
  val distanceFromUser: Double? = null,
  val uberClientId: String? = null,
  val currentUser: User? = null,
  val isPartOfBucketList: Boolean = false,
) {

  /**
   * Computed once at construction, so a copy() with a new flag also gets the matching icon.
   */
  val iconRes : Int =
    if (isPartOfBucketList) R.drawable.ic_heart
    else R.drawable.ic_heart_outlined
}
