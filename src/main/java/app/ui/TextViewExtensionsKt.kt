/*
 * Text helpers for TextView and EditText: change listeners that can be muted, links built from
 * annotations or HTML, precomputed text, and bold URL spans without underline. setTextIfChanged
 * raises a tag under ignore_trigger_key around its own update, and the watcher from
 * setOnTextChangedAction checks that tag, so programmatic edits do not fire the action.
 * setTextWithFormat chooses between the HTML path, which restyles links through boldenUrlSpans,
 * precomputed text and a plain assignment.
 */
package app.ui

import android.graphics.Typeface
import android.text.Annotation
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import app.gohere.kilivilla.R
import me.saket.bettermovementmethod.BetterLinkMovementMethod as ClickableLinkMovementMethod
import app.gohere.support.NoUnderlineUrlSpan

fun TextView.setOnTextChangedAction(action: (Editable?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Only a tag set to exactly true suppresses the action; a missing tag or false lets it
            // run.
            val ignoreTrigger = getTag(R.id.ignore_trigger_key) as? Boolean
            if (ignoreTrigger != true) {
                action(s)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun TextView.setLinkText(linkResolver: (String) -> String) {
    setAnnotatedLinks(text, linkResolver)
}

/**
 * Reads Annotation spans, such as those from annotation tags in string resources, and turns each
 * one keyed link into a URLSpan whose URL is linkResolver applied to the annotation value. Null,
 * empty or annotation-free text leaves the view as it was.
 */
fun TextView.setAnnotatedLinks(annotatedTextParam: CharSequence?, linkResolver: (String) -> String) {
    if (annotatedTextParam.isNullOrEmpty()) {
        return
    }

    val annotatedText: Spanned = if (annotatedTextParam is Spanned) {
        annotatedTextParam
    } else {
        SpannedString(annotatedTextParam)
    }

    val annotations = annotatedText.getSpans(
        0,
        annotatedText.length,
        Annotation::class.java
    )
    if (annotations.isEmpty()) {
        return
    }

    // Spans are added to a new SpannableString, with positions read from the source text, which
    // has the same offsets as the copy.
    val spannable = SpannableString(annotatedText)
    for (annotation in annotations) {
        when (annotation.key) {
            "link" -> {
                spannable.setSpan(
                    URLSpan(linkResolver(annotation.value)),
                    annotatedText.getSpanStart(annotation),
                    annotatedText.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            else -> {
                // Any key other than link aborts the whole call before the movement method or the
                // text is set.
                throw IllegalArgumentException("Unsupported annotation: ${annotation.key}=${annotation.value}")
            }
        }
    }

    // The movement method makes the new URLSpans respond to clicks; the text is assigned only
    // after every span is built.
    movementMethod = ClickableLinkMovementMethod.getInstance()
    text = spannable
}

private fun TextView.setHtmlLinks(value: String) {
    // Legacy-mode parsing runs first, because boldenUrlSpans reads the text back from the view and
    // restyles its URLSpans.
    text = HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY)
    boldenUrlSpans()
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setTextFuture2(text: String) {
    // setTextFuture exists only on AppCompatTextView, so any other TextView is rejected with
    // IllegalArgumentException.
    require(this is AppCompatTextView) {
        "$this !is AppCompatTextView"
    }
    val textDirectionParams = TextViewCompat.getTextMetricsParams(this)
    // A null executor lets PrecomputedTextCompat use its default executor for the background
    // measurement.
    val precomputedText = PrecomputedTextCompat.getTextFuture(text, textDirectionParams, null)
    setTextFuture(precomputedText)
}

fun EditText.setTextIfChanged(text: CharSequence) {
    // Compares plain strings, so text that differs only in spans counts as unchanged and is not
    // set again.
    if (text == this.text.toString()) {
        return
    }
    // The tag stays true only while setText runs, so watchers from setOnTextChangedAction skip
    // this update; afterwards the cursor moves to the end.
    setTag(R.id.ignore_trigger_key, true)
    setText(text)
    setSelection(text.length)
    setTag(R.id.ignore_trigger_key, false)
}

fun TextView.setTextWithFormat(value: String, precompute: Boolean = false) {
    // Empty input returns early and keeps whatever the view already shows.
    if (value.isEmpty()) {
        return
    }
    if (isHtml(value)) {
        setHtmlLinks(value)
    } else if (precompute) {
        setTextFuture2(value)
    } else {
        text = value
    }
}

fun TextView.boldenUrlSpans() {
    val text = text
    // Text that isn't spannable is copied into a SpannableString so its spans can be swapped.
    val spannable = if (text is Spannable) text else SpannableString(text)
    val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
    for (span in urlSpans) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        // Each URLSpan is replaced by a NoUnderlineUrlSpan with the same URL over the same range,
        // plus a bold StyleSpan.
        spannable.removeSpan(span)
        spannable.setSpan(NoUnderlineUrlSpan(span.url), start, end, 0)
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
    }
    // The SPANNABLE buffer type keeps the view's text spannable, so later span edits can apply to
    // it.
    setText(spannable, TextView.BufferType.SPANNABLE)
}
