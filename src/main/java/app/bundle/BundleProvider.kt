/*
 * Every invocation of the provider lambda returns a new, empty Bundle.
 */
package app.bundle

import android.os.Bundle

object BundleProvider {
    @JvmStatic
    val provider: () -> Bundle
        get() = { Bundle() }
}
