/*
 * Applies the selected window insets to the view as padding.
 */
package filter

import dev.chrisbanes.insetter.InsetterApplyTypeDsl as b_2

internal fun ContentInsetTypeConfig(builder: b_2) {
    builder.padding()
}
