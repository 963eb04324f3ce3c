package app.invite

import android.net.Uri
import app.network.UriProvider

/**
 * Exposes the contact photo through UriProvider. The photo is null when the contact has none.
 */
data class UserToInvite(
    val id: String,
    val name: String,
    val number: String,
    override val photoUri: Uri?
) : UriProvider
