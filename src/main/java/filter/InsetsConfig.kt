/*
 * Enables only the third inset-type flag, which InsetTypeConfig applies as padding.
 */
package filter

import dev.chrisbanes.insetter.InsetterDsl as c_2

internal fun InsetsConfig(applier: c_2) {
    applier.type(false, false, true, false, false, false, false, false, ::InsetTypeConfig)
}
