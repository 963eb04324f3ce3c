package app.ui

// Small data helpers shared by the view models and screens.

/** Whether [email] looks like an e-mail address (android.util.Patterns.EMAIL_ADDRESS). */
fun isValidEmail(email: String?): Boolean =
    !email.isNullOrBlank() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()

/** Whether [value] contains HTML markup (a tag such as <b>, <a href=…>, </p> or <br/>). */
fun isHtml(value: String): Boolean = Regex("</?[a-zA-Z][^>]*>").containsMatchIn(value)

/**
 * The set with [item] removed when present, added otherwise.
 */
fun <T> Set<T>.toggle(item: T): Set<T> = if (contains(item)) this - item else this + item

fun android.database.Cursor.getStringOrNull(column: String): String? {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) null else getString(index)
}

fun android.database.Cursor.getIntOrNull(column: String): Int? {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) null else getInt(index)
}
