/*
 * Shows search results as a flat list of activity items, with rows past the data handed to
 * HighLightFooterViewAdapter. Positions below the data size get view type 1 and reuse
 * ActivitysRecyclerAdapter.ImageViewHolder, which is restyled here with 12dp side margins and a
 * 1dp coloured divider. All other view types are created by the superclass, and
 * super.onBindViewHolder runs for every position after the local binding. Item rows join a shared
 * CountDownViewHelper so their deadline text can count down.
 */
package com.lanvalor.profwang.nativemodule.PWActivityView.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lanvalor.profwang.nativemodule.PWActivityView.R
import com.lanvalor.profwang.nativemodule.PWActivityView.data.ItemData
import com.lanvalor.shareLib.adapter.HighLightFooterViewAdapter
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.view.CountDownViewHelper
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class ActivitysSearchAdapter(private val mContext: Context,
                             private val mUZWidgetInfo: UZWidgetInfo,
                             var mDatas: List<ItemData>,
                             private val mOnClickListener: RecyclerItemClickListener,
                             mRegexs: List<String>?,
                             mFooterTitle: String?): HighLightFooterViewAdapter(mDatas, mRegexs, mFooterTitle, mOnClickListener) {

    /**
     * This helper is separate from the one in ActivitysRecyclerAdapter, and it holds only the item
     * holders created here.
     */
    private var mCountDownViewHelper: CountDownViewHelper = CountDownViewHelper()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when(viewType){
            1 -> {
                val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.pw_activity_view_item, parent, false)
                val imageViewHolder = ActivitysRecyclerAdapter.ImageViewHolder(itemView)
                mCountDownViewHelper.appendViewHolder(imageViewHolder)
                // Only the image is clickable here, not the whole row, and it reports the flat
                // position stored in its tag.
                imageViewHolder.image.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        val position = v.tag.toString().toInt()
                        mOnClickListener.onItemClick(position)
                    }
                })

                // The layout casts assume the item layout places these views inside a
                // LinearLayout.
                var viewLp = imageViewHolder.image.layoutParams as LinearLayout.LayoutParams
                viewLp.leftMargin = UZCoreUtil.dipToPix(12)
                viewLp.rightMargin = UZCoreUtil.dipToPix(12)

                var deadLineLp = imageViewHolder.deadLine.layoutParams as LinearLayout.LayoutParams
                deadLineLp.leftMargin = UZCoreUtil.dipToPix(12)
                deadLineLp.rightMargin = UZCoreUtil.dipToPix(12)

                // The divider's height and colour are set in code, so every result row draws the
                // same 1dp line.
                var lp = imageViewHolder.divider.layoutParams as LinearLayout.LayoutParams
                lp.height = UZCoreUtil.dipToPix(1)
                lp.leftMargin = UZCoreUtil.dipToPix(12)
                lp.rightMargin = UZCoreUtil.dipToPix(12)
                imageViewHolder.divider.setBackgroundColor(mContext.resources.getColor(R.color.pw_divider_line_color))

                holder = imageViewHolder
            }
            else -> holder = super.onCreateViewHolder(parent, viewType)
        }

        return holder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when(getItemViewType(position)){
            1 -> {
                holder as ActivitysRecyclerAdapter.ImageViewHolder
                // A type-1 position is always below mDatas.size, so it indexes the data list
                // directly.
                val itemData = mDatas[position]


                ImageLoader.load(mContext, itemData.itemImg, holder.image, mUZWidgetInfo,
                        mContext.resources.getDrawable(R.drawable.pw_activity_default_loading))

                // As in the grouped adapter, the deadline is in seconds and -1 means none, so only
                // future deadlines show the countdown and start the timer.
                if(itemData.deadLine > -1 && itemData.deadLine > System.currentTimeMillis()/1000) {
                    holder.deadLine.visibility = View.VISIBLE
                    mCountDownViewHelper.startTimer()
                } else {
                    holder.deadLine.visibility = View.GONE
                }
                holder.mDeadDateline = itemData.deadLine
                // The tag is placed on the image, because the click listener is on the image.
                holder.image.tag = position

                // This compares against itemCount, so the row whose divider is hidden depends on
                // how many rows the superclass counts.
                if(position == itemCount -1) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
            }
        }

        // The superclass bind runs for item rows as well as for its own rows.
        super.onBindViewHolder(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        // Data positions come first; anything after them is typed by the superclass.
        return if(position < mDatas.size) 1 else super.getItemViewType(position)
    }
}
