/*
 * Gson-mapped place: lookup id, provider id and title are declared non-null, while vicinity,
 * coordinates, category and distance are nullable.
 */
package app.dto

import com.google.gson.annotations.SerializedName as JsonField

data class DtoExternalPlace(
        @JsonField("lookup_id") val lookupId: String,
        @JsonField("provider_id") val providerId: Int,
        @JsonField("title") val title: String,
        @JsonField("vicinity") val vicinity: String?,
        @JsonField("latitude") val latitude: Double?,
        @JsonField("longitude") val longitude: Double?,
        @JsonField("category") val category: DtoCategory?,
        @JsonField("distance") val distance: Double?
)
