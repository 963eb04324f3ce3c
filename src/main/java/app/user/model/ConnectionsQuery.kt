/*
 * Paging and filter values for a connections request, turned into query parameters.
 */
package app.user.model

import app.dto.DtoConnection

/**
 * Filters of a connections page; null filters are left out of the query.
 */
data class ConnectionsQuery(
        val limit: Int = 50,
        val offset: Int,
        val type: DtoConnection.Kind? = null,
        val status: DtoConnection.Status? = null
) {
    /**
     * listOfNotNull drops unset filters, so offset 100 alone gives {limit=50, offset=100}; enum
     * filters are sent by their lowercased name.
     */
    fun toQueryMap(): Map<String, String> = listOfNotNull(
            "limit" to limit.toString(),
            "offset" to offset.toString(),
            type?.let { "kind" to it.name.lowercase() },
            status?.let { "status" to it.name.lowercase() }
    ).toMap()
}
