/*
 * Shows the server-connect picker as a horizontal list of category tiles, each with an icon and a
 * title chosen by the item's type. The tile width is computed once from the screen width when the
 * adapter is built. It is passed to every holder, which applies it as the tile's layout width.
 * onCreateViewHolder inflates a tile and onBindViewHolder only sets its image and title; no click
 * handling is added here.
 */
package com.lanvalor.profwang.nativemodule.PWInfoBoard.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWInfoBoard.R
import com.lanvalor.profwang.nativemodule.PWInfoBoard.data.ServerConnectData
import com.lanvalor.shareLib.util.ViewUtil
import com.uzmap.pkg.uzcore.UZCoreUtil

class SelectControllerAdapter(private val mContext: Context, var mDatas: List<ServerConnectData>) :
        RecyclerView.Adapter<SelectControllerAdapter.HorizontalListViewHolder>() {

    /**
     * The tile width is one sixth of the screen width (60/360), computed in dip units; a screen
     * 360 dip wide gives 60 dip tiles, so six fit across.
     */
    private val itemWidth: Int = UZCoreUtil.dipToPix(UZCoreUtil.pixToDip(ViewUtil.getScreenWidth(mContext)) * 60 / 360)

    class HorizontalListViewHolder(itemView: View?, width: Int) : RecyclerView.ViewHolder(itemView) {
        var imageIv = itemView?.findViewById<ImageView>(R.id.pw_info_board_server_connect_select_controller_image_iv) as ImageView
        var titleTv = itemView?.findViewById<TextView>(R.id.pw_info_board_server_connect_select_controller_title_tv) as TextView

        // The tile is inflated with a null parent and so has no layout params; this gives it the
        // fixed width and a height that wraps its content.
        init {
            itemView?.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalListViewHolder {
        return HorizontalListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pw_info_board_serverconnect_select_item, null), itemWidth)
    }

    override fun onBindViewHolder(holder: HorizontalListViewHolder, position: Int) {
        val data = mDatas[position]
        // Types other than the four listed leave the tile's image and title unchanged.
        when (data.type) {
            "monitor" -> {
                //监控
                holder.imageIv.setImageResource(R.drawable.pw_info_board_icon_monitor)
                holder.titleTv.setText(R.string.pw_info_board_monitor)
            }
            "security" -> {
                //安全
                holder.imageIv.setImageResource(R.drawable.pw_info_board_icon_security)
                holder.titleTv.setText(R.string.pw_info_board_security)
            }
            "consume" -> {
                //消耗
                holder.imageIv.setImageResource(R.drawable.pw_info_board_icon_consume)
                holder.titleTv.setText(R.string.pw_info_board_consume)
            }
            "optimization" -> {
                //优化
                holder.imageIv.setImageResource(R.drawable.pw_info_board_icon_optimization)
                holder.titleTv.setText(R.string.pw_info_board_optimization)
            }
            else -> {

            }
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

}
