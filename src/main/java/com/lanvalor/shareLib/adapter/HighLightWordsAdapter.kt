/*
 * Builds highlighted text. Each regex from getGetRegexs is first replaced in the word by its group
 * 1. Every match then gets a ForegroundColorSpan in getHighLightColor at its shifted place in the
 * shortened text, so each regex needs a capturing group 1.
 */
package com.lanvalor.shareLib.adapter

import androidx.recyclerview.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import java.util.regex.Pattern

abstract class HighLightWordsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  abstract fun getHighLightColor(): Int
  abstract fun getGetRegexs(): List<String>?

  protected open fun getHighlightString(word: String): SpannableStringBuilder {
    val regexs = getGetRegexs()
    var filterString = word
    regexs?.forEach {
      val re = Regex(it)
      filterString = filterString.replace(re, "$1")
    }
    val s = SpannableStringBuilder(filterString)
    if(regexs != null && !regexs.isEmpty()) {
      for(regex in regexs) {
        if(regex.isEmpty()) {
          continue
        }

        val p = Pattern.compile(regex)
        val m = p.matcher(word)

        // characters removed from the original word before the current match
        var padding = 0
        while(m.find()) {
          val fcs = ForegroundColorSpan(getHighLightColor())
          // For a$#{bc}d, the match starts at 1 and spans 6 characters with a group 1 of 2.
          // Padding grows by 4, so realEnd is 7 minus 4, and bc is colored from 1 to 3.
          val realStart = m.start() - padding
          val group = m.group(0)
          val group1 = m.group(1)
          padding += (group.length - group1.length)
          val realEnd = m.end() - padding
          s.setSpan(fcs, realStart, realEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
      }
    }
    return s
  }

}
