/*
 * Contact offered for invitation, exposing its optional photo as the UriProvider uri.
 */
package app.invite

import android.net.Uri
import app.network.UriProvider

data class UserToInvite(
    val id: String,
    val name: String,
    val number: String,
    val photoUri: Uri?
) : UriProvider {
    override val uri: Uri?
        get() = photoUri
}

