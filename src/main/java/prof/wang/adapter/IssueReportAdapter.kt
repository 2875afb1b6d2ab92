/*
 * Binds report rows with a title, an optional summary, the creation time and an unread marker.
 * Rendered text replaces the raw title or content whenever it is non-empty. A tap converts the
 * adapter position into a data index before calling the listener.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.core.views.IntListener
import prof.wang.data.IssueItemData
import prof.wang.utils.Utils

/**
 * 报告列表（日报、网站安全报告、服务月报）：标题、摘要与生成时间，未读的带红点
 */
class IssueReportAdapter(datas: MutableList<IssueItemData>, private val mContext: Context, private val listener: IntListener) :
    BaseHeaderFooterAdapter<IssueItemData>(datas) {

    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pw_rv_issue_report_item, parent, false)
        val holder = ReportViewHolder(view)
        // The listener receives an index into the data list, not the raw adapter position, so
        // headers do not offset it.
        holder.itemView.setOnClickListener { listener.onChanged(getRealPosition(holder.adapterPosition)) }
        return holder
    }

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReportViewHolder) {
            val data = getMDatas()[getRealPosition(position)]
            holder.titleView.text = if (data.renderTextTitle.isNullOrEmpty()) data.title else data.renderTextTitle
            val summary = if (data.renderTextContent.isNullOrEmpty()) data.content else data.renderTextContent
            holder.summaryView.text = summary
            // The summary collapses only when both the rendered and the raw content are null or
            // empty.
            holder.summaryView.visibility = if (summary.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Shown as an absolute date with hours and minutes. A null createTime is parsed as an
            // empty string.
            holder.timeView.text = Utils.formatTime(Utils.getMsSecondsDateline(data.createTime ?: ""), "yyyy-MM-dd HH:mm")
            // GONE gives up the marker's space on read rows.
            holder.unreadView.visibility = if (data.read) View.GONE else View.VISIBLE
        }
    }

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.pw_issue_report_item_title_tv)
        val summaryView: TextView = itemView.findViewById(R.id.pw_issue_report_item_summary_tv)
        val timeView: TextView = itemView.findViewById(R.id.pw_issue_report_item_time_tv)
        val unreadView: View = itemView.findViewById(R.id.pw_issue_report_item_unread_v)
    }
}
