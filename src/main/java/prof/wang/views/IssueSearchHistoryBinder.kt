/*
 * Binds search-history strings to a SearchHistoryAdapter. A row tap passes that row's string to
 * onSearch, and the adapter's clear action goes to onClear. The clear footer is turned off
 * whenever the history list is empty.
 */
package prof.wang.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.wangjiao.prof.wang.R
import prof.wang.adapter.SearchHistoryAdapter
import prof.wang.adapter2.BaseHeaderFooterAdapter

/**
 * 问题搜索页的搜索历史：点一条即用它搜索，底部可清除全部
 */
class IssueSearchHistoryBinder(
    context: Context,
    private val onClear: () -> Unit,
    private val onSearch: (String) -> Unit
) : BaseRecycleViewListBinder<String>(context) {

    override fun onInitAdapter(): BaseHeaderFooterAdapter<String> {
        // lateinit lets the click lambda refer to the adapter it is passed into; the lambda runs
        // only on a tap, after the assignment below.
        lateinit var adapter: SearchHistoryAdapter
        adapter = SearchHistoryAdapter(context, ArrayList(), false, { position ->
            onSearch(adapter.mDatas[position])
        }, null, onClear)
        adapter.mUserFooter = true
        return adapter
    }

    override fun setData(datas: MutableList<String>) {
        // 没有历史时不显示"清除搜索记录"
        adapter?.mUserFooter = datas.isNotEmpty() && adapter?.mUserFooter == true
        super.setData(datas)
    }

    override fun onInitEmptyView(): View {
        // The empty state reuses the issue-list empty layout with history-specific text, inflated
        // without a parent.
        val view = LayoutInflater.from(context).inflate(R.layout.pw_issue_list_empty_layout, null)
        view.findViewById<TextView>(R.id.pw_issue_list_empty_string_tv).setText(R.string.pw_search_history_empty)
        return view
    }
}
