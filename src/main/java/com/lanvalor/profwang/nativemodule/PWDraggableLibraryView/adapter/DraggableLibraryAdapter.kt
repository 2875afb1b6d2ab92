/*
 * Lists data items under one padding header row that always sits at adapter position 0, so every
 * adapter position is one more than its index in mDatas. RecyclerView asks for a view type by
 * position, inflates a header or item holder to match, and binds items by the shifted index. In
 * edit mode, a touch-down on a row starts a drag through the externally assigned itemTouchHelper,
 * and rows are drawn tilted. Drag moves swap entries in mDatas and then notify the order listener,
 * while clicks outside edit mode report data indices.
 */
package com.lanvalor.profwang.nativemodule.PWDraggableLibraryView.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import co.paulburke.android.itemtouchhelperdemo.helper.ItemTouchHelperAdapter

import com.lanvalor.profwang.nativemodule.PWDraggableLibraryView.R
import com.lanvalor.profwang.nativemodule.PWDraggableLibraryView.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

import java.util.Collections

class DraggableLibraryAdapter(
        var mDatas: MutableList<ItemData>,
        private val listener: RecyclerItemClickListener,
        private val context: Context,
        private val widgetInfo: UZWidgetInfo,
        val onOrderChangeListener: OnOrderChangeListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {
    /**
     * Positions arrive as adapter positions, hence the minus one on every index. For example,
     * dragging from 3 to 1 runs i = 3 then 2, swapping indices (2,1) then (1,0), so the item moves
     * from data index 2 to 0.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                //因为头部有一个paddingview
                Collections.swap(mDatas, i - 1, i + 1 - 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(mDatas, i - 1, i - 1 - 1)
            }
        }
        // The list is already reordered at this point, so the listener sees the new order.
        notifyItemMoved(fromPosition, toPosition)
        onOrderChangeListener.onOrderChange()
        return true
    }

    override fun onItemDismiss(position: Int) {
        // The adapter position is mapped back to a data index before removal.
        mDatas.removeAt(position - 1)
        notifyItemRemoved(position)
    }

    /**
     * Click and touch listeners read this when an event fires, but the tilt only changes when a
     * row is rebound.
     */
    var editMode = false

    /**
     * Must be assigned from outside for dragging to work; while null, edit-mode touches are
     * consumed but start nothing.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_TYPE_HEADER) {
            holder = PaddingHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.pw_draggable_library_padding_item, parent, false))
        } else {
            holder = DraggableLibraryViewHolder(LayoutInflater.from(context).inflate(R.layout.pw_draggable_library_item, parent, false))
        }
        return holder
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty list still shows one row.
        return mDatas.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ITEM_TYPE_HEADER
        } else {
            return ITEM_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val realIndex = position - 1
        // Position 0 is the header, which has nothing to bind.
        if (realIndex < 0) return
        val data = mDatas[realIndex]
        if (holder == null || holder !is DraggableLibraryViewHolder) return
        holder.titleTv.text = data.title
        holder.subTitleTv.text = data.subtitle
        // Clears any bitmap left on a recycled view before the placeholder and new image are
        // loaded.
        holder.imageIv.setImageBitmap(null)
        ImageLoader.load(context, data.image, holder.imageIv, widgetInfo, context.resources.getDrawable(R.drawable.pw_draggable_library_imageholder))
        holder.itemView?.setOnClickListener {
            if (!editMode) {
                try {
                    // adapterPosition is read at click time, so the reported data index stays
                    // correct after moves.
                    listener.onItemClick(holder.adapterPosition - 1)
                } catch (e: NumberFormatException) {
                }
            }
        }
        holder.itemView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                if (!editMode || event.action != MotionEvent.ACTION_DOWN) {
                    return false
                }
                itemTouchHelper?.startDrag(holder)
                // Consuming the down event hands the gesture to the drag.
                return true
            }
        })
        if (editMode) {
            holder.itemView.rotation = -5f
        } else {
            holder.itemView.rotation = 0f
        }
    }

    class DraggableLibraryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageIv = itemView.findViewById(R.id.pw_draggable_library_image_iv) as ImageView
        val titleTv = itemView.findViewById(R.id.pw_draggable_library_title_tv) as TextView
        val subTitleTv = itemView.findViewById(R.id.pw_draggable_library_subtitle_tv) as TextView
    }

    class PaddingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnOrderChangeListener {
        fun onOrderChange()
    }


    companion object {
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_HEADER = 1
    }
}
