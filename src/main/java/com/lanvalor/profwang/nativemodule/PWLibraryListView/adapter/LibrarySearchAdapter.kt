/*
 * Adapts search results into three row layouts, chosen by how many images each item has. View
 * types above 101 are left to HighLightFooterViewAdapter. getItemViewType picks the type for each
 * position. onCreateViewHolder inflates the matching layout through the ViewGroup.inflate
 * extension and attaches a click listener that reads the position from the view's tag.
 * onBindViewHolder fills the holder, writes that tag, toggles the bottom divider and then calls
 * the parent's bind. Placeholder drawables are built lazily and shared by all rows.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.lanvalor.profwang.nativemodule.PWLibraryListView.R
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.Config
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.ItemData
import com.lanvalor.shareLib.adapter.HighLightFooterViewAdapter
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

/**
 * LibraryListView的item适配器
 */
class LibrarySearchAdapter(var mDatas: MutableList<ItemData>, private val mContext: Context,
                           private var mUzWidgetInfo: UZWidgetInfo, private var mListener: RecyclerItemClickListener,
                           val mConfig: Config, regexs: List<String>?, footTitle: String?): HighLightFooterViewAdapter(mDatas, regexs, footTitle, mListener) {
    /**
     * Each placeholder is cached on first request and reused for every later row, so its bitmap is
     * loaded from the widget's local path only once per adapter.
     */
    var mImgPlaceHolderDrawable: Drawable? = null
    var mImgsPlaceHolderDrawable: Drawable? = null

    /**
     * When the cache is null, the ?: run block loads the bitmap and wraps it in a BitmapDrawable.
     * Later calls return the cached drawable even if a different path is passed.
     */
    fun getImgPlaceHolder(path: String): Drawable?{
        mImgPlaceHolderDrawable ?: run{
            val bitmap = Util.getBitmapFromLocal(path, mUzWidgetInfo)
            mImgPlaceHolderDrawable = BitmapDrawable(mContext.resources, bitmap)
        }
        return mImgPlaceHolderDrawable
    }
    fun getImgsPlaceHolder(path: String): Drawable?{
        mImgsPlaceHolderDrawable ?: run{
            Util.getBitmapFromLocal(path, mUzWidgetInfo)
            val bitmap = Util.getBitmapFromLocal(path, mUzWidgetInfo)
            mImgsPlaceHolderDrawable = BitmapDrawable(mContext.resources, bitmap)
        }
        return mImgsPlaceHolderDrawable
    }

    /**
     * View types 1, 2 and 3 map to the multi-image, single-image and text layouts, each inflated
     * without attaching to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var inflatedView: View? = null
        var viewHolder: RecyclerView.ViewHolder? = null
        when(viewType){
            1 -> {
                inflatedView = parent!!.inflate(R.layout.pw_library_imgs_layout, false)
                viewHolder = LibraryRecycleAdapter.ImagesViewHolder(inflatedView, mConfig)
            }
            2 -> {
                inflatedView = parent!!.inflate(R.layout.pw_library_single_img_layout, false)
                viewHolder = LibraryRecycleAdapter.SingleImgViewHolder(inflatedView, mConfig)
            }
            3 -> {
                inflatedView = parent!!.inflate(R.layout.pw_library_text_layout, false)
                viewHolder = LibraryRecycleAdapter.TextViewHolder(inflatedView, mConfig)
            }
        }

        // Types above 101 are created by the parent adapter. The three local types get a click
        // listener on the row root instead.
        if (viewType > 101){
            viewHolder = super.onCreateViewHolder(parent, viewType)
        }else{
            inflatedView?.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View) {
                    // The tag holds the position written by the latest onBindViewHolder, so a row
                    // last bound at position 4 calls onItemClick(4).
                    val position: Int = Integer.parseInt(v.tag.toString())
                    if (position >= 0){
                        mListener.onItemClick(position)
                    }
                }
            })

        }
        return viewHolder!!
    }

    /**
     * Rows inside mDatas are typed by image count: 0 images gives 3 (text), 1 gives 2 (single
     * image), and 2 or more gives 1 (image row). Positions at or past mDatas.count() are typed by
     * the parent adapter.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < mDatas.count()){
            return when(mDatas[position].images.count()) {
                0 -> 3
                1 -> 2
                else -> 1
            }
        }else{
            return super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        when(holder?.itemViewType){
            1 -> {
                val imgsStyle = mConfig.imgsItemStyle
                val imgsPlaceHolder = getImgsPlaceHolder(imgsStyle.placeholderImg)
                val itemData = mDatas[position]
                holder as LibraryRecycleAdapter.ImagesViewHolder
                (0..2).forEach {
                    val path = if (it < itemData.images.count()){
                        itemData.images[it]
                    }else{
                        ""
                    }

                    when(it){
                        0 -> ImageLoader.load(mContext, path,
                                holder.imageLeft, imgsStyle.imgCorner,
                                mUzWidgetInfo, imgsPlaceHolder)
                        1 -> ImageLoader.load(mContext, path,
                                holder.imageCenter, imgsStyle.imgCorner,
                                mUzWidgetInfo, imgsPlaceHolder)
                        2 -> ImageLoader.load(mContext, path,
                                holder.imageRight, imgsStyle.imgCorner,
                                mUzWidgetInfo, imgsPlaceHolder)
                    }
                }
                holder.time.text = itemData.time
                // A null title is highlighted as an empty string. Read items get readFontColor and
                // unread items get titleColor.
                holder.title.text = if (itemData.title == null) getHighlightString("") else getHighlightString(itemData.title!!)
                holder.from.text = itemData.from
                holder.title.setTextColor(if(itemData.isRead) imgsStyle.readFontColor else imgsStyle.titleColor)
            }
            2 -> {
                val itemData = mDatas[position]
                val singleImgsStyle = mConfig.imgsItemStyle
                val singleImgsPlaceHolder = getImgPlaceHolder(singleImgsStyle.placeholderImg)
                holder as LibraryRecycleAdapter.SingleImgViewHolder
                // Index 0 exists because type 2 is assigned only when the item has exactly one
                // image.
                ImageLoader.load(mContext, itemData.images[0],
                        holder.image, singleImgsStyle.imgCorner, mUzWidgetInfo, singleImgsPlaceHolder)
                holder.time.text = itemData.time
                holder.title.text = if (itemData.title == null) getHighlightString("") else getHighlightString(itemData.title!!)
                holder.from.text = itemData.from
                holder.title.setTextColor(if(itemData.isRead) singleImgsStyle.readFontColor else singleImgsStyle.titleColor)
            }
            3 -> {
                val itemData = mDatas[position]
                holder as LibraryRecycleAdapter.TextViewHolder
                holder.time.text = itemData.time
                holder.title.text = if (itemData.title == null) getHighlightString("") else getHighlightString(itemData.title!!)
                holder.from.text = itemData.from
                holder.title.setTextColor(if(itemData.isRead) mConfig.itemStyle.readFontColor else mConfig.itemStyle.titleColor)
            }
            100 ->{}
        }

        when {
            // The divider is hidden only on the row at itemCount - 1, a count that includes any
            // rows the parent adds after mDatas. The ?. calls skip layouts that have no divider
            // view.
            position == this.itemCount - 1 -> {//最后一个
                holder?.itemView?.findViewById<View>(R.id.pw_library_bottom_divider_line)?.visibility = View.GONE
            }
            else -> {
                holder?.itemView?.findViewById<View>(R.id.pw_library_bottom_divider_line)?.visibility = View.VISIBLE
            }
        }
        // The tag must be written on every bind, because recycled holders move between positions
        // and the click listener reads it.
        holder?.itemView!!.tag = position
        super.onBindViewHolder(holder, position)
    }
}
