/*
 * Picks how to attach a suppressed exception. On API 19 or higher, or when the level can't be
 * read, it calls Throwable.addSuppressed directly; otherwise it uses ThrowableSuppressor's
 * version.
 */
package throwable.compat

import app.support.ThrowableSuppressor

open class SuppressionHandler : ThrowableSuppressor() {
    // An unknown SDK version counts as supported
    private val isSdkAtLeast19: Boolean
        get() = SdkVersionHolder.instance.sdkInt?.let { sdk -> sdk >= 19 } ?: true

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }


    private class SdkVersionHolder private constructor() {
        /**
         * Reads Build.VERSION.SDK_INT by reflection. Any failure, a non-Int value, or zero or
         * below becomes null.
         */
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }

        companion object {
            val instance = SdkVersionHolder()
        }
    }

}
