/*
 * Pairs a place id with its active flag and optional previous selection.
 */
package place.marker

data class MarkerStatus(
    val placeId: String,
    val isActive: Boolean,
    val previouslySelectedPlaceId: String? = null
)
