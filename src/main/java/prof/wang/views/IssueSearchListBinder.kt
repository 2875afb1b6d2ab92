/*
 * Shows issue search results and opens IssueDetailActivity for the tapped issue. It passes the
 * issue object and a localized type title, which is looked up by resource name at runtime.
 */
package prof.wang.views

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.wangjiao.prof.wang.R
import prof.wang.activity.IssueDetailActivity
import prof.wang.adapter.IssueListAdapter
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.core.views.IntListener
import prof.wang.data.IssueItemData

/**
 * 问题搜索的结果列表；点一条打开问题详情（请求码 2006，返回后搜索页重新查询）
 */
class IssueSearchListBinder(private val activity: Activity) : BaseRecycleViewListBinder<IssueItemData>(activity) {

    override fun onInitAdapter(): BaseHeaderFooterAdapter<IssueItemData> {
        return IssueListAdapter(context, ArrayList(), object : IntListener {
            override fun onChanged(position: Int) {
                val data = getItem(position)
                // The resource name is built from the issue type, so type X looks up
                // pw_issue_type_title_X; getIdentifier returns 0 when no such string resource
                // exists.
                val typeId = context.resources.getIdentifier("pw_issue_type_title_" + data.type, "string", context.packageName)
                val intent = Intent(activity, IssueDetailActivity::class.java)
                intent.putExtra("issue_data", data)
                // An unknown type yields an empty issue_type extra instead of a failed resource
                // lookup.
                intent.putExtra("issue_type", if (typeId != 0) context.getString(typeId) else "")
                activity.startActivityForResult(intent, 2006)
            }
        })
    }

    override fun onInitEmptyView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pw_issue_list_empty_layout, null)
        view.findViewById<TextView>(R.id.pw_issue_list_empty_string_tv).setText(R.string.pw_issue_search_empty)
        return view
    }
}
