/*
 * List adapter over mDatas that adds a clickable footer row after the data while mSearchFooterView
 * is set. Highlighting comes from HighLightWordsAdapter in orange, and if no regexs are given it
 * uses one default regex for $#{...} markers. onBindViewHolder stores the footer's position in its
 * tag, and the click handler in FooterViewHolder reads that tag back and passes it to
 * mOnclickListener.
 */
package com.lanvalor.shareLib.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanvalor.shareLib.R
import com.lanvalor.shareLib.util.ViewUtil
import com.uzmap.pkg.uzcore.UZCoreUtil

abstract class HighLightFooterViewAdapter(
  mDatas: List<Any>,
  mRegexs: List<String>?,
  private val mFooterTitle: String?,
  val mOnclickListener: RecyclerItemClickListener
): HighLightWordsAdapter() {

  open var mSearchFooterView = false
  private var mRegexs: List<String>? = null

  private val mDatas: List<Any> = mDatas

  companion object {
    const val TYPE_FOOTER = 100
  }

  init {
    this.mRegexs = mRegexs
  }

  /**
   * An empty or null list is replaced by the default list. The default is stored in mRegexs, so
   * later calls return it directly.
   */
  override fun getGetRegexs(): List<String>? {
    val result = mRegexs
    return if(result != null && !result.isEmpty()) {
      result
    } else {
      val initRegex = ArrayList<String>()
      initRegex.add("\\\$#\\{([^{}]+)\\}")
      this.mRegexs = initRegex
      return mRegexs
    }
  }

  override fun getHighLightColor(): Int {
    return Color.parseColor("#FF4E00")
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    when (holder) {
      null -> {}
      else -> {
        when (holder.itemViewType) {
          TYPE_FOOTER -> {
            val itemView = holder.itemView
            itemView.tag = position
          }
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
    return if(viewType == TYPE_FOOTER) {
      val view = LayoutInflater.from(parent!!.context).inflate(
        R.layout.pw_share_lib_text_footer_item_layout,
        parent,
        false
      )
      FooterViewHolder(view)
    } else {
      FooterViewHolder(parent as View)
    }
  }

  /**
   * The footer adds one row only while mSearchFooterView is true. The flag is read on each call,
   * so changing it needs a list refresh.
   */
  override fun getItemCount(): Int {
    var result = mDatas.size
    if(mSearchFooterView) {
      result++
    }
    return result
  }

  override fun getItemViewType(position: Int): Int {
    // Only the last position becomes TYPE_FOOTER, and only while the footer is on. Every other row
    // is type 0.
    return if(position == itemCount - 1 && mSearchFooterView) {
      TYPE_FOOTER
    } else {
      0
    }
  }

  inner class FooterViewHolder(v: View): RecyclerView.ViewHolder(v) {
    val title: TextView
    init {
      title = v.findViewById(R.id.pw_share_lib_footer_title_tv) as TextView
      // A null or empty mFooterTitle leaves the text set in the layout.
      if(mFooterTitle != null && mFooterTitle!!.isNotEmpty()) {
        title.text = mFooterTitle
      }
      // the footer's position is stored in its tag by onBindViewHolder
      v.setOnClickListener {
        val position = it.tag.toString().toInt()
        mOnclickListener.onItemClick(position)
      }
      v.setBackgroundDrawable(ViewUtil.addStateDrawableWithBottomCorner(
        Color.WHITE,
        Color.parseColor("#F5F5F5"),
        UZCoreUtil.dipToPix(6)) as Drawable)
    }
  }


}
