/*
 * Wraps text in a TypefaceSpan of the receiver typeface, over the whole text or a given range.
 * Null or empty text comes back unchanged.
 */
package app.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import app.gohere.support.TypefaceSpan

fun Typeface.applyTypeface(value: CharSequence?): CharSequence? {
    if (value.isNullOrEmpty()) {
        return value
    }

    // Covers the full text, from offset 0 to its length.
    return applyTypefaceSpan(value, 0, value.length)
}

/**
 * what is the start offset and end the end offset; the span is exclusive at both ends, so text
 * inserted at either edge does not take the typeface.
 */
fun Typeface.applyTypefaceSpan(value: CharSequence?, what: Int, end: Int): CharSequence? {
    if (value.isNullOrEmpty()) {
        return value
    }

    val spannable = if (this is Spannable) {
        value as Spannable
    } else {
        SpannableString(value)
    }

    spannable.setSpan(
        TypefaceSpan(this),
        what,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannable
}
