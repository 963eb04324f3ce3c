/*
 * Unauthorized API error carrying an optional map of response data.
 */
package api.errors

/**
 * The message is the map's values joined by newlines; null data leaves the message null.
 */
data class ApiUnauthorizedException(private val data: Map<String, Any>?) : RuntimeException(
    data?.values?.joinToString("\n")
)
