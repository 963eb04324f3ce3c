/*
 * A URL span whose underline is set by a constructor flag and whose colour, when one is given,
 * replaces the colour set for the link.
 */
package app.ui

import android.text.TextPaint
import android.text.style.URLSpan

class UnderlinedUrlSpan(
    url: String,
    private val underlined: Boolean,
    private val color: Int?
) :
    URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        // super first applies the default link colour and underline, so the lines below override
        // them.
        super.updateDrawState(ds)
        ds.isUnderlineText = underlined
        color?.let {
            ds.color = color
        }
    }
}
