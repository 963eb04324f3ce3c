/*
 * Unit and formatting helpers: dp to pixels from the system display metrics, code point offsets,
 * and a locale-dependent distance label.
 */
package app.ui

import android.content.res.Resources
import android.util.TypedValue
import java.text.DecimalFormat
import java.util.Locale

/**
 * Truncates toward zero; for example, 3 dp at density 2.75 is 8.25 px, which becomes 8.
 */
val Int.dp2px
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

fun offsetByCodePoints(codePointOffset: Int, text: String): Int =
    (text as java.lang.String).offsetByCodePoints(0, codePointOffset)

fun Number.formatDistance(): String {
    val distance = this.toDouble()
    // A default locale with country US gets miles. Elsewhere values below 1000 show as whole
    // metres and larger ones as kilometres; for example, 1500 gives 1.5 km and 2000 gives 2 km,
    // since the pattern drops a trailing zero.
    val isUS = Locale.getDefault().country == "US"

    val oneDecimalFormat = DecimalFormat("##.#")
    val integerFormat = DecimalFormat("#")

    return if (isUS) {
        val distanceMiles = distance * 0.000621371192
        "${oneDecimalFormat.format(distanceMiles)} mi"
    } else {
        if (distance >= 1000) {
            "${oneDecimalFormat.format(distance / 1000)} km"
        } else {
            "${integerFormat.format(distance)} m"
        }
    }
}
