/*
 * Turns a list of ItemData into RecyclerView rows, choosing a row layout from each item's type
 * string. When mUserFooter is set, one extra footer row follows the items. getItemCount and
 * getItemViewType together put the footer at the last position, and onBindViewHolder skips it
 * because that position equals mDatas.size. Bound rows show text and images through ImageLoader
 * and report taps to the listener by position.
 */
package com.lanvalor.profwang.nativemodule.PWNewsList.adapter

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanvalor.profwang.nativemodule.PWNewsList.R
import com.lanvalor.profwang.nativemodule.PWNewsList.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class NewsListAdapter(var mDatas: MutableList<ItemData>, val context: Context, val uzWidgetInfo: UZWidgetInfo, private val listener: RecyclerItemClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_SINGLE_IMG = 0
        const val TYPE_FILL_IMG = 1
        const val TYPE_TEXT = 2
        const val TYPE_FOOTER = 3

    }

    /**
     * When true, getItemCount adds one footer row beyond mDatas; for example, 5 items give 6 rows,
     * with position 5 being the footer.
     */
    var mUserFooter = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        val layoutInflater = LayoutInflater.from(parent.context)
        when(viewType) {
            // Image-with-text and text-only rows share one layout, and binding hides the image for
            // TYPE_TEXT.
            TYPE_SINGLE_IMG, TYPE_TEXT -> {
                val view = layoutInflater.inflate(R.layout.pw_news_list_item_single_img_and_text_layout, parent, false)
                holder = SingleImgAndTextRecyclerView(view)
            }
            TYPE_FILL_IMG -> {
                val view = layoutInflater.inflate(R.layout.pw_news_list_item_fill_img_layout, parent, false)
                holder = FillImgRecyclerView(view)
            }
            TYPE_FOOTER -> {
                val view = layoutInflater.inflate(R.layout.pw_share_list_item_footer_layout, parent, false)
                holder = FooterRecyclerView(view)
            }
        }
        // Every view type that getItemViewType returns has a branch above, so holder is set for
        // those; any other viewType leaves it null and the !! throws.
        return holder!!
    }

    override fun getItemCount(): Int {
        val count = mDatas.size
        if (mUserFooter) {
            return count + 1
        } else {
            return count
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer check must come first, because when the footer is on, position itemCount - 1
        // equals mDatas.size and would be out of range for mDatas.
        if (position == itemCount - 1 && mUserFooter) {
            return TYPE_FOOTER
        } else {
            val data: ItemData = mDatas[position]
            // Any type other than singleImg or fillImg, including an empty or unknown one, falls
            // back to the text row.
            when(data.type) {
                "singleImg" -> return TYPE_SINGLE_IMG
                "fillImg" -> return TYPE_FILL_IMG
            }
            return TYPE_TEXT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The footer row's position equals mDatas.size, so this guard leaves it unbound and
        // without a click handler.
        if (position < mDatas.size) {
            holder?.itemView?.setBackgroundResource(R.drawable.pw_news_list_item_select_bg)
            val data: ItemData = mDatas[position]
            if (holder is SingleImgAndTextRecyclerView) {
                var flagIv = holder.flagIv
                flagIv.visibility = if (data.showFlag)  View.VISIBLE else View.GONE
                holder.titleTv.text = data.title
                holder.subtitleTv.text = data.subtitle
                val source: String = data.source
                // With no source, only the time shows; otherwise source and time are joined by two
                // spaces, so "Daily" and "10:00" give "Daily  10:00".
                if (source.isEmpty()) {
                    holder.sourceTv.text = data.time
                } else {
                    holder.sourceTv.text = data.source + "  " + data.time
                }
                // Both the image row and the text row use this holder class, so the view type is
                // recomputed to tell them apart.
                if (getItemViewType(position) == TYPE_SINGLE_IMG) {
                    holder.imageIv.visibility = View.VISIBLE
                    ImageLoader.load(context, data.image, holder.imageIv, uzWidgetInfo)
                } else {
                    holder.imageIv.visibility = View.GONE
                }
            } else if (holder is FillImgRecyclerView) {
                // Replaces the selectable background set above with plain white for full-image
                // rows.
                holder?.itemView?.setBackgroundColor(Color.WHITE)
                ImageLoader.load(context, data.image, holder.image, uzWidgetInfo, context.resources.getDrawable(R.drawable.pw_news_list_fill_image_holder))
            } else if (holder is FooterRecyclerView) {

            }
            // The listener receives the position captured at bind time, which indexes mDatas.
            holder?.itemView?.setOnClickListener { listener.onItemClick(position) }
        }
    }

    open class SingleImgAndTextRecyclerView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagIv = itemView.findViewById<View>(R.id.pw_news_list_item_single_img_and_text_flag_iv)
        val titleTv = itemView.findViewById(R.id.pw_news_list_item_single_img_and_text_title_tv) as TextView
        val subtitleTv = itemView.findViewById(R.id.pw_news_list_item_single_img_and_text_subtitle_tv) as TextView
        val sourceTv = itemView.findViewById(R.id.pw_news_list_item_single_img_and_text_source_tv) as TextView
        val imageIv = itemView.findViewById(R.id.pw_news_list_item_single_img_and_text_image_iv) as ImageView
    }

    class FillImgRecyclerView(itemView: View): RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById(R.id.pw_news_list_item_fill_img_image_iv) as ImageView
    }

    class FooterRecyclerView(itemView: View): RecyclerView.ViewHolder(itemView) {

    }
}
