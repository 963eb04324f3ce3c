package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.text.Spanned
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import app.gohere.kilivilla.R

/**
 * Text view that truncates to its max lines with an ellipsis and a clickable "see more" span that
 * expands to the full text.
 */
class SeeMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatTextView(context, attrs, defStyle) {

    private var fullText: CharSequence? = null
    /**
     * Remembers the collapsed limit because expand() raises maxLines, and the next setText has to
     * collapse again.
     */
    private var collapsedMaxLines = Int.MAX_VALUE

    inner class SeeMoreClickSpan : ClickableSpan() {
        override fun onClick(v: View) {
            expand()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // NOTE: need this to remove the underline under the "See More" text.
            ds.isUnderlineText = false
        }
    }

    private val clickSpan = SeeMoreClickSpan()
    private val seeMoreSpan: SpannableString by lazy {
        SpannableString(context.getString(R.string.see_more)).also {
            it.setSpan(clickSpan, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    init {
        collapsedMaxLines = maxLines
    }

    override fun setMaxLines(maxlines: Int) {
        // Keeps the collapsed limit in sync with external calls; expand() calls super directly so
        // it does not overwrite it.
        collapsedMaxLines = maxlines
        super.setMaxLines(maxlines)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // need to reset this because it may have been changed when expanded
        super.setMaxLines(collapsedMaxLines)
        // Sets the full text first; the truncation below measures it when layout data is
        // available and replaces it.
        super.setText(text, type)
        if (text != null) {
            // The untruncated text is kept so expand() can restore it after the view shows a cut
            // copy.
            fullText = text.trim()
            // if the view is laid out and not going to be changed, use the current measurements
            // otherwise, add a layout listener to do this work after it is laid out
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                // if this view is laid out we can check how many lines there will be at the current settings
                val lineCount = lineCount
                if (lineCount > collapsedMaxLines) {
                    fullText?.let {
                        // Cuts at the end of the last visible line, minus one character and the
                        // span's length, to leave room for the ellipsis and "see more" on that
                        // line.
                        val cutOffIndex = layout.getLineEnd(
                            collapsedMaxLines - 1
                        ) - 1 - seeMoreSpan.length
                        val cutText = TextUtils.concat(it.subSequence(0, cutOffIndex), "…", seeMoreSpan)
                        super.setText(cutText, type)
                        // this will cause the view to re-layout and be redrawn
                        post { requestLayout() }
                    }
                }
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Runs once per setText; removing it first stops later layouts from
                        // truncating again.
                        view.removeOnLayoutChangeListener(this)
                        val lineCount = lineCount
                        if (lineCount > collapsedMaxLines) {
                            fullText?.let {
                                val cutOffIndex = layout.getLineEnd(
                                    collapsedMaxLines - 1
                                ) - 1 - seeMoreSpan.length
                                val cutText = TextUtils.concat(
                                    it.subSequence(0, cutOffIndex),
                                    "…", seeMoreSpan
                                )
                                super@SeeMoreTextView.setText(cutText, type)
                                post { requestLayout() }
                            }
                        }
                    }
                })
            }
        }
    }

    private fun expand() {
        // remove maximum line and show the full text
        super.setMaxLines(Int.MAX_VALUE)
        super.setText(fullText, BufferType.NORMAL)
    }

    companion object
}
