package app.model2

/**
 * Promoted places around a locality.
 */
data class NearbyPlaces(
        val locality: String?,
        val places: List<Place>
)
