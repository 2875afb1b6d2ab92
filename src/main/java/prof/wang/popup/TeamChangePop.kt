/*
 * Shows a drop-down list of the user's teams from the account cache, marks the current team, and
 * switches teams when another row is tapped. show() fills the shared teamList, builds a
 * TeamAdapter over it, and starts an async refresh whose callback reloads the issue counts and
 * redraws every row. Dismissing the popup calls onStart on that pending request. switchTeam shows
 * a back-cancellable loading dialog around the account switch call.
 */
package prof.wang.popup

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import prof.wang.account.PWAccountManager
import prof.wang.activity.TeamManagerActivity
import prof.wang.e.o.request.StateCallback as CancelableRequest
import prof.wang.core.components.MyCheckBox
import prof.wang.core.extra.setMaxLengthEllipsis
import prof.wang.utils.DialogUtil
import prof.wang.data.TeamCount
import prof.wang.data.TeamData
import prof.wang.views.setCompatibleBg

/**
 * 切换团队的下拉弹窗
 */
class TeamChangePop(private val context: Activity,
                    parentView: View,
                    val showIssueCount: Boolean) :
        OutSideTouchableDropMenuPopBase(context, parentView, R.layout.pw_pop_team_change) {
    /**
     * The same list object is handed to each new TeamAdapter, which appends the create-team row to
     * it, so show() clears it before refilling whenever the cache has a list.
     */
    private val teamList = mutableListOf<TeamData>()
    private var teamData: TeamData? = null
    /**
     * Per-team counts keyed by team id; rows with no entry fall back to zero.
     */
    private var teamIssueCount: HashMap<String, TeamCount>? = null
    /**
     * Kept so the dismiss listener can reach the refresh request started by the latest show()
     * call.
     */
    var requestIssueCount: CancelableRequest? = null

    /**
     * 展示
     */
    fun show(dismissEvent: () -> Unit) {
        // Refreshed before the guard below, so even a skipped call updates which team counts as
        // current.
        teamData = PWAccountManager.getTeamDataFromCache()

        // Ignores any call arriving less than 300 ms after the last dismissal.
        if (System.currentTimeMillis() - this.getPopDismissTime() < 300) {
            return
        }
        val recyclerView = contentView.findViewById(R.id.pw_team_change_team_rv) as RecyclerView
        recyclerView.setHasFixedSize(true)
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
        dividerBuilder.color(ContextCompat.getColor(context, R.color.pw_divider_line_color))
        dividerBuilder.size(1)
        // The RecyclerView is reused across calls, so the divider is added only once; otherwise
        // every show() would stack another one.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(dividerBuilder.build())
        }
        recyclerView.layoutManager = LinearLayoutManager(context)

        (PWAccountManager.getTeamListFromCache())?.teamDataList?.let { it ->
            teamList.clear()
            teamList.addAll(it)
        }

        // The singleAccount entry is shown under the localized "my team" label instead of its
        // stored name.
        teamList.forEach {
            if (it.type == "singleAccount") {
                it.name = context.getString(R.string.pw_team_my_team)
            }
        }
        teamIssueCount = PWAccountManager.getTeamIssueCount()

        recyclerView.adapter = TeamAdapter(teamList)
        contentView.setOnClickListener {
            this.getPop().dismiss()
        }

        prepareShow()
        setDismissListener {
            dismissEvent()
            // onStart is the same call switchTeam makes when the loading dialog is closed by back,
            // per its comment.
            requestIssueCount?.onStart()
        }
        // When the refresh finishes, the counts are read again from the account manager and all
        // rows are rebound.
        requestIssueCount = PWAccountManager.fetchTeamListInfoAsync {
            teamIssueCount = PWAccountManager.getTeamIssueCount()
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 切换到所选团队，按返回键关闭加载框时同时取消切换请求
     */
    private fun switchTeam(data: TeamData) {
        var request: CancelableRequest? = null
        // The lambda reads request when back is pressed, after the assignment below has run, so it
        // sees the live request.
        val dialog = DialogUtil.createDialogCancelByBack(context, {
            request?.onStart()
        })
        // The dialog is closed on both outcomes; only a failure shows msg as a toast.
        request = PWAccountManager.switchTeam(data.id ?: "") { success, msg ->
            dialog.dismissDialog(false)
            if (!success) {
                DialogUtil.showToast(msg)
            }
        }
    }

    /**
     * Rows are the cached teams followed by one create-team row, which is always last.
     */
    inner class TeamAdapter(
            private val teamDatas: MutableList<TeamData>) :
            RecyclerView.Adapter<ItemViewHolder>() {
        var selectPosition: Int

        /**
         * The loop does not break, so if two entries share the current id the later index wins;
         * with no match selectPosition stays -1 and no row is checked.
         */
        init {
            selectPosition = -1
            for (i in 0 until teamDatas.size) {
                if (teamDatas[i].id == teamData?.id) {
                    selectPosition = i
                }
            }
            //在团队列表里添加一个【创建团队】菜单项。
            teamDatas.add(TeamData.createCreateTeamData())
        }

        override fun getItemCount() = teamDatas.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val itemData = teamDatas[position]
            holder.selectBox.mustSelect = true
            // The create-team row hides the checkbox and uses smaller, muted text.
            if (itemData.id == "createData") {
                holder.teamName.text = itemData.name
                holder.teamName.textSize = 14f
                holder.teamName.setTextColor(
                        ContextCompat.getColor(context, R.color.pw_message_time_color))
                holder.selectBox.visibility = View.GONE
            } else {
                // The call-me label needs all three: showIssueCount, a count entry for this id,
                // and atCount above zero; for example atCount 2 shows it, a missing entry hides
                // it.
                val issueCount = teamIssueCount?.get(itemData.id)?.atCount ?: 0
                holder.teamCallMeTv.visibility = if (showIssueCount
                        && teamIssueCount?.containsKey(itemData.id) == true
                        && issueCount > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                holder.teamName.text = itemData.name
                holder.teamName.textSize = 15f
                holder.selectBox.visibility = View.VISIBLE
                if (selectPosition == position) {
                    holder.teamName.setTextColor(
                            ContextCompat.getColor(context, R.color.colorAccent))
                    holder.selectBox.isChecked = true
                } else {
                    holder.teamName.setTextColor(ContextCompat.getColor(
                            context, R.color.pw_page_title_color))
                    holder.selectBox.isChecked = false
                }
            }

            holder.teamName.setMaxLengthEllipsis(22)
            // Issue text appears only on unselected team rows; the last index is the create-team
            // row. With showIssueCount true and no count entry, the row shows the string formatted
            // with "0".
            val issueStr = if (selectPosition != position && position != teamDatas.size - 1 && showIssueCount) {
                if (teamIssueCount?.containsKey(itemData.id) == true) {
                    context.getString(R.string.pw_team_switch_issue, teamIssueCount?.get(itemData.id)?.issueCount)
                } else {
                    context.getString(R.string.pw_team_switch_issue, "0")
                }
            } else {
                ""
            }

            holder.issueCount.text = issueStr

            holder.itemView.setOnClickListener {
                // The popup closes first on every tap, before navigating or switching.
                this@TeamChangePop.getPop()?.dismiss()
                if (itemData.id == "createData") {
                    //跳转到团队管理界面
                    val intent = Intent(context, TeamManagerActivity::class.java)
                    intent.putExtra("create_or_upgrade", 3)
                    context.startActivity(intent)
                } else {
                    // An already-checked row switches nothing.
                    if(holder.selectBox.isMyChecked){
                        return@setOnClickListener
                    }
                    holder.selectBox.isChecked = selectPosition == position
                    notifyDataSetChanged()
                    // selectPosition is updated before switchTeam is called, so the highlight
                    // moves even if the switch later fails.
                    selectPosition = position
                    switchTeam(itemData)
                }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(
                    R.layout.pw_pop_rv_team_change, viewGroup, false)
            val holder = ItemViewHolder(itemView)
            setCompatibleBg(holder)
            return holder
        }
    }

    /**
     * View lookups run once per inflated row and are reused on each bind.
     */
    inner class ItemViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        val teamName = itemView.findViewById(R.id.pw_team_name_tv) as TextView
        val teamCallMeTv = itemView.findViewById(R.id.pw_team_call_me_tv) as TextView
        val selectBox = itemView.findViewById<MyCheckBox>(R.id.pw_team_select_cb)
        val issueCount = itemView.findViewById<TextView>(R.id.pw_team_issue_count_tv)
    }
}
