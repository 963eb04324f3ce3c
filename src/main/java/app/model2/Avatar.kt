/*
 * Every state is Parcelable, so the chosen avatar can be kept in a Bundle or passed as an
 * argument.
 */
package app.model2

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The profile photo: a stored URL, a newly picked image, none, or left as it is.
 */
sealed class Avatar : Parcelable {

    @Parcelize
    data class Url(val url: String) : Avatar()

    @Parcelize
    data class Selected(val uri: Uri) : Avatar()

    @Parcelize
    object None : Avatar()

    @Parcelize
    object Unchanged : Avatar()
}
