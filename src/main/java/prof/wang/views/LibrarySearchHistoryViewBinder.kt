/*
 * Configures a SearchHistoryAdapter from the constructor options and passes the click, remove and
 * clear callbacks straight through. Shows history-empty text when there are no entries.
 */
package prof.wang.views

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.wangjiao.prof.wang.R
import prof.wang.adapter.SearchHistoryAdapter
import prof.wang.adapter2.BaseHeaderFooterAdapter

/**
 * 历史记录列表（搜索词、输入过的来源名）。
 * @param maxCount 最多显示的条数，小于 0 不限
 * @param showRemove 每条是否带删除按钮
 * @param showClear 底部是否有"清除搜索记录"
 */
class LibrarySearchHistoryViewBinder(
    private val maxCount: Int,
    private val showRemove: Boolean,
    private val showClear: Boolean,
    activity: Activity,
    private val onItemClick: (Int) -> Unit,
    private val onClear: () -> Unit,
    private val onRemove: (Int) -> Unit
) : BaseRecycleViewListBinder<String>(activity) {

    override fun onInitAdapter(): BaseHeaderFooterAdapter<String> {
        val adapter = SearchHistoryAdapter(context, ArrayList(), showRemove, onItemClick, onRemove, onClear)
        // The limit and the footer flag are set only once, here, when the adapter is built from
        // the constructor values.
        adapter.maxCount = maxCount
        adapter.mUserFooter = showClear
        return adapter
    }

    override fun onInitEmptyView(): View {
        // Inflated without a parent, reusing the issue-list empty layout.
        val view = LayoutInflater.from(context).inflate(R.layout.pw_issue_list_empty_layout, null)
        view.findViewById<TextView>(R.id.pw_issue_list_empty_string_tv).setText(R.string.pw_search_history_empty)
        return view
    }
}
