/*
 * Applies the selected window insets to the app bar as padding.
 */
package filter

import dev.chrisbanes.insetter.InsetterApplyTypeDsl as b_2

internal fun InsetTypeConfig(builder: b_2) {
    builder.padding()
}
