/*
 * Binds a list of ItemData to grid cells, each with an image view and a title view.
 * onCreateViewHolder inflates a cell, and its holder looks up those two views once.
 * onBindViewHolder fills them from mDatas at the given position and reports a tap to the listener
 * as that position. Replacing mDatas takes effect only after the caller notifies the adapter.
 */
package com.lanvalor.profwang.nativemodule.PWGridView.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWGridView.R
import com.lanvalor.profwang.nativemodule.PWGridView.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class GridViewAdapter(var mDatas: List<ItemData>, private val listener: RecyclerItemClickListener, private val context: Context, private val widgetInfo: UZWidgetInfo): RecyclerView.Adapter<GridViewAdapter.GridViewRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewRecyclerViewHolder {
        // Inflated against parent with attachToRoot false, so the layout params come from parent
        // while RecyclerView adds the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.pw_gridview_item, parent, false)

        return GridViewRecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: GridViewRecyclerViewHolder, position: Int) {
        holder?.let {
            val itemData = mDatas[position]
            it.titleTv.text = itemData.title
            ImageLoader.load(context, itemData.image, it.imageIv, widgetInfo, ColorDrawable(Color.TRANSPARENT))
        }
        holder?.let {
            // Set on every bind, so a recycled cell reports the position it now shows rather than
            // the one it first held.
            it.itemView?.setOnClickListener {
                listener.onItemClick(position)
            }
        }
    }

    class GridViewRecyclerViewHolder : RecyclerView.ViewHolder{
        val imageIv: ImageView
        val titleTv: TextView
        constructor(itemView: View):super(itemView) {
            imageIv = itemView.findViewById(R.id.pw_gridview_image_iv) as ImageView
            titleTv = itemView.findViewById(R.id.pw_gridview_text_tv) as TextView
        }
    }
    }
