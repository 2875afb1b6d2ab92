/*
 * Lets the user pick who to mention in a discussion from a list with the team's service-provider
 * experts first and then the members from MemberManager. Each time the member LiveData emits, the
 * observer rebuilds that list, clears every member's isCheck flag and refreshes the choice bar. In
 * single-choice mode a tap returns that one entry at once. The menu item flips multiChoice, after
 * which taps only refresh the bar and the confirm button returns the checked entries. Both paths
 * end in finishWith, which sets RESULT_OK and finishes.
 */
package prof.wang.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.wangjiao.prof.wang.R
import prof.wang.account.PWAccountManager
import prof.wang.activity2.ToolbarActivity
import prof.wang.data.TeamMemberData
import prof.wang.issue2.MemberManager
import prof.wang.views.RemindMemberListView

/**
 * 讨论中 @ 成员：列出团队的服务商专家与成员（不含自己）。单选时点一人即返回；菜单切到多选后勾选，
 * 点确定返回所选。结果以 RESULT_OK 返回，extra remind_members 为 ArrayList<TeamMemberData>。
 */
class RemindMemberActivity : ToolbarActivity() {

    private lateinit var listView: RemindMemberListView
    private var multiChoice = false
    private var multiItem: MenuItem? = null
    /**
     * Members from the latest LiveData emission; each emission replaces the list rather than
     * merging into it.
     */
    private var members: List<TeamMemberData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_remind_member)
        setTitle(R.string.pw_issue_chat_remind_title)

        listView = RemindMemberListView(this) { position -> onMemberClick(position) }
        listView.attachTo(findViewById<FrameLayout>(R.id.pw_remind_member_content_fl))

        findViewById<Button>(R.id.pw_remind_confirm_btn).setOnClickListener {
            // Reads isCheck from the adapter's current list, so checked experts are returned as
            // well as members; with nothing checked the tap does nothing.
            val checked = currentList().filter { it.isCheck }
            if (checked.isNotEmpty()) {
                finishWith(ArrayList(checked))
            }
        }

        // Fires again whenever the member data changes, so the list is rebuilt and checks made so
        // far are dropped.
        MemberManager.INSTANCE.getMemberDatas(null, null).observe(this, Observer<List<TeamMemberData>> { datas ->
            members = datas ?: ArrayList()
            // Only members are reset here; expert entries come from new createExpertData calls on
            // each rebuild.
            members.forEach { it.isCheck = false }
            listView.setData((expertMembers() + members).toMutableList())
            updateChoiceBar()
        })
    }

    /** 团队开通的服务商的专家 */
    private fun expertMembers(): List<TeamMemberData> {
        // Returns an empty list when the team tags or the provider data are missing from the
        // cache; providers whose name lookup gives null are skipped by mapNotNull.
        val isps = PWAccountManager.getTeamDataFromCache()?.tags?.isps ?: return emptyList()
        val ispsData = PWAccountManager.getIspsDataFromCache() ?: return emptyList()
        return isps.mapNotNull { isp -> ispsData.getISPName(isp)?.let { TeamMemberData.createExpertData(it) } }
    }

    /**
     * Adapter contents as last set, or an empty list while there is no adapter.
     */
    private fun currentList(): List<TeamMemberData> = listView.adapter?.getMDatas() ?: emptyList()

    private fun onMemberClick(position: Int) {
        val list = currentList()
        // Ignores positions outside the current list, such as a click that arrives after the list
        // shrank.
        if (position < 0 || position >= list.size) {
            return
        }
        if (multiChoice) {
            // Multi-choice taps never finish; the bar is recomputed from the isCheck flags as they
            // stand.
            updateChoiceBar()
        } else {
            finishWith(arrayListOf(list[position]))
        }
    }

    private fun updateChoiceBar() {
        val checked = currentList().filter { it.isCheck }
        findViewById<View>(R.id.pw_remind_multi_choice_ll).visibility = if (multiChoice) View.VISIBLE else View.GONE
        // Joins the checked names with the Chinese enumeration comma; a null name becomes an empty
        // string.
        findViewById<TextView>(R.id.pw_remind_multi_choice_remind_tv).text = checked.joinToString("、") { it.name ?: "" }
        val confirm = findViewById<Button>(R.id.pw_remind_confirm_btn)
        confirm.isEnabled = checked.isNotEmpty()
        // With two entries checked the label uses the format string with 2; with none it falls
        // back to the plain label and the button is disabled.
        confirm.text = if (checked.isEmpty()) getString(R.string.pw_issue_chat_remind_confirm)
        else getString(R.string.pw_issue_chat_remind_confirm_format, checked.size)
    }

    private fun finishWith(list: ArrayList<TeamMemberData>) {
        val intent = Intent()
        intent.putExtra("remind_members", list)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pw_menu_remind_member, menu)
        multiItem = menu.findItem(R.id.pw_menu_remind_member_multi_choice)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.pw_menu_remind_member_multi_choice) {
            // Leaving multi-choice clears every check, so single-choice taps start clean and the
            // bar counts zero.
            multiChoice = !multiChoice
            item.setTitle(if (multiChoice) R.string.pw_cancel else R.string.pw_issue_chat_remind_multi_choice)
            if (!multiChoice) {
                currentList().forEach { it.isCheck = false }
            }
            listView.updateEmptyView(multiChoice)
            updateChoiceBar()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
