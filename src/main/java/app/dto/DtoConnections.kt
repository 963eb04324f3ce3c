/*
 * Stores JSON "count" as totalCount alongside the parsed connection results.
 */
package app.dto

import com.google.gson.annotations.SerializedName as JsonField

data class DtoConnections(
        @JsonField("count") val totalCount: Int,
        @JsonField("results") val results: List<DtoConnection>
)
