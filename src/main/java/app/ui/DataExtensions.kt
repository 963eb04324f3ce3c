package app.ui

// Small data helpers shared by the view models and screens.

/** Whether [email] looks like an e-mail address (android.util.Patterns.EMAIL_ADDRESS). */
fun isValidEmail(email: String?): Boolean =
    !email.isNullOrBlank() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()

/** Whether [value] contains HTML markup (a tag such as <b>, <a href=…>, </p> or <br/>). */
fun isHtml(value: String): Boolean = Regex("</?[a-zA-Z][^>]*>").containsMatchIn(value)

/** This list as an ArrayList (what Bundle / Intent parcelable-list extras take). */
fun <T> List<T>.toArrayList(): ArrayList<T> = if (this is ArrayList<T>) this else ArrayList(this)
/** The place as the bucket-list dialogs take it: its id and photo. */
fun app.model2.Place.toSearchRequest(): app.model2.PlaceWithImage = app.model2.PlaceWithImage(id, photo)
