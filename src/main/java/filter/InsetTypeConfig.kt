package filter

import qc.b_2

/**
 * Applies the single type option used by the app bar.
 */
internal fun InsetTypeConfig(builder: b_2) {
    builder.h()
}
