/*
 * Shows a list of library items in three row layouts, on top of a header/footer base adapter.
 * getItemViewType starts from the base type and, for type 0, switches rows whose imageUrl is null
 * or empty to text-only. onCreateNormalHolder maps each type to a layout and holder.
 * onBindNormalHolder fills the holder according to its class and sets the click handler. Data is
 * read through getRealPosition, while the click listener gets the raw adapter position.
 */
package prof.wang.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.core.views.IntListener as RecyclerItemClickListener
import prof.wang.data.LibraryHandBookItemData
import prof.wang.util.ImageLoader
import prof.wang.views.setCompatibleBg

/**
 * 文件库适配器
 */
class LibraryDocAdapter(
  datas: MutableList<LibraryHandBookItemData>,
  private val mContext: Context,
  private var mListener: RecyclerItemClickListener
) : BaseHeaderFooterViewAdapter<LibraryHandBookItemData>(datas) {

  /**
   * The missing-image check in getItemViewType runs only when the base adapter returns 0, so type
   * 2 is produced here rather than by the base adapter.
   */
  companion object {
    private const val TYPE_SINGLE_IMG_AND_TEXT = 0
    private const val TYPE_FILL_IMG = 1
    private const val TYPE_TEXT_ONLY = 2
  }

  /**
   * Types 0 and 2 share one holder family, because SingleImgAndTextRecyclerView extends
   * SingleTextRecyclerView. Any other type is left to the base adapter.
   */
  override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      TYPE_SINGLE_IMG_AND_TEXT -> {
        val view = inflater.inflate(R.layout.pw_rv_list_item_single_img_and_text, parent, false)
        SingleImgAndTextRecyclerView(view)
      }
      TYPE_FILL_IMG -> {
        val view = inflater.inflate(R.layout.pw_rv_news_list_item_fill_img, parent, false)
        FillImgRecyclerView(view)
      }
      TYPE_TEXT_ONLY -> {
        val view = inflater.inflate(R.layout.pw_rv_list_item_single_text, parent, false)
        SingleTextRecyclerView(view)
      }
      else -> super.onCreateNormalHolder(parent, viewType)
    }
  }

  /**
   * Example: an item whose imageUrl is an empty string gets base type 0, is changed to 2 and is
   * inflated with the single-text layout.
   */
  override fun getItemViewType(position: Int): Int {
    var viewType = super.getItemViewType(position)
    if (viewType == TYPE_SINGLE_IMG_AND_TEXT) {
      // Converts the adapter position into an index into mDatas before the item is read.
      val g = getRealPosition(position)
      // 没有图片的条目只显示文字
      viewType = if (mDatas[g].imageUrl.isNullOrEmpty()) TYPE_TEXT_ONLY else viewType
    }
    return viewType
  }

  override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val g = getRealPosition(position)
    // This branch also matches SingleImgAndTextRecyclerView, its subclass, which is why the image
    // step is nested inside it.
    if (holder is SingleTextRecyclerView) {
      val data = mDatas[g]
      holder.titleView.text = data.title
      holder.flagIv.visibility = View.GONE
      holder.sourceView.visibility = View.VISIBLE
      holder.sourceView.visibility = View.GONE
      holder.setCompatibleBg()

      if (holder is SingleImgAndTextRecyclerView) {
        // Recomputes the view type to decide between loading the cover and hiding the image view.
        if (getItemViewType(position) == TYPE_SINGLE_IMG_AND_TEXT) {
          holder.imageView.visibility = View.VISIBLE
          val url = data.imageUrl
          ImageLoader.loadImage(
            mContext, url, holder.imageView)
        } else {
          holder.imageView.visibility = View.GONE
        }
      }
    } else if (holder is FillImgRecyclerView) {
      val data = mDatas[g]
      // Full-image rows get a white background and the cover image only; no text is bound.
      holder.itemView.setBackgroundColor(Color.WHITE)
      val coverUrl = data.imageUrl
      ImageLoader.loadImage(mContext, coverUrl, holder.imageView)
    }
    // The listener receives the adapter position as bound, not the mDatas index from
    // getRealPosition.
    holder.itemView.setOnClickListener {
      mListener.onChanged(position)
    }
  }

  inner open class SingleTextRecyclerView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val flagIv = itemView.findViewById<View>(R.id.pw_list_item_single_img_and_text_pinned_flag_tv)
    val titleView: TextView = itemView.findViewById<View>(R.id.pw_list_item_single_img_and_text_title_tv) as TextView
    val sourceView: TextView = itemView.findViewById<View>(R.id.pw_list_item_single_img_and_text_source_tv) as TextView
    private val sourceLayout: LinearLayout = itemView.findViewById<View>(R.id.pw_list_item_single_img_and_text_source_ll) as LinearLayout

    /**
     * Hidden once when the holder is created, so the row stays hidden on every reuse.
     */
    init {
      sourceLayout.visibility = View.GONE
    }
  }

  inner class SingleImgAndTextRecyclerView(itemView: View) :
    SingleTextRecyclerView(itemView) {

    val imageView: ImageView = itemView.findViewById<View>(R.id.pw_list_item_single_img_and_text_image_iv) as ImageView
  }

  class FillImgRecyclerView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imageView: ImageView = itemView.findViewById<View>(R.id.pw_news_list_item_fill_img_image_iv) as ImageView
  }
}
