/*
 * Shows the library's search history as a string list with a clear-all footer row. Row taps and
 * close-icon taps report data indexes to onItemClick and onDelete, and the footer calls onClear.
 * The footer exists only while there is history, and the empty state is a blank white view instead
 * of the default layout. The caller owns the list: the callbacks only report indexes, and new data
 * arrives through setData.
 */
package prof.wang.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter

/**
 * 文库的搜索历史：点一条再次搜索，点叉删掉这一条；有历史时末尾是"清空搜索历史"
 */
class FooterListBinder(
    context: Context,
    private val onItemClick: (Int) -> Unit,
    private val onClear: () -> Unit,
    private val onDelete: (Int) -> Unit
) : BaseRecycleViewListBinder<String>(context) {

    override fun onInitAdapter(): BaseHeaderFooterAdapter<String> = HistoryAdapter()

    /** 没有历史时留白 */
    override fun onInitEmptyView(): View = View(context).apply { setBackgroundColor(Color.WHITE) }

    private inner class HistoryAdapter : BaseHeaderFooterAdapter<String>(ArrayList()) {

        /** 有历史时才有"清空"一行 */
        override fun getMUserFooter(): Boolean = getMDatas().isNotEmpty()

        override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pw_rv_library_search_history_item, parent, false)
            return HistoryViewHolder(view)
        }

        override fun onCreateFooterHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pw_rv_library_search_history_footer_item, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HistoryViewHolder) {
                // getRealPosition turns the adapter position into a data index before the lookup.
                holder.titleView.text = getMDatas()[getRealPosition(position)]
                holder.itemView.setOnClickListener {
                    // Reads the holder's current position at click time, because rows shift after
                    // a deletion without being rebound. NO_POSITION, which occurs while a layout
                    // is pending, is ignored.
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) onItemClick(getRealPosition(pos))
                }
                holder.closeView.setOnClickListener {
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) onDelete(getRealPosition(pos))
                }
            }
        }

        override fun onBindFooterHolder(holder: RecyclerView.ViewHolder) {
            // One tap on the footer reports a clear of the whole history; the caller empties the
            // list.
            holder.itemView.setOnClickListener { onClear() }
        }
    }

    private class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.pw_library_search_history_item_title_tv)
        val closeView: ImageView = itemView.findViewById(R.id.pw_library_search_history_item_close_iv)
    }
}
