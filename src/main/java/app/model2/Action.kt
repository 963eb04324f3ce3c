/*
 * Models the actions a screen can request as a closed set, so a `when` over Action can be
 * exhaustive. Actions without data are singleton objects, compared by identity. Each action that
 * carries a value overrides equals, hashCode and toString on that one value, so two instances with
 * equal payloads compare equal and hash alike.
 */
package app.model2

import review.WriteReview

sealed class Action {

  object None : Action()
  object Back : Action()
  object Refresh : Action()
  object Retry : Action()

  /**
   * Equality delegates to WriteReview's own equals, so value semantics hold only as far as that
   * type provides them.
   */
  class CreateReview(val writeReview: WriteReview) : Action() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CreateReview) return false
      if (writeReview != other.writeReview) return false
      return true
    }

    override fun hashCode(): Int {
      return writeReview.hashCode()
    }

    override fun toString(): String {
      return "CreateReview(writeReview=$writeReview)"
    }
  }

  class AddPlaceToBucketList(val place: Place) : Action() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AddPlaceToBucketList) return false
      if (place != other.place) return false
      return true
    }

    override fun hashCode(): Int {
      return place.hashCode()
    }

    override fun toString(): String {
      return "AddPlaceToBucketList(place=$place)"
    }
  }

  class PlaceDetails protected constructor() : Action() {
    /**
     * Starts null and can be assigned only from inside PlaceDetails; a null review hashes to 0
     * through Kotlin's nullable hashCode extension.
     */
    var review: Review? = null
      protected set

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PlaceDetails) return false
      if (review != other.review) return false
      return true
    }

    override fun hashCode(): Int {
      return review.hashCode()
    }

    override fun toString(): String {
      return "PlaceDetails(review=$review)"
    }
  }

  class SyvaTra(val id: String) : Action() {

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SyvaTra) return false

      if (id != other.id) return false

      return true
    }

    override fun hashCode(): Int {
      return id.hashCode()
    }

    override fun toString(): String {
      return "SyvaTra(id=$id)"
    }
  }
}
