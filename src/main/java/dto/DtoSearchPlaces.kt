/*
 * Mutable place search request where every field has a default, so coordinates are sent as 0.0
 * unless set.
 */
package dto

import com.google.gson.annotations.SerializedName
data class SearchPlaces(
    @field:SerializedName("query") var query: String? = null,
    @field:SerializedName("latitude") var latitude: Double = 0.0,
    @field:SerializedName("longitude") var longitude: Double = 0.0
)
