/*
 * Exposes a nullable Uri, so callers must handle null.
 */
package app.network

import android.net.Uri

interface UriProvider {

    val uri: Uri?
}
