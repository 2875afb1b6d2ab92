/*
 * Shows a day-grouped timeline of issue log entries in a RecyclerView, with a sticky date header
 * over each day. Rows share a header when getHeaderId gives them the same day-start value, and the
 * sticky header adapter binds a week-and-date label for that day. getItemViewType refines the base
 * class's type 0 into issue rows (1) or no-data rows (2), depending on whether the entry has an
 * id. onBindNormalHolder fills each issue row with its title, time, status line, alive label,
 * level icon and day-connecting line.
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
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.wangjiao.prof.wang.R
import prof.wang.account.PWAccountManager
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.utils.Utils
import prof.wang.core.views.IntListener as RecyclerItemClickListener
import prof.wang.data.CalendarIssueItemData
import prof.wang.data.IssueLevel
import prof.wang.data.IssueLogSubType
import prof.wang.data.IssueLogType
import prof.wang.data.IssueStatus

class IssueCalendarAdapter(datas: MutableList<CalendarIssueItemData>, private val mContext: Context, private val recyclerItemClickListener: RecyclerItemClickListener) :
    BaseHeaderFooterViewAdapter<CalendarIssueItemData>(datas), StickyRecyclerHeadersAdapter<IssueCalendarAdapter.CalendarIssueHeaderViewHolder> {

  /**
   * The header id is the value Utils.getDayStartTime gives for the row's createTime. Entries
   * created at 09:00 and 17:30 on the same day therefore get equal ids and share one header.
   * Positions at or past mDatas.size get -1.
   */
  override fun getHeaderId(position: Int): Long {
    if (position < mDatas.size) {
      val timeItem = mDatas.get(position)
      val startTime = Utils.getDayStartTime(timeItem.createTime)
      return startTime
    }
    return -1;
  }

  override fun onCreateHeaderViewHolder(parent: ViewGroup?): CalendarIssueHeaderViewHolder {
    return CalendarIssueHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pw_issue_calendar_item_header, parent, false))
  }

  /**
   * The header text comes from the first entry of the group, and a null createTime is passed as
   * "0".
   */
  override fun onBindHeaderViewHolder(holder: CalendarIssueHeaderViewHolder?, position: Int) {
    val timeItem = mDatas.get(position)
    holder?.headView!!.text = Utils.getWeeKAndDate(timeItem.createTime ?: "0")
  }

  /**
   * Only viewType 1 inflates the issue layout; every other type, including the no-data type 2,
   * gets the no-data layout.
   */
  override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    var holder: RecyclerView.ViewHolder
    if (viewType == 1) {
      holder = CalendarIssueViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pw_issue_calendar_item, parent, false))
    } else {
      holder = CalendarIssueNoDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pw_rv_calendar_no_data, parent, false))
    }
    return holder
  }

  /**
   * Rows are reclassified only when the base class reports 0; any other base type is returned
   * unchanged.
   */
  override fun getItemViewType(position: Int): Int {
    var baseType = super.getItemViewType(position)
    if (baseType == 0) {
      val data = mDatas.get(getRealPosition(position));
      var id = data.id;
      // An entry whose id is null or empty is treated as a no-data placeholder rather than a real
      // issue log.
      if (id.isNullOrEmpty()) {
        baseType = 2; // no-data item
      } else {
        baseType = 1; // issue item
      }
    }
    return baseType;
  }

  override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is CalendarIssueViewHolder) {
      val data = mDatas.get(position)
      // The listener reads adapterPosition at click time rather than capturing position, so it
      // reports the row's current place after items are inserted or removed.
      holder.itemView.setOnClickListener{
        recyclerItemClickListener.onChanged(holder.adapterPosition)
      }
      // The title uses renderTextTitle when it is non-empty and falls back to title otherwise.
      // When issueItemData is null, the title view keeps whatever text it already had.
      data.issueItemData?.let{item->
        if (item.renderTextTitle.isNullOrEmpty()) {
          holder.titleView.text = item.title
        } else {
          holder.titleView.text = item.renderTextTitle
        }
      }
      // The time shows as HH:mm, and a null createTime is converted from "0".
      holder.timeView.text = Utils.formatTime(Utils.getMsSecondsDateline(data.createTime ?: "0"), "HH:mm")

      val subTypeText = getIssueStatus(data)
      // An empty status string hides the status view entirely, so the row collapses instead of
      // showing a blank line.
      if (subTypeText.isEmpty()) {
        holder.statusView.visibility = View.GONE
      } else {
        holder.statusView.visibility = View.VISIBLE
        holder.statusView.text = subTypeText
      }

      // Statuses other than recovered or created clear the label text but leave its previous text
      // color in place.
      val status = data.issueItemData?.status
      if (status == IssueStatus.RECOVERED.value) {
        holder.aliveView.text = mContext.getString(R.string.pw_issue_list_fixed)
        holder.aliveView.setTextColor(ContextCompat.getColor(mContext, R.color.pw_issue_list_color_recovered))
      } else if (status == IssueStatus.CREATED.value) {
        holder.aliveView.text = mContext.getString(R.string.pw_issue_list_active)
        holder.aliveView.setTextColor(ContextCompat.getColor(mContext, R.color.pw_issue_list_color_active))
      } else {
        holder.aliveView.text = ""
      }

      // Any level other than danger or warning, including a null level, shows the info icon.
      val level = data.issueItemData?.level
      if (level == IssueLevel.DANGER.value) {
        holder.iconView.setImageResource(R.drawable.pw_calendar_isuue_mark_danger)
      } else if (level == IssueLevel.WARNING.value) {
        holder.iconView.setImageResource(R.drawable.pw_calendar_isuue_mark_warning)
      } else {
        holder.iconView.setImageResource(R.drawable.pw_calendar_isuue_mark_info)
      }
      // The vertical line is drawn only when the next row exists and falls on the same day. For
      // example, if rows 3 and 4 share a day and row 5 does not, the line shows on row 3 and is
      // hidden on row 4, ending the day's chain.
      if (position + 1 < itemCount && getHeaderId(position) == getHeaderId(position + 1)) {
        holder.leftLineView.visibility = View.VISIBLE
      } else {
        holder.leftLineView.visibility = View.GONE
      }
    } else if (holder is CalendarIssueNoDataViewHolder) {
      holder.dataView.text = mContext.getString(R.string.pw_calendar_issue_no)
    }
  }

  /**
   * Builds the status line for an entry. A business-point expert-group update is checked first and
   * takes priority; otherwise the text is chosen by subType, and unmatched subtypes fall through
   * to getStringBySubType.
   */
  private fun getIssueStatus(data: CalendarIssueItemData): String {
    if (data.type == IssueLogType.BIZ_POINT.value && data.subType == IssueLogSubType.UPDATE_EXPERT_GROUPS.value &&
        !data.expertGroup.isNullOrEmpty()) {
      // The name stays empty when the expert cache is null or has no matching group. If several
      // entries match, the last one wins.
      var expertName = ""
      with(PWAccountManager.getExpertsConstInfoFromCache()) {
        this?.datas?.forEach {
          if (it.expertGroup == data.expertGroup) {
            expertName = it.name
          }
        }
      }
      return mContext.getString(R.string.pw_issue_detail_keypoint_issue_expert_join_in_format, expertName)
    }
    if (data.subType == IssueLogSubType.ISSUE_TICKET_REOPENED.value ||
        data.subType == IssueLogSubType.ISSUE_TICKET_SUBMITTED.value) {
      return getStringBySubType(data.subType)
    } else if (data.subType == IssueLogSubType.ISSUE_LEVEL_CHANGED.value) {
      return mContext.getString(R.string.pw_issue_level_change)
    } else if (data.subType == IssueLogSubType.MARK_TOOK_OVER.value) {
      return mContext.getString(R.string.pw_issue_list_mark_took_over_format, data.originInfoAccountName)
    } else if (data.subType == IssueLogSubType.MARK_RECOVERED.value) {
      return mContext.getString(R.string.pw_issue_list_recovered_format, data.originInfoAccountName)
    } else if (data.subType == IssueLogSubType.ISSUE_FIXED.value) {
      return mContext.getString(R.string.pw_issue_list_fixed_format, data.originInfoAccountName)
    } else if (data.subType == IssueLogSubType.ISSUE_CANCEL_ASSIGN.value) {
      return mContext.getString(R.string.pw_issue_list_cancel_assign_format, data.originInfoAccountName)
    } else if (data.subType == IssueLogSubType.ISSUE_ASSIGNED.value) {
      return mContext.getString(R.string.pw_issue_list_assign_to_format, data.originInfoAccountName, data.assignAccountName)
    } else if (data.subType == IssueLogSubType.ISSUE_TOOK_OVER.value) {
      return mContext.getString(R.string.pw_issue_list_took_over)
    } else if (data.subType == IssueLogSubType.ISSUE_CANCEL_TAKING_OVER.value) {
      return mContext.getString(R.string.pw_issue_list_cancel_taking_over)
    } else if (data.subType == IssueLogSubType.ISSUE_CHILD_ADDED.value) {
      // A child-added entry shows the child issue's title, or an empty string, which hides the
      // status view.
      return data.childIssueTitle ?: ""
    } else {
      return getStringBySubType(data.subType)
    }
  }

  /**
   * Only the created, recovered and expired subtypes map to text here; every other subtype,
   * including null, gives an empty string.
   */
  private fun getStringBySubType(subType: String?): String {
    return when (subType) {
      IssueLogSubType.ISSUE_CREATED.value -> mContext.getString(R.string.pw_issue_detail_keypoint_issue_created)
      IssueLogSubType.ISSUE_RECOVERED.value -> mContext.getString(R.string.pw_calendar_issue_recovered)
      IssueLogSubType.ISSUE_EXPIRED.value -> mContext.getString(R.string.pw_calendar_issue_expired)
      else -> ""
    };
  }

  /**
   * Each view is looked up once, when the holder is created. A cast fails at that point if the
   * inflated layout lacks the id.
   */
  class CalendarIssueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconView = itemView.findViewById<View>(R.id.pw_issue_calendar_left_iv) as ImageView
    val leftLineView = itemView.findViewById<View>(R.id.pw_issue_calendar_left_line_v) as View
    val statusView = itemView.findViewById<View>(R.id.pw_issue_calendar_issue_status_tv) as TextView
    val timeView = itemView.findViewById<View>(R.id.pw_issue_calendar_issue_time_tv) as TextView
    val titleView = itemView.findViewById<View>(R.id.pw_issue_calendar_issue_title_tv) as TextView
    val aliveView = itemView.findViewById<View>(R.id.pw_issue_calendar_issue_alive_tv) as TextView
    val layout = itemView.findViewById<View>(R.id.pw_issue_calendar_content_ll) as LinearLayout
  }

  class CalendarIssueNoDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val dataView = itemView.findViewById<View>(R.id.pw_issue_calendar_data_tv) as TextView
  }

  /**
   * Holds the single text view that onBindHeaderViewHolder fills with the day's label.
   */
  class CalendarIssueHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headView = itemView.findViewById<View>(R.id.pw_issue_calendar_head_tv) as TextView
  }

  companion object

}
