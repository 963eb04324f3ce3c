package filter

import qc.c_2

/**
 * Only the second flag is set for the dialog content root.
 */
internal fun ContentInsetsConfig(applier: c_2) {
    applier.d(false, true, false, false, false, false, false, false, ::ContentInsetTypeConfig)
}
