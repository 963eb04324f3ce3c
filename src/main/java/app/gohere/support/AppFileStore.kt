package app.gohere.support

import android.content.Context
import java.io.File

object AppFileStore {
    /**
     * Returns a file in the app's folder under filesDir, or null if that folder can't be created.
     */
    @JvmStatic
    fun getAppFile(context: Context, fileName: String): File? {
        // The folder lives inside internal storage under a fixed subfolder name.
        val dir = File(context.filesDir, "gohere")
        if (!dir.exists()) {
            // mkdirs also creates missing parents; failure returns null instead of throwing.
            if (!dir.mkdirs()) {
                return null
            }
        }
        // The file itself is not created; only its path is built.
        return File(dir, fileName)
    }
}
