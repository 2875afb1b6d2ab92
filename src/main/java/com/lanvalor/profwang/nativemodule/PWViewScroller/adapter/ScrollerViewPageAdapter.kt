/*
 * Supplies a looping image pager. With more than one item it adds an extra page at each end, and
 * getRealIndex maps every pager position back to an index in urls. Each page is a full-size
 * ImageView filled by ImageLoader and removed in destroyItem, and a tap reports the mapped index
 * to itemClickListener.
 */
package com.lanvalor.profwang.nativemodule.PWViewScroller.adapter

import android.content.Context
import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lanvalor.profwang.nativemodule.PWViewScroller.data.ItemData
import com.lanvalor.shareLib.IRealIndex
import com.lanvalor.shareLib.util.ImageLoader
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class ScrollerViewPageAdapter(
  private var urls: List<ItemData>,
  private val context: Context,
  val uzWidgetInfo: UZWidgetInfo,
  private var itemClickListener: OnItemClick?
):
  PagerAdapter(), IRealIndex {

  interface OnItemClick {
    fun onItemClick(position: Int)
  }

  override fun isViewFromObject(view: View?, obj: Any?): Boolean {
    return view!! == obj
  }

  /**
   * The two extra pages are added only for more than one item, so a single item does not loop and
   * an empty list gives no pages.
   */
  override fun getCount(): Int {
    return if(urls.size > 1) {
      urls.size + 2
    } else {
      urls.size
    }
  }

  fun setDatas(urls: List<ItemData>) {
    this.urls = urls
  }

  override fun instantiateItem(container: ViewGroup?, position: Int): Any {
    val image = ImageView(context)
    image.scaleType = ImageView.ScaleType.FIT_XY
    image.layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
    image.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val index = getRealIndex(position)
        itemClickListener?.onItemClick(index)
      }
    })
    ImageLoader.load(context, urls[getRealIndex(position)].image, image, uzWidgetInfo)
    container!!.addView(image)
    return image
  }

  /**
   * With 3 items count is 5, and positions 0 to 4 map to 2, 0, 1, 2, 0, so the end pages repeat
   * the last and first items.
   */
  override fun getRealIndex(position: Int): Int {
    return if(position == 0) {
      urls.size - 1
    } else if(position == count - 1) {
      0
    } else {
      position - 1
    }
  }

  override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
    container!!.removeView(obj as View)
  }

  /**
   * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a list swapped
   * in by setDatas is shown.
   */
  override fun getItemPosition(`object`: Any?): Int {
    return POSITION_NONE
  }

}
