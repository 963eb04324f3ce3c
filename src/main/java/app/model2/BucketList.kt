/*
 * Holds a user's named list of places and derives its display name and cover image.
 */
package app.model2

import android.content.Context
import app.ui.getFromContextColor
import app.ui.originalUrl

data class BucketList(
        val id: String,
        val name: String,
        val places: List<Place>,
        val user: User
) {
    fun getLocalizedName(context: Context): String {
        return getFromContextColor(context, name) ?: name
    }

    val coverImageUrl: String?
        get() {
            // The first place with a non-null originalUrl wins; null when none has one or the list
            // is empty.
            return places.firstNotNullOfOrNull { it.originalUrl }
        }
}
