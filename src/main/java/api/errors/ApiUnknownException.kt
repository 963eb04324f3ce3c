/*
 * API error carrying only a request id, which may be null, and no message.
 */
package api.errors

data class ApiUnknownException(val requestId: String?) : RuntimeException()
