/*
 * Shows a horizontal row of items, each with an image and a title, and reports taps by position.
 * Count and binding both read mDatas, so the list can be swapped through the public property. Each
 * holder gets a fixed width of a fifth of the screen, so five items fit across; a 1080-pixel
 * screen gives 216 pixels each. Images load through ImageLoader with the widget info, and taps go
 * to the OnItemClick passed in.
 */
package com.lanvalor.profwang.nativemodule.PWHorizontalListView.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWHorizontalListView.R
import com.lanvalor.profwang.nativemodule.PWHorizontalListView.data.ItemData
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.ViewUtil
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

/**
 * @description: 横向的ListView对应的Adapter
 */
class HorizontalListViewAdapter constructor(
    private val mContext: Context,
    var mDatas: List<ItemData>,
    private val mWidgetInfo: UZWidgetInfo,
    private val itemClickListener: OnItemClick
) : RecyclerView.Adapter<HorizontalListViewAdapter.HorizontalListViewHolder>() {

    // Each item takes a fifth of the screen width
    private val itemWidth: Int = ViewUtil.getScreenWidth(mContext) / 5

    /**
     * Looks up both child views once, at creation, so each bind only sets their content.
     */
    class HorizontalListViewHolder(itemView: View?, width: Int) : RecyclerView.ViewHolder(itemView!!) {
        var imageIv: ImageView = itemView?.findViewById(R.id.pw_horizontal_listview_image_iv) as ImageView
        var titleTv: TextView = itemView?.findViewById(R.id.pw_horizontal_listview_title_tv) as TextView

        init {
            // The row is inflated with no parent, so its layout params are set here: the fixed
            // item width and a height that wraps the content.
            itemView?.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The owner implements this to react to a tap on the item at the given adapter position.
     */
    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalListViewHolder {
        return HorizontalListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pw_horizontal_list_item_layout, null),itemWidth)
    }

    override fun onBindViewHolder(holder: HorizontalListViewHolder, position: Int) {
        val itemData= mDatas[position]
        holder.titleTv.text = mDatas[position].title
        ImageLoader.load(mContext, itemData.image, holder.imageIv, mWidgetInfo)
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // Passes on the position this holder was bound with.
                itemClickListener.onItemClick(position)
            }
        })
    }

    override fun getItemCount(): Int {
        // An empty mDatas gives zero items, so nothing is drawn.
        return mDatas.size
    }
}
