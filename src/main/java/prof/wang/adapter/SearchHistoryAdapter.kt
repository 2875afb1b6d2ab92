/*
 * Lists history entries, each with an optional remove button, plus a footer row that clears the
 * history. maxCount caps the number of rows shown without changing the data, and header and footer
 * rows are added on top. Taps convert the adapter position into a data index before calling
 * onClick or onRemove.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.views.setCompatibleBg

/**
 * 搜索（或输入）历史：一行一条，可带删除按钮；底部一行"清除搜索记录"
 */
class SearchHistoryAdapter(
    private val context: Context,
    datas: MutableList<String>,
    private val showRemove: Boolean,
    private val onClick: (Int) -> Unit,
    private val onRemove: ((Int) -> Unit)?,
    private val onClear: () -> Unit
) : BaseHeaderFooterAdapter<String>(datas) {

    /** 最多显示的条数，小于 0 不限 */
    var maxCount: Int = -1

    /**
     * With 10 entries, maxCount 5, a footer and no header, there are 6 rows. maxCount 0 leaves
     * only the footer, and a negative value shows every entry.
     */
    override fun getItemCount(): Int {
        val count = if (maxCount >= 0) minOf(mDatas.size, maxCount) else mDatas.size
        return count + (if (mUserFooter) 1 else 0) + (if (mUserHeader) 1 else 0)
    }

    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.pw_rv_search_history_item, parent, false))
        holder.setCompatibleBg()
        return holder
    }

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is HistoryViewHolder) return
        val real = getRealPosition(position)
        holder.textView.text = mDatas[real]
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onClick(getRealPosition(pos))
        }
        // The button shows only when removal is enabled and a callback exists. When either is
        // missing, the button is GONE.
        holder.removeView.visibility = if (showRemove && onRemove != null) View.VISIBLE else View.GONE
        holder.removeView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onRemove?.invoke(getRealPosition(pos))
        }
    }

    override fun onBindFooterHolder(holder: RecyclerView.ViewHolder) {
        // If footTextView is null the text is left as it was, but tapping the footer still calls
        // onClear.
        footTextView?.setText(R.string.pw_search_history_clear)
        holder.itemView.setOnClickListener { onClear() }
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.pw_search_history_item_tv)
        val removeView: ImageButton = itemView.findViewById(R.id.pw_search_history_item_remove_ib)
    }
}
