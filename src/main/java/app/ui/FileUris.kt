package app.ui

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** content:// URIs for the app's own files, shareable with the camera and the crop screen. */
object FileUris {

    /** The FileProvider URI of [file] (authority `<package>.fileprovider`, declared in the manifest). */
    fun uriFor(file: File, context: Context): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
