/*
 * Extension helpers that turn model and platform values into what the screens use: a place becomes
 * a nearby row or a dialog request, Rx Maybe and Task2 results become Optional-valued or
 * empty-able streams, and cursors, strings and sets get null-tolerant reads and checks. The
 * functions share no state. Each call works only on its receiver and arguments.
 */
package app.ui

// Small data helpers shared by the view models and screens.

/**
 * The place as a nearby row, with its distance in metres from the centre of the user's [location]
 * (none when the location is unknown); [hasCategory] marks a promoted place.
 */
fun app.model2.Place.createNearbyQuery(
    location: app.option.Optional<mapapi.LatLngBounds2>,
    hasCategory: Boolean = false
): places.PlaceItem =
    places.PlaceItem(
        place = this,
        distance = location.toNullable()?.center?.distanceBetween(this.location),
        hasCategory = hasCategory
    )

/** The Maybe's value as Some, or None when it completes empty; errors pass through. */
fun <T : Any> io.reactivex.Maybe<T>.toOptionalSingle(): io.reactivex.Single<app.option.Optional<T>> =
    map<app.option.Optional<T>> { app.option.Some(it) }.toSingle(app.option.None)
/** Whether [email] looks like an e-mail address (android.util.Patterns.EMAIL_ADDRESS). */
fun isValidEmail(email: String?): Boolean =
    !email.isNullOrBlank() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()

/** Whether [value] contains HTML markup (a tag such as <b>, <a href=…>, </p> or <br/>). */
fun isHtml(value: String): Boolean = Regex("</?[a-zA-Z][^>]*>").containsMatchIn(value)

/**
 * The set with [item] removed when present, added otherwise.
 */
fun <T> Set<T>.toggle(item: T): Set<T> = if (contains(item)) this - item else this + item

/**
 * getColumnIndex gives -1 for a column the cursor lacks. So an unknown column name and an SQL NULL
 * both read as null instead of throwing.
 */
fun android.database.Cursor.getStringOrNull(column: String): String? {
    val index = getColumnIndex(column)
    // isNull is checked before reading because what getString returns for a NULL cell is left to
    // the cursor implementation.
    return if (index < 0 || isNull(index)) null else getString(index)
}

/**
 * Same rule as getStringOrNull: a missing column or a NULL cell gives null, otherwise the cell is
 * read as an Int.
 */
fun android.database.Cursor.getIntOrNull(column: String): Int? {
    val index = getColumnIndex(column)
    // The isNull check keeps a NULL cell apart from a stored 0. A stored 0 returns 0 and a NULL
    // returns null.
    return if (index < 0 || isNull(index)) null else getInt(index)
}
/** This list as an ArrayList (what Bundle / Intent parcelable-list extras take). */
fun <T> List<T>.toArrayList(): ArrayList<T> = if (this is ArrayList<T>) this else ArrayList(this)
/** The place as the bucket-list dialogs take it: its id and photo. */
fun app.model2.Place.toSearchRequest(): app.model2.PlaceWithImage = app.model2.PlaceWithImage(id, photo)

/** True when one of the bucket lists holds the place. */
fun List<app.model2.BucketListInfo>.containsPlaceId(placeId: String): Boolean =
    any { it.containsPlace(placeId) }

/** The task's result as a Maybe, empty when the result is null; waits for the task on an io thread. */
fun <T : Any> mapapi.Task2<T>.toMaybe(): io.reactivex.Maybe<T> =
    io.reactivex.Maybe.fromCallable<T> { await() }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
