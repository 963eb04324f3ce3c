/*
 * Turns a throwable into a user-facing message from string resources, picking the text by
 * exception type. An API error that carries a response code gets that code added on a second line.
 */
package app.ui

import android.content.Context
import api.ApiException
import api.TooManyRequestsException
import app.faults.DataException
import app.gohere.kilivilla.R

fun Throwable.getErrorMessage(context: Context) = when (this) {
    is TooManyRequestsException ->
        context.getString(R.string.too_many_request)
    is ApiException ->
        context.getString(R.string.something_went_wrong) +
                if (responseCode != null) {
                    "\n${context.getString(R.string.error_code)} $responseCode"
                } else ""

    is DataException ->
        context.getString(R.string.list_deleted_by_owner)
    else -> context.getString(R.string.something_went_wrong)
}
