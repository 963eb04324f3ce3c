/*
 * An ad result holding a typed payload plus extra values in a Bundle.
 */
package ads

import android.os.Bundle

interface AdResponse<out T> {

    val extras: Bundle

    val data: T
}
