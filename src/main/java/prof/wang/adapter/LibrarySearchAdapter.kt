/*
 * Backs a RecyclerView of LibraryHandBookItemData search results in two layouts, a text-only row
 * and a row with a thumbnail. getItemViewType chooses the layout for each item, and
 * onCreateNormalHolder inflates the matching holder. onBindNormalHolder fills in the title,
 * handbook name and image, while header and footer types are left to the base adapter. Row taps
 * report the holder's current adapter position to mListener.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.core.views.IntListener as RecyclerItemClickListener
import prof.wang.data.LibraryHandBookItemData
import prof.wang.util.ImageLoader
import prof.wang.views.setCompatibleBg

class LibrarySearchAdapter(datas: MutableList<LibraryHandBookItemData>, private val mContext: Context, private var mListener: RecyclerItemClickListener) : BaseHeaderFooterViewAdapter<LibraryHandBookItemData>(datas) {

    companion object {}

    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            1 -> {
                val itemView = inflater.inflate(R.layout.pw_rv_list_item_single_img_and_text, parent, false)
                holder = SingleImgAndTextRecyclerView(itemView)

            }
            2 -> {
                val itemView = inflater.inflate(R.layout.pw_rv_list_item_single_text, parent, false)
                holder = SingleTextRecyclerView(itemView)
            }
            else -> {
                holder = super.onCreateNormalHolder(parent, viewType)
            }
        }

        setCompatibleBg(holder)
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val type = super.getItemViewType(position)
        if (type == 0) {
            val p = getRealPosition(position)
            val d = mDatas[p]

            // Items whose handbookCategory is exactly handbook always get the text-only type 2, as
            // does any item with an empty imageUrl. Every other item, for example one with a
            // non-empty URL in another category, gets type 1.
            return if (d.handbookCategory == "handbook" || d.imageUrl.isEmpty()) {
                2
            } else {
                1
            }

        } else {
            return type
        }
    }

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val p = getRealPosition(position)

        if (holder is SingleTextRecyclerView) {
            val data = mDatas[p]
            holder.titleView.text = data.title
            holder.sourceView.text = data.handbookName

            if (holder is SingleImgAndTextRecyclerView) {
                if (getItemViewType(position) == 1) {
                    holder.imageView.visibility = View.VISIBLE
                    ImageLoader.loadImage(mContext, data.imageUrl, holder.imageView)
                } else {
                    holder.imageView.visibility = View.GONE
                }
            }
        }

        // adapterPosition is read at tap time rather than captured at bind, so the reported
        // position follows later moves in the list.
        holder.itemView.setOnClickListener { mListener.onChanged(holder.adapterPosition) }
    }

    /**
     * Open so that SingleImgAndTextRecyclerView can reuse these lookups. Both inflated layouts
     * need the three ids.
     */
    open inner class SingleTextRecyclerView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val pinnedFlagView: View = itemView.findViewById(R.id.pw_list_item_single_img_and_text_pinned_flag_tv)
        val titleView: TextView = itemView.findViewById(R.id.pw_list_item_single_img_and_text_title_tv)
        val sourceView: TextView = itemView.findViewById(R.id.pw_list_item_single_img_and_text_source_tv)

        /**
         * The pinned flag is hidden once at creation rather than on each bind, since nothing in
         * this adapter shows it again.
         */
        init {
            pinnedFlagView.visibility = View.GONE
        }
    }

    inner class SingleImgAndTextRecyclerView(itemView: View) : SingleTextRecyclerView(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.pw_list_item_single_img_and_text_image_iv)
    }
}
