package app.dto

import app.json.JsonField

/**
 * totalCount comes from "count" and can exceed results.size when results hold only one page.
 */
data class DtoConnections(
        @JsonField("count") val totalCount: Int,
        @JsonField("results") val results: List<DtoConnection>
)
