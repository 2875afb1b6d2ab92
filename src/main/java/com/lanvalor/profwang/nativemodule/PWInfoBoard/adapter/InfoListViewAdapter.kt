/*
 * Builds the info board list from mDatas. An item whose type is "serviceConnect" becomes a row
 * holding a horizontal picker and a connect button. Every other item becomes a status row with an
 * icon, title, subtitle and count badge. getItemViewType picks the row kind by position,
 * onCreateViewHolder inflates the matching layout and wires clicks to the two listeners, and
 * onBindViewHolder fills the views. Status rows find their icon and badge colour by resource names
 * built from the item's type and state, and every picker row reads the one list in datas.
 */
package com.lanvalor.profwang.nativemodule.PWInfoBoard.adapter

import android.content.Context
import android.graphics.PorterDuff
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWInfoBoard.R
import com.lanvalor.profwang.nativemodule.PWInfoBoard.data.ItemData
import com.lanvalor.profwang.nativemodule.PWInfoBoard.data.ServerConnectData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener

/**
 * mDatas is read directly on every count, type and bind call and is not copied, so a caller that
 * changes it must notify the adapter.
 */
class InfoListViewAdapter(var mDatas: MutableList<ItemData>, private val context: Context, private val listener: RecyclerItemClickListener,
                          val connectServerListener: View.OnClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the values returned by getItemViewType; onCreateViewHolder treats 1 as a status
     * row and any other value as a server-connect row.
     */
    companion object {
        const val ITEM_TYPE_ITEM_SERVER_CONNECT: Int = 0
        const val ITEM_TYPE_ITEM_NORMAL: Int = 1
    }

    /**
     * These are the four picker entries shown in every server-connect row; the list is filled once
     * here and handed to each SelectControllerAdapter created during binding.
     */
    val datas: MutableList<ServerConnectData> = ArrayList()

    init {
        datas.add(ServerConnectData("monitor"))
        datas.add(ServerConnectData("security"))
        datas.add(ServerConnectData("consume"))
        datas.add(ServerConnectData("optimization"))
    }

    /**
     * Views are looked up once per inflated row; the non-null casts throw if the layout lacks any
     * of these ids.
     */
    class InfoListViewViewHolder(itemView: View?): RecyclerView.ViewHolder(itemView) {
        var countTv: TextView = itemView?.findViewById<TextView>(R.id.pw_info_board_count_tv) as TextView
        var imageIv: ImageView = itemView?.findViewById<ImageView>(R.id.pw_info_board_img_iv) as ImageView
        var titleTv: TextView = itemView?.findViewById<TextView>(R.id.pw_info_board_title_tv) as TextView
        var subtitleTV: TextView = itemView?.findViewById<TextView>(R.id.pw_info_board_subtitle_tv) as TextView
        var completeIv: ImageView = itemView?.findViewById<ImageView>(R.id.pw_info_board_complete_iv) as ImageView
    }

    class ServerConnectViewHolder(itemView: View?): RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView = itemView?.findViewById<RecyclerView>(R.id.pw_info_board_select_controller_rv) as RecyclerView
        /**
         * Kept nullable, so a layout without the connect button simply gets no click listener.
         */
        var serviceConnectTv: View? = itemView?.findViewById(R.id.pw_info_board_server_connect_do_connect_tv)
    }

    /**
     * Rows are inflated with a null parent, so the root's layout attributes from XML are not
     * applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 1) {
            val holder = InfoListViewViewHolder(LayoutInflater.from(context).inflate(R.layout.pw_info_board_item, null))
            holder.itemView?.setOnClickListener {
                // adapterPosition is read at click time, not at creation, so the reported position
                // follows later changes to the list.
                listener.onItemClick(holder.adapterPosition)
            }
            holder
        } else {
            val holder = ServerConnectViewHolder(LayoutInflater.from(context).inflate(R.layout.pw_info_board_item_serverconnect, null))
            // The tapped view is passed through to connectServerListener unchanged.
            holder.serviceConnectTv?.setOnClickListener {
                connectServerListener.onClick(it)
            }
            holder
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if(holder != null) {
            val data = mDatas[position]
            if( holder is InfoListViewViewHolder) {
                // The title comes from the type; any type not listed sets no title.
                when(data.type) {
                    "monitor" -> {
                        //监控
                        holder.titleTv.setText(R.string.pw_info_board_monitor)
                    }
                    "security" -> {
                        //安全
                        holder.titleTv.setText(R.string.pw_info_board_security)
                    }
                    "consume" -> {
                        //消耗
                        holder.titleTv.setText(R.string.pw_info_board_consume)
                    }
                    "optimization" -> {
                        //优化
                        holder.titleTv.setText(R.string.pw_info_board_optimization)
                    }
                    "service" -> {
                        //服务
                        holder.titleTv.setText(R.string.pw_info_board_service)
                    }
                    else -> {

                    }
                }
                // strState becomes the lowercased enum name of the matching state, e.g. state 2
                // gives "warning", and names the colour resource below.
                var strState = ""
                when(data.state) {
                    ItemState.DISABLE.value -> {//禁用
                        strState = ItemState.DISABLE.toString().lowercase()
                    }
                    ItemState.NORMAL.value -> {//普通
                        strState = ItemState.NORMAL.toString().lowercase()
                    }
                    ItemState.SUGGEST.value -> {//建议
                        strState = ItemState.SUGGEST.toString().lowercase()
                    }
                    ItemState.WARNING.value -> {//警告
                        strState = ItemState.WARNING.toString().lowercase()
                    }
                    ItemState.SERIOUS.value -> {//严重
                        strState = ItemState.SERIOUS.toString().lowercase()
                    }
                }
                // The icon and colour are found by name at run time, e.g. type "security" with
                // state 3 looks up drawable pw_info_board_icon_security and colour
                // pw_info_board_color_serious.
                val drawableResId = context.resources.getIdentifier("pw_info_board_icon_${data.type}", "drawable", context.packageName)
                holder.imageIv.setImageResource(drawableResId)
                val colorResId = context.resources.getIdentifier("pw_info_board_color_$strState", "color", context.packageName)
                val color = context.resources.getColor(colorResId)
                // SRC_ATOP paints the colour only where the badge background is drawn, keeping its
                // shape but replacing its colour.
                holder.countTv.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                holder.subtitleTV.setText(data.subtitle)
                // In the suggest state the complete mark shows, and the badge is shown as a
                // coloured marker without a number.
                if(data.state == ItemState.SUGGEST.value) {//建议状态
                    holder.completeIv.visibility = View.VISIBLE
                    holder.countTv.visibility = View.VISIBLE
                    holder.countTv.text = ""
                } else {
                    holder.completeIv.visibility = View.GONE
                    val messageCount = data.messageCount
                    // The badge shows for a positive Int or a non-empty String; 0, "" or a value
                    // of another type hides it but keeps its space.
                    if((messageCount is Int && messageCount.toString().toInt() > 0) || (messageCount is String && messageCount.isNotEmpty())) {
                        holder.countTv.visibility = View.VISIBLE
                        // The bounce plays only when the shown text differs from the new count, so
                        // rebinding with the same count does not replay it.
                        if(holder.countTv.text != messageCount.toString()) {
                            val anim = AnimationUtils.loadAnimation(context, R.anim.pw_info_board_count_anim_trans_higher)
                            anim.setAnimationListener(object: Animation.AnimationListener {
                                override fun onAnimationRepeat(animation: Animation?) {

                                }

                                // The lower animation starts from the end callback, so the two run
                                // one after the other rather than overlapping.
                                override fun onAnimationEnd(animation: Animation?) {
                                    val anim2 = AnimationUtils.loadAnimation(context, R.anim.pw_info_board_count_anim_trans_lower)
                                    holder.countTv.startAnimation(anim2)
                                }

                                override fun onAnimationStart(animation: Animation?) {

                                }

                            })
                            holder.countTv.startAnimation(anim)//数量变化时先上移，结束后再下移
                        }
                        holder.countTv.text = messageCount.toString()
                    } else {
                        holder.countTv.visibility = View.INVISIBLE
                    }
                }
            } else if (holder is ServerConnectViewHolder) {
                // Each bind gives the picker a new layout manager and a new
                // SelectControllerAdapter over the shared datas list.
                val listView = holder.recyclerView
                listView.setHasFixedSize(true)
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                listView.layoutManager = layoutManager
                val adapter = SelectControllerAdapter(context, datas)
                listView.adapter = adapter
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = mDatas[position]
        // Only the exact type "serviceConnect" yields a server-connect row; every other type,
        // "service" included, becomes a normal row.
        return if(data.type == "serviceConnect") return ITEM_TYPE_ITEM_SERVER_CONNECT else ITEM_TYPE_ITEM_NORMAL
    }
}
