/*
 * Binds monitor list entries to rows of a RecyclerView built on a shared header/footer adapter
 * base. Only view type 0 gets a MonitorViewHolder here; every other type goes to the base class
 * for both creation and binding. Each created row forwards its click position to the supplied
 * listener, except the last position when mUserFooter is set. Binding turns the numeric state into
 * a color resource name, tints the flag view, hides empty text sections, fills the text fields and
 * loads the icon through ImageLoader.
 */
package com.lanvalor.profwang.nativemodule.PWMonitorList.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanvalor.profwang.nativemodule.PWMonitorList.R
import com.lanvalor.profwang.nativemodule.PWMonitorList.data.ItemData
import com.lanvalor.profwang.nativemodule.PWMonitorList.data.ItemState
import com.lanvalor.shareLib.adapter.BaseHeaderFooterViewAdapter
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class MonitorListAdapter(val mContext:Context,datass:MutableList<ItemData>,val uzWidgetInfo: UZWidgetInfo,val recyclerItemClickListener: RecyclerItemClickListener) : BaseHeaderFooterViewAdapter<ItemData>(datass) {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Stays null for any viewType other than 0, so the return falls back to the base adapter's
        // holder.
        var viewHolder:RecyclerView.ViewHolder?=null
        when(viewType){
            0->{
                val view= LayoutInflater.from(mContext).inflate(R.layout.pw_monitor_llist_item,parent,false)
                viewHolder=MonitorViewHolder(view)
            }
        }

        viewHolder?.let{
            // adapterPosition is read when the click happens, not when the holder is made, so the
            // reported index follows later inserts and removals.
            it.itemView?.setOnClickListener{
                // clicks on the footer row are not forwarded
                if(!(mUserFooter&&viewHolder!!.adapterPosition==itemCount-1)){
                    recyclerItemClickListener.onItemClick(viewHolder!!.adapterPosition)
                }

            }

        }
        return viewHolder?:super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if(holder is MonitorViewHolder){
            val data=mDatas[position]
            val stateInt=data.state
            // Example: state 2 matches WARNING and yields "warning", so the lookup below asks for
            // the color named pw_monitor_list_color_warning.
            val stateStr=when(stateInt){
                ItemState.DISABLE.value-> ItemState.DISABLE.toString().lowercase()
                ItemState.NORMAL.value-> ItemState.NORMAL.toString().lowercase()
                ItemState.SUGGEST.value-> ItemState.SUGGEST.toString().lowercase()
                ItemState.WARNING.value-> ItemState.WARNING.toString().lowercase()
                ItemState.SERIOUS.value-> ItemState.SERIOUS.toString().lowercase()
                else->""
            }
            // The color is resolved by name at runtime, so each state's color must exist as a
            // resource with the matching lowercase suffix.
            val colorInt= mContext.resources.getIdentifier("pw_monitor_list_color_"+stateStr,"color",mContext.packageName)
            val rColorInt=mContext.resources.getColor(colorInt)
            // SRC_ATOP tints only the existing background's painted pixels with the state color,
            // keeping the drawable's shape.
            holder.flagView.background.setColorFilter(rColorInt, PorterDuff.Mode.SRC_ATOP)
            holder.descsTv.visibility=if(data.descs.length==0) View.GONE else View.VISIBLE
            holder.suggestTv.visibility=if(data.suggestion.length==0) View.GONE else View.VISIBLE
            // The attribute row stays visible when either the attrs text or an icon path is
            // present.
            holder.attrsLl.visibility=if(data.attrs.length==0&&data.icon.length==0) View.GONE else View.VISIBLE
            holder.titleTv.text=data.title
            holder.timeTv.text=data.time
            holder.attrsTv.text=data.attrs
            // The suggestion is parsed as HTML, so markup in it shows as styled text.
            holder.suggestTv.text=Html.fromHtml(data.suggestion)
            holder.descsTv.text=data.descs
            val imgPath=data.icon
            // ColorDrawable(0) is fully transparent and is passed as the drawable for the image
            // view.
            ImageLoader.load(mContext,imgPath,holder.imgIv,uzWidgetInfo, ColorDrawable(0))

        }else{
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Each child view is looked up once per holder, so binding reuses these references without
     * searching the layout again.
     */
    class MonitorViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        val titleTv=itemView.findViewById<View>(R.id.pw_monitor_list_title_tv) as TextView
        val timeTv=itemView.findViewById<View>(R.id.pw_monitor_list_time_tv) as TextView
        val attrsTv=itemView.findViewById<View>(R.id.pw_monitor_list_attrs_tv) as TextView
        val descsTv=itemView.findViewById<View>(R.id.pw_monitor_list_descs_tv) as TextView
        val suggestTv=itemView.findViewById<View>(R.id.pw_monitor_list_suggest_tv) as TextView
        val imgIv=itemView.findViewById<View>(R.id.pw_monitor_list_img_iv) as ImageView
        val attrsLl=itemView.findViewById<View>(R.id.pw_monitor_list_attrs_ll)
        val flagView=itemView.findViewById<View>(R.id.pw_monitor_list_flag_view)
    }

}
