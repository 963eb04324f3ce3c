/*
 * Enables only the second inset-type flag, which ContentInsetTypeConfig applies as padding.
 */
package filter

import dev.chrisbanes.insetter.InsetterDsl as c_2

internal fun ContentInsetsConfig(applier: c_2) {
    applier.type(false, true, false, false, false, false, false, false, ::ContentInsetTypeConfig)
}
