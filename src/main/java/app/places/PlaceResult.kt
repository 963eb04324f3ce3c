package app.places

import places.PlaceItem

/**
 * The promoted places found around a locality (the locality's name may be unknown).
 */
data class PlaceResult(
    val locality: String?,
    val places: List<PlaceItem>
)
