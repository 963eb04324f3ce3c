/*
 * Sits in the OkHttp chain and passes successful responses through untouched, while every failure
 * becomes a thrown exception, so callers never get an error Response. The body is read before
 * parsing, and empty, malformed or non-object bodies yield no field errors.
 */
package network.interceptor

import api.ApiException
import api.TooManyRequestsException
import api.errors.NetworkException
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Turns failed calls into the app's exceptions:
 * no connection and 404 → [NetworkException]; 429 → [TooManyRequestsException]; any other error
 * status → [ApiException] with the field errors of the body ({"field": ["message", ...]}; a plain
 * string value, e.g. {"detail": "..."}, counts as one message).
 */
class ErrorInterceptor(private val gson: Gson) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            // Any transport failure, for example a socket timeout, is reported as NetworkException
            // instead of the IOException.
            throw NetworkException
        }
        if (response.isSuccessful) return response
        val code = response.code
        // The body is read into a string and the response closed before throwing, since the thrown
        // exception leaves nothing else to close it.
        val body = response.body?.string()
        response.close()
        when (code) {
            404 -> throw NetworkException
            429 -> throw TooManyRequestsException()
            else -> throw ApiException(code, parseFieldErrors(body))
        }
    }

    private fun parseFieldErrors(body: String?): Map<String, List<String>> {
        if (body.isNullOrBlank()) return emptyMap()
        val json = try {
            gson.fromJson(body, JsonElement::class.java)
        } catch (e: JsonParseException) {
            return emptyMap()
        }
        // A top-level array or primitive gives no field errors.
        if (json !is JsonObject) return emptyMap()
        return json.entrySet().associate { (field, value) -> field to messagesOf(value) }
    }

    private fun messagesOf(value: JsonElement): List<String> = when {
        // Non-primitive array elements are kept as JSON text: {"name": [{"code": 1}]} gives name
        // to [{"code":1}].
        value.isJsonArray -> value.asJsonArray.map { if (it.isJsonPrimitive) it.asString else it.toString() }
        value.isJsonPrimitive -> listOf(value.asString)
        value.isJsonNull -> emptyList()
        else -> listOf(value.toString())
    }
}
