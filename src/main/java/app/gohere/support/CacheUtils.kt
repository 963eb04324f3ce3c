/*
 * Puts the HTTP cache in a subfolder of the app's cache directory. Its size comes from the total
 * capacity of that disk.
 */
package app.gohere.support

import android.content.Context
import android.os.StatFs
import java.io.File

/**
 * Location and size of the HTTP cache.
 */
object CacheUtils {

    private const val CACHE_DIR_NAME = "http_cache"
    private const val MIN_CACHE_SIZE = 5L * 1024 * 1024
    private const val MAX_CACHE_SIZE = 50L * 1024 * 1024

    fun getCacheDir(context: Context): File =
        File(context.cacheDir, CACHE_DIR_NAME).apply { mkdirs() }

    /** 2% of the disk holding [dir], kept between 5 and 50 MB. */
    fun getCacheSize(dir: File): Long {
        // Total blocks times the block size. If StatFs rejects the path, the size becomes 0 and
        // the clamp gives the 5 MB minimum.
        val available = try {
            val stats = StatFs(dir.absolutePath)
            stats.blockCountLong * stats.blockSizeLong
        } catch (e: IllegalArgumentException) {
            0L
        }
        // For example, a 1 GB disk gives about 20 MB, which is kept as is, while a 64 GB disk
        // gives about 1.3 GB, which is clamped to 50 MB.
        return (available / 50).coerceIn(MIN_CACHE_SIZE, MAX_CACHE_SIZE)
    }
}
