/*
 * Binds each issue row: level tag and colour, title, type label, active or recovered status, a
 * relative time, the newest discussion entry, the handler or creator, and the source. orderType
 * and viewType are plain fields that are read only at bind time, so setting them shows nothing
 * until rows are bound again. A tap passes the holder's adapter position to the listener.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.core.views.IntListener as RecyclerItemClickListener
import prof.wang.data.IssueItemData
import prof.wang.data.IssueLevel
import prof.wang.data.IssueOrderType
import prof.wang.data.IssueStatus
import prof.wang.data.IssueViewType
import prof.wang.issue.IssueManager
import prof.wang.utils.Utils
import prof.wang.views.setCompatibleBg

/**
 * 问题列表：等级、标题、类型、状态、持续时间、最新一条讨论与来源；未读的问题带红点。
 * 按更新时间排序时显示最近一次动态的时间，否则显示创建时间。
 */
class IssueListAdapter(private val mContext: Context, datas: MutableList<IssueItemData>,
                       private val listener: RecyclerItemClickListener) :
    BaseHeaderFooterViewAdapter<IssueItemData>(datas) {

    /**
     * These defaults match the setters' null fallbacks, so an unset value and null behave the
     * same.
     */
    private var orderType: IssueOrderType = IssueOrderType.CREATE_TIME
    private var viewType: IssueViewType = IssueViewType.ALL

    // 搜索页在后台线程里设置这两项，随后的 setData 才刷新列表，所以这里不碰视图
    fun setOrderType(orderType: IssueOrderType?) {
        this.orderType = orderType ?: IssueOrderType.CREATE_TIME
    }

    fun setViewType(viewType: IssueViewType?) {
        this.viewType = viewType ?: IssueViewType.ALL
    }

    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = IssueViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pw_rv_issue_list_item, parent, false))
        holder.setCompatibleBg()
        return holder
    }

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is IssueViewHolder) return
        val data = mDatas[position]
        // The position is read at tap time, not captured at bind time, so it stays correct after
        // rows above it change.
        holder.itemView.setOnClickListener { listener.onChanged(holder.adapterPosition) }

        // A rendered title that is non-null is used even if it is empty. The raw title is used
        // only when the rendered one is null.
        holder.titleView.text = data.renderTextTitle ?: data.title
        // INVISIBLE keeps the dot's space, so the row layout does not shift between read and
        // unread issues.
        holder.unreadView.visibility = if (data.read) View.INVISIBLE else View.VISIBLE

        // Any level other than danger or warning, including null or an unknown value, is shown as
        // info.
        val (levelText, levelColor) = when (data.level) {
            IssueLevel.DANGER.value -> R.string.pw_issue_state_danger to R.color.pw_issue_level_danger_color
            IssueLevel.WARNING.value -> R.string.pw_issue_state_warning to R.color.pw_issue_level_warning_color
            else -> R.string.pw_issue_state_info to R.color.pw_issue_level_info_color
        }
        holder.levelView.setText(levelText)
        holder.levelView.setTextColor(ContextCompat.getColor(mContext, levelColor))

        // The label comes from a string resource whose name is built from the type, so a type t
        // looks up pw_issue_type_title_t. getIdentifier returns 0 when no such string exists, and
        // the label is then left blank.
        val typeId = mContext.resources.getIdentifier("pw_issue_type_title_" + data.type, "string", mContext.packageName)
        holder.typeView.text = if (typeId != 0) mContext.getString(typeId) else ""

        // Only the recovered status gets the fixed label and colour. Every other status, null
        // included, shows as active.
        if (data.status == IssueStatus.RECOVERED.value) {
            holder.statusView.setText(R.string.pw_issue_list_fixed)
            holder.statusView.setTextColor(ContextCompat.getColor(mContext, R.color.pw_issue_list_color_recovered))
        } else {
            holder.statusView.setText(R.string.pw_issue_list_active)
            holder.statusView.setTextColor(ContextCompat.getColor(mContext, R.color.pw_issue_list_color_active))
        }

        // When sorting by update time, the newest log time is used, or updateTime if that is null
        // or empty. Otherwise createTime is used. A null result is parsed as an empty string.
        val time = if (orderType == IssueOrderType.UPDATE_TIME) {
            data.lastIssueLogCreateTime?.takeIf { it.isNotEmpty() } ?: data.updateTime
        } else {
            data.createTime
        }
        holder.timeView.text = Utils.formatRelativeTime(Utils.getMsSecondsDateline(time ?: ""))

        val latest = data.latestIssueLog
        val latestText = latest?.renderContent ?: latest?.content
        // The discussion block appears only when there is text, and rendered content is preferred
        // over raw content.
        if (latestText.isNullOrEmpty()) {
            holder.logLayout.visibility = View.GONE
        } else {
            holder.logLayout.visibility = View.VISIBLE
            val name = latest?.accountInfo?.name
            // A known author name is joined to the text with a full-width colon, so name A and
            // text hi give "A：hi".
            holder.logView.text = if (name.isNullOrEmpty()) latestText else "$name：$latestText"
            holder.logTimeView.text = Utils.formatRelativeTime(Utils.getMsSecondsDateline(latest?.updateTime ?: ""))
        }

        // 与我相关时标出是我创建还是指派给我的；其余视图显示处理人
        val assignee = data.assignAccountInfo?.name
        // Whenever a handler name exists, in any view, it is shown after the handler label.
        // Without one, the creator's name is shown, or an empty string.
        holder.originView.text = when {
            viewType == IssueViewType.MINE && !assignee.isNullOrEmpty() ->
                mContext.getString(R.string.pw_issue_detail_handler) + "：" + assignee
            !assignee.isNullOrEmpty() -> mContext.getString(R.string.pw_issue_detail_handler) + "：" + assignee
            else -> data.accountInfo?.name ?: ""
        }

        // The source block is hidden when there is no provider name. The icon is chosen by
        // IssueManager from the provider type.
        if (data.providerName.isNullOrEmpty()) {
            holder.providerLayout.visibility = View.GONE
        } else {
            holder.providerLayout.visibility = View.VISIBLE
            holder.providerNameView.text = data.providerName
            holder.providerIconView.setImageResource(IssueManager.getIssueSourceId(mContext, data.providerType))
        }
    }

    class IssueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val levelView: TextView = itemView.findViewById(R.id.pw_issue_list_flag_istv)
        val unreadView: ImageView = itemView.findViewById(R.id.pw_issue_list_unread_flag_iv)
        val titleView: TextView = itemView.findViewById(R.id.pw_issue_list_title_tv)
        val typeView: TextView = itemView.findViewById(R.id.pw_issue_list_type_label_tv)
        val statusView: TextView = itemView.findViewById(R.id.pw_issue_list_status_tv)
        val timeView: TextView = itemView.findViewById(R.id.pw_issue_list_lasting_time_tv)
        val logLayout: LinearLayout = itemView.findViewById(R.id.pw_issue_list_issue_log_ll)
        val logView: TextView = itemView.findViewById(R.id.pw_issue_list_issue_log_tv)
        val logTimeView: TextView = itemView.findViewById(R.id.pw_issue_list_last_issue_log_time_tv)
        val originView: TextView = itemView.findViewById(R.id.pw_issue_list_origin_tv)
        val providerLayout: LinearLayout = itemView.findViewById(R.id.pw_issue_list_provider_ll)
        val providerIconView: ImageView = itemView.findViewById(R.id.pw_issue_list_source_icon_iv)
        val providerNameView: TextView = itemView.findViewById(R.id.pw_issue_list_source_name_tv)
    }
}
