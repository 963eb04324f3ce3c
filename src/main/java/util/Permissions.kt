package util

import android.Manifest
import android.os.Build

object Permissions {

    /** The permission that lets the app read the user's pictures (media images from Android 13 on). */
    fun storagePermission(): String =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
}
