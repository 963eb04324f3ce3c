package dto

import ra.c_2

/**
 * Coordinates default to 0.0, so omitted values still send a position.
 */
data class DtoSearchPlaces(
    @field:c_2("query") var query: String? = null,
    @field:c_2("latitude") var latitude: Double = 0.0,
    @field:c_2("longitude") var longitude: Double = 0.0
)
