/*
 * Models a request the server refused. Its message joins every field error on its own line, or
 * reads "HTTP 400" when the body named none. mapErrors converts the HTTP error of a Completable
 * into this type.
 */
package api

import io.reactivex.Completable
import retrofit2.HttpException

/**
 * The server refused a request. responseCode is the HTTP status (null when unknown); the field
 * errors come from the error body, a JSON object of field name to messages, e.g.
 * {"email": ["Enter a valid email address."]}.
 */
open class ApiException(
    val responseCode: Int?,
    private val fieldErrors: Map<String, List<String>> = emptyMap()
) : RuntimeException(
    fieldErrors.values.flatten().joinToString("\n").ifEmpty { "HTTP $responseCode" }
) {

    /** The server's messages for one field, or null when it named none. */
    fun errors(field: String): List<String>? = fieldErrors[field]

    companion object {

        /** Turns an HTTP error of the call into an ApiException; other errors pass unchanged. */
        fun mapErrors(source: Completable): Completable = source.onErrorResumeNext {
            // Only the status is kept here. The result has no field errors, so its message is
            // "HTTP <code>".
            Completable.error(if (it is HttpException) ApiException(it.code()) else it)
        }
    }
}
