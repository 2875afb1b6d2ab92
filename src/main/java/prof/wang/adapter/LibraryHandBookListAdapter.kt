/*
 * Lists handbook entries under sticky alphabetical headers, built on a base adapter with headers
 * and footers. getHeaderId groups each entry by the first character of its firstChar and sends
 * anything outside A–Z and a–z to '#'. The header binder uses that id to choose its text, and the
 * row binder uses it to decide whether a row shows its divider. Row clicks are passed to the
 * supplied listener by position.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.core.views.IntListener as RecyclerItemClickListener
import prof.wang.data.LibraryHandBookItemData
import prof.wang.views.setCompatibleBg
import java.util.Locale

class LibraryHandBookListAdapter(
    datas: MutableList<LibraryHandBookItemData>,
    private val mContext: Context,
    private val recyclerItemClickListener: RecyclerItemClickListener
) :
    BaseHeaderFooterViewAdapter<LibraryHandBookItemData>(datas),
    StickyRecyclerHeadersAdapter<LibraryHandBookListAdapter.HandBookHeaderViewHolder> {

    var withGroupHeader = true // 是否使用隐藏分割线的形式

    override fun getHeaderId(position: Int): Long {
        if (position < mDatas.size) {
            // Only ASCII letters keep their own code. For example, 'b' gives 98 and 'B' gives 66,
            // while '3' (51) falls outside both ranges and gives 35, the code of '#'. An empty
            // firstChar throws, because first() finds no element.
            val firstChar = mDatas.get(position).firstChar
            // 非英文字母的首字符归入 '#' 分组
            return (if ((97 > firstChar.toCharArray().first().code.toLong() || firstChar.toCharArray().first().code.toLong() > 122)
                && (65 > firstChar.toCharArray().first().code.toLong() || firstChar.toCharArray().first().code.toLong() > 90)
            ) '#'.code else firstChar.toCharArray().first().code).toLong()
        }
        // Positions past the end of the data list get -1.
        return -1L
    }


    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HandBookHeaderViewHolder {
        val headerView: View = LayoutInflater.from(mContext).inflate(
            R.layout.pw_rv_group_letter_header_item, parent, false
        )
        return HandBookHeaderViewHolder(headerView)
    }

    override fun onBindHeaderViewHolder(holder: HandBookHeaderViewHolder?, position: Int) {
        val data = mDatas.get(position)
        // The whole firstChar is uppercased and shown, except that an entry grouped under '#'
        // shows '#'. A null holder throws.
        holder?.titleView!!.text = if (getHeaderId(position) == '#'.code.toLong()) "#"
        else data.firstChar.uppercase(Locale.getDefault())
    }

    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.pw_rv_library_handbook_item, parent, false)
        val holder: HandBookItemViewHolder = HandBookItemViewHolder(view)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // adapterPosition is read when the click happens, so the listener gets the row's
                // current position rather than its position when the holder was created.
                recyclerItemClickListener.onChanged(holder.adapterPosition)
            }
        })
        holder.setCompatibleBg()
        return holder
    }

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HandBookItemViewHolder) {
            val data : LibraryHandBookItemData = mDatas[position]
            holder.titleView.text = data.title
            // 是否使用隐藏分割线的形式
            if (withGroupHeader) {
                // 下一项属于同一分组时才显示分割线
                holder.lineView.visibility =
                    if (position + 1 < itemCount && getHeaderId(position) == getHeaderId(position + 1))
                        View.VISIBLE
                    else
                        View.GONE
            } else {
                // Without grouping, every row keeps its divider.
                holder.lineView.visibility = View.VISIBLE
            }
        }
    }


    class HandBookHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.pw_index_header_title_tv) as TextView
    }

    /**
     * 具体的Item
     */
    class HandBookItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.pw_library_handbook_title_tv) as TextView
        val lineView: View = itemView.findViewById<View>(R.id.pw_library_handbook_line_v) as View
    }
}
