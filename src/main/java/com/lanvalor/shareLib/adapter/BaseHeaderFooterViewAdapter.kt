/*
 * Base list adapter that can add one header row before mDatas and one footer row after it,
 * switched by mUserHeader and mUserFooter. getItemCount and getItemViewType count these extra
 * rows, and getRealPosition converts a list position back to an index in mDatas. Header and footer
 * rows both inflate the footer layout. Other rows get an empty placeholder View, and binding does
 * nothing.
 */
package com.lanvalor.shareLib.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvalor.shareLib.R

open class BaseHeaderFooterViewAdapter<T>(mDatas: MutableList<T>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var mDatas: MutableList<T> = mDatas
  open var mUserHeader = false
  open var mUserFooter = false;


  companion object {
    const val TYPE_NORMAL = 0
    const val TYPE_FOOTER = 100
    const val TYPE_HEADER = 101

  }

  override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
    return if(viewType == TYPE_FOOTER) {
      val headerView =
        LayoutInflater.from(parent!!.context).inflate(R.layout.pw_share_list_item_footer_layout, parent, false)
      FooterViewHolder(headerView)
    } else if(viewType == TYPE_HEADER) {
      val headerView =
        LayoutInflater.from(parent!!.context).inflate(R.layout.pw_share_list_item_footer_layout, parent, false)
      HeaderViewHolder(headerView)
    } else {
      val headerView = View(parent!!.context)
      UnDefineViewHolder(headerView)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    when (holder) {
      is FooterViewHolder -> {
      }
      is HeaderViewHolder -> {
      }
      else -> {
      }
    }
  }

  /**
   * With a header, 3 items and a footer, positions 1 to 3 give 0 to 2. The header and footer
   * positions themselves are not checked here.
   */
  fun getRealPosition(position: Int): Int {
    return if(mUserHeader == true) {
      position - 1
    } else {
      position
    }
  }

  override fun getItemCount(): Int {
    var result = mDatas.size
    if(mUserFooter == true) {
      result++
    }
    if(mUserHeader == true) {
      result++
    }
    return result
  }

  /**
   * The header is tested first, so with no data and both rows on, position 0 is the header and
   * position 1 is the footer.
   */
  override fun getItemViewType(position: Int): Int {
    return if(position == 0 && mUserHeader == true) {
       TYPE_HEADER
    } else if(position == itemCount - 1 && mUserFooter == true) {
      TYPE_FOOTER
    } else {
      TYPE_NORMAL
    }
  }


  class FooterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
  class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
  class UnDefineViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
