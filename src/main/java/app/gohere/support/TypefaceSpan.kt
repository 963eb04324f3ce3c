/*
 * Swaps in a given typeface for both drawing and measuring, faking bold or italic the old typeface
 * had but the new one lacks.
 */
package app.gohere.support

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    private fun applyTypeface(paint: Paint) {
        val oldTypeface = paint.typeface
        val oldStyle = (oldTypeface?.style ?: 0)
        // Style bits kept from the old typeface but absent in the new, e.g. old BOLD_ITALIC (3)
        // with new BOLD (1) leaves ITALIC (2).
        val fake = oldStyle and typeface.style.inv()

        if (fake.and(Typeface.BOLD) != 0) {
            paint.isFakeBoldText = true
        }
        if (fake.and(Typeface.ITALIC) != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = typeface
    }

    override fun updateDrawState(drawState: TextPaint) {
        applyTypeface(drawState)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }
}
