/*
 * Models the three states of a profile photo. UriImage and TextImage expose their value through
 * UriProvider and TextProvider, so an image loader can take either one.
 */
package app.model2

import android.net.Uri
import app.network.TextProvider
import app.network.UriProvider

/** What a profile photo view shows: the placeholder, a picked local image, or the stored image's path. */
sealed class ProfileImage {

    object Placeholder : ProfileImage()

    data class UriImage(override val uri: Uri?) : ProfileImage(), UriProvider

    data class TextImage(override val text: String?) : ProfileImage(), TextProvider
}
