/*
 * Shows the team's non-admin members in a RecyclerView, with a search box that narrows the list.
 * onCreate wires up the search view, creates the adapter with an empty list, and then observes
 * MemberManager's member data. Each delivery replaces teamDataList and refreshes the adapter, and
 * each search filters that cached list and pushes the result to the same adapter. A mask view
 * appears when searching starts or a search finds nothing, and hides on cancel or when there are
 * matches.
 */
package prof.wang.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.adapter.TeamMainMemberAdapter
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.components.SearchView
import prof.wang.data.TeamMemberData
import prof.wang.issue2.MemberManager

class TeamSelectManagerActivity : ToolbarActivity() {

    var teamDataList: MutableList<TeamMemberData>? = null
    var teamMainMemberAdapter: TeamMainMemberAdapter? = null


    /**
     * A member matches when the key is a case-sensitive substring of its name, mobile or email,
     * and an empty key keeps every member. For example, the key "138" keeps a member whose mobile
     * contains "138" even if the name and email do not.
     */
    private fun searchTeamMember(key: String) {
        // Stays null until the first member list arrives, and the mask check below treats that the
        // same as no results.
        var dataList = teamDataList?.let { memberDatas ->
            return@let memberDatas.filter { teamData: TeamMemberData ->
                if (teamData.name!!.contains(key) || teamData.mobile!!.contains(key) || teamData.email!!.contains(key) || key.isEmpty()) {
                    return@filter true
                } else {
                    return@filter false
                }
            }
        }

        // The mask stays visible while there is nothing to show
        if (dataList == null || dataList.isEmpty()) {
            findViewById<View>(R.id.pw_select_mask).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.pw_select_mask).visibility = View.GONE
        }

        // An empty list is passed instead of null, so the adapter is cleared whenever nothing
        // matches.
        teamMainMemberAdapter?.refreshData(dataList?.toMutableList() ?: mutableListOf())
    }

    private fun getTeamMemberList() {
        MemberManager.INSTANCE
            .getMemberDatas(null, null)
            .observe(this, Observer<List<TeamMemberData>> { teamMembers ->
                val data: MutableList<TeamMemberData> = mutableListOf()

                for (teamMember in teamMembers) {
                    if (!teamMember.isAdmin) {
                        data.add(teamMember)
                    }
                }
                // Runs again on each update from MemberManager, replacing the list that later
                // searches filter. The team's admin (the current owner) is left out.
                this.teamDataList = data
                var myAdapter = teamMainMemberAdapter
                if (myAdapter != null) {
                    myAdapter.refreshData(teamDataList!!)
                }

            })
    }


    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.pw_select_manager_rv).layoutManager = LinearLayoutManager(this)
        val teamDataList = mutableListOf<TeamMemberData>()
        teamMainMemberAdapter = TeamMainMemberAdapter(0, teamDataList, this)
        findViewById<RecyclerView>(R.id.pw_select_manager_rv).adapter = teamMainMemberAdapter
    }

    private fun initView() {
        // Because the key is trimmed, a key of only spaces becomes empty and shows the whole list.
        findViewById<SearchView>(R.id.pw_search_member_sv).searchTextListener = { key, _ ->
            searchTeamMember(key.trim())
        }

        // The mask covers the list as soon as search starts, before any text is typed.
        findViewById<SearchView>(R.id.pw_search_member_sv).searchClickListener = {
            findViewById<View>(R.id.pw_select_mask).visibility = View.VISIBLE
        }
        findViewById<SearchView>(R.id.pw_search_member_sv).cancelListener = { view ->
            findViewById<View>(R.id.pw_select_mask).visibility = View.GONE

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_select_manager)
        title = getString(R.string.pw_select_manager_title)
        setDividersVisible(false)

        initView()
        initAdapter()
        getTeamMemberList()
    }

}
