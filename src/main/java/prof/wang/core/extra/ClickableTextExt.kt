/*
 * Extensions that turn parts of a TextView's text into colored, tappable regions, or trim it to a
 * weighted length. setClickableHtmlText parses HTML and swaps each URLSpan for an accent-colored
 * ClickableSpan without underline, which reports the url and link text to a callback. The keyword
 * variants hand the work to ViewUtils.highlightKeywords. Both paths then clear the highlight color
 * and install LinkMovementMethod.
 */
package prof.wang.core.extra

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import prof.wang.R
import prof.wang.util.ViewUtils

/**
 * Must run before the span is removed, because a removed span's start and end come back as -1.
 */
private fun getClickableText(builder: SpannableStringBuilder, span: URLSpan): String {
    return builder.subSequence(builder.getSpanStart(span),builder.getSpanEnd(span)).toString()
}

/**
 * Cuts the text once its weighted length passes [maxLength]; characters above 0x80 count as two.
 */
fun TextView.setMaxLengthEllipsis(maxLength: Int) {
    val s = text.toString()
    var count = 0
    var end = 0
    s.toCharArray().forEach {
        // Example: with maxLength 3, "ab中" counts 1, 2, then 4 > 3, so the text becomes "ab...".
        count += if (it.toInt() <= 0x80) {
            1
        } else {
            2
        }
        if (count > maxLength) {
            // end counts only the characters before the current one, so the character that
            // overflowed is dropped.
            text = text.toString().subSequence(0, end)
            append("...")
            return
        }
        end++
    }
}


fun TextView.setClickableText(highLightString: String, clickableSpan: ClickableSpan) {
    setClickableText(arrayListOf(highLightString), arrayListOf(clickableSpan))
}


fun TextView.setClickableHtmlText(s: String?, onClickUrl: (url: String, title: String) -> Unit) {
    val spanned = Html.fromHtml(s)
    val spannable = SpannableStringBuilder(spanned)

    val spans = spannable.getSpans(0, spanned.length, URLSpan::class.java)

    // Replace each URL span with a colored clickable span that reports the url and its text
    spans?.forEach {
        val start = spannable.getSpanStart(it)
        val end = spannable.getSpanEnd(it)
        val flags = spannable.getSpanFlags(it)

        // Read now, because the URLSpan is removed at the end of this pass.
        val clickedText = getClickableText(spannable, it)

        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,
                R.color.colorAccent)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                onClickUrl.invoke(it.url, clickedText)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, start, end, flags)
        // Without this, the old URLSpan would also handle the tap and open the url itself.
        spannable.removeSpan(it)
    }
    text = spannable
    // Stops a tap from painting a colored background over the link.
    highlightColor = Color.TRANSPARENT
    // ClickableSpan.onClick is only called when the movement method routes touches to spans.
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setHighLightText(highLightStrings: ArrayList<String>) {
    setClickableText(highLightStrings, null)
}

fun TextView.setClickableText(highLightStrings: ArrayList<String>, list: ArrayList<ClickableSpan>?) {
    text = ViewUtils.highlightKeywords(this,
            highLightStrings, currentTextColor,
            ContextCompat.getColor(context,
                    R.color.colorAccent),
            list)
    highlightColor = Color.TRANSPARENT
    movementMethod = LinkMovementMethod.getInstance()
}
