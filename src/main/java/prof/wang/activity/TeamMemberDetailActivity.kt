/*
 * Shows one team member's details and lets the viewer call them, remove them, edit their remark or
 * toggle their system-admin role. onCreate reads the member and page flags from the launching
 * intent, fills the avatar, name, role tag, phone and email rows, then wires the click handlers
 * and the remark view. Removal and role changes go through asynchronous API calls whose results
 * update memberData, redraw the role tag and options menu, and post a change event on the
 * EventBus. The remark edit round-trips through RemarkActivity with request code 1, and
 * onActivityResult writes the returned text back into memberData.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import prof.wang.account.PWAccountManager
import prof.wang.api.PWHttpEngine as CloudCareApiClient
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.base.data.BaseData
import prof.wang.core.components.TeamInfoItem
import prof.wang.dialog.LoadDialog
import prof.wang.core.extra.formatMobile
import prof.wang.e.o.request.HttpEngine
import prof.wang.utils.DialogUtil.DialogHelper
import prof.wang.utils.Utils
import prof.wang.data.RemoveTeamMemberData
import prof.wang.data.Roles
import prof.wang.data.TeamMemberData
import prof.wang.data.TeamMemberListData
import prof.wang.data.UserData
import prof.wang.data.TeamData
import prof.wang.holders.BlankHolderB as TeamMemberChangeEvent
import prof.wang.issue2.PermissionChecker
import prof.wang.popup.PopMenuBottom
import prof.wang.util.ImageLoader
import prof.wang.util.ViewSelectUtils
import prof.wang.views.TeamMemberTagView

class TeamMemberDetailActivity : ToolbarActivity() {
    /**
     * Page mode from the intent: 4 (the default) hides the delete button and 3 shows it; any other
     * value leaves the button as the layout defines it.
     */
    var pageType: Int = 4

    /**
     * When false, the phone row still shows the number but its call button is hidden.
     */
    var canCall: Boolean = true

    var memberData: TeamMemberData? = null

    /**
     * Team and account are read from the account cache once, when the activity is constructed;
     * setRemarkView and onCreateOptionsMenu compare against these snapshots.
     */
    private var teamData: TeamData? = PWAccountManager.getTeamDataFromCache()
    private var userData: UserData? = PWAccountManager.getAccountInfoFromCache()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_team_transfer)
        setDividersVisible(false)
        setTitle("")

        memberData = intent.getSerializableExtra("member_key") as TeamMemberData
        pageType = intent.getIntExtra("type_page", 4)
        canCall = intent.getBooleanExtra("key_canCall", true)
        memberData?.let {
            // Members with memberRule 1 get a fixed drawable instead of a loaded avatar; everyone
            // else loads tags.pwAvatar, with an empty string passed when it is absent.
            if (it.memberRule == 1) {
                findViewById<ImageView>(R.id.pw_member_head_iv).setImageResource(R.drawable.pw_head_expert_max)
            } else {
                val pwAvatar: String? = it.tags?.pwAvatar
                findViewById<ImageView>(R.id.pw_member_head_iv).let { iv ->
                    ImageLoader.load(this, pwAvatar ?: "", iv)
                }
            }
        }
        findViewById<TextView>(R.id.pw_member_member_name).text = memberData?.name
        setLevel()

        // The phone and email texts are selectable for copying; the phone row's leading icon is
        // hidden.
        findViewById<TeamInfoItem>(R.id.pw_detail_call_tii).content.setTextIsSelectable(true)
        findViewById<TeamInfoItem>(R.id.pw_detail_call_tii).content.onlySelectCopy()
        findViewById<TeamInfoItem>(R.id.pw_detail_call_tii).setIconVisibility(View.GONE)
        if (canCall) {
            findViewById<TeamInfoItem>(R.id.pw_detail_call_tii).setGoBtnImage(R.drawable.pw_ic_call)
            findViewById<TeamInfoItem>(R.id.pw_detail_call_tii).setGoBtnVisibility(View.VISIBLE)
        } else {
            findViewById<TeamInfoItem>(R.id.pw_detail_call_tii).setGoBtnVisibility(View.GONE)
        }
        findViewById<TeamInfoItem>(R.id.pw_detail_email_tii).content.setTextIsSelectable(true)
        findViewById<TeamInfoItem>(R.id.pw_detail_email_tii).content.onlySelectCopy()
        findViewById<TeamInfoItem>(R.id.pw_detail_email_tii).content.setSingleLine()
        // An empty or missing mobile hides the whole phone row; otherwise the number is shown
        // through formatMobile, while callMember dials the raw value.
        if (memberData?.mobile.isNullOrEmpty()) {
            findViewById<FrameLayout>(R.id.pw_detail_call_tii).visibility = View.GONE
        } else {
            findViewById<TeamInfoItem>(R.id.pw_detail_call_tii).setContent(memberData?.mobile?.formatMobile() ?: "")
        }

        if (memberData?.email.isNullOrEmpty()) {
            findViewById<FrameLayout>(R.id.pw_detail_email_tii).visibility = View.GONE
        } else {
            // 邮箱为字符串 "null" 时隐藏
            if (memberData?.email.equals("null")) {
                findViewById<FrameLayout>(R.id.pw_detail_email_tii).visibility = View.GONE
            } else {
                findViewById<TeamInfoItem>(R.id.pw_detail_email_tii).setContent(memberData?.email?: "")

            }
        }

        findViewById<Button>(R.id.pw_detail_delete_btn).let {
            // Applies the shared pressed-state background to the delete button before its
            // visibility is decided by pageType.
            ViewSelectUtils.Companion(null).applySelectBackground(this@TeamMemberDetailActivity, it)
        }
        when (pageType) {
            4 -> findViewById<Button>(R.id.pw_detail_delete_btn).visibility = View.GONE
            3 -> findViewById<Button>(R.id.pw_detail_delete_btn).visibility = View.VISIBLE
        }

        // initEvent must run after the views are set up; setRemarkView runs last because it
        // depends on memberData, teamData and userData all being in place.
        initEvent()
        setRemarkView()
    }

    private fun initEvent() {
        findViewById<TeamInfoItem>(R.id.pw_detail_call_tii).setOnGoClickListener { _ ->
            callMember()
        }

        findViewById<Button>(R.id.pw_detail_delete_btn).setOnClickListener {
            deleteMember()
        }

        // Opens RemarkActivity with the member; request code 1 is what onActivityResult checks
        // for.
        findViewById<TextView>(R.id.pw_remark_set).setOnClickListener {
            val intent = Intent(this, RemarkActivity::class.java)
            intent.putExtra("member", memberData)
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Picks the role tag in priority order: isAdmin gives tag 0, then memberRule 1 gives tag 3,
     * then a non-null memberIsSystemAdmin() result is passed to setTeamRole, and otherwise tag 2.
     * Called again after a role change so the tag follows the refreshed memberData.
     */
    private fun setLevel() {
        val memberLevel = memberData?.memberIsSystemAdmin()
        if (memberData?.isAdmin == true) {
            findViewById<TeamMemberTagView>(R.id.pw_member_tag_tv).setTagType(0)
        } else {
            if (memberData?.memberRule == 1) {
                findViewById<TeamMemberTagView>(R.id.pw_member_tag_tv).setTagType(3)
            } else if (memberLevel != null) {
                findViewById<TeamMemberTagView>(R.id.pw_member_tag_tv).setTeamRole(memberLevel)

            } else {
                findViewById<TeamMemberTagView>(R.id.pw_member_tag_tv).setTagType(2)
            }
        }
    }

    private fun setRemarkView(){
        // The remark is editable only if the viewer is the team admin, is looking at themselves,
        // or has the team-account admin permission, and also the member's memberRule is not 1 and
        // the team type is "multiAccount".
        if (teamData?.isAdmin == true || userData?.id == memberData?.id
                || PermissionChecker.INSTANCE.hasTeamAccountAndAdmin(teamData?.permissions)) {
            // Read-only case for permitted viewers: an existing note is shown in the accent
            // colour, and an empty note hides the view entirely.
            if (memberData?.memberRule == 1 || teamData?.type != "multiAccount") {
                findViewById<TextView>(R.id.pw_remark_set).isEnabled = false
                val hasRemark = !memberData?.inTeamNote.isNullOrEmpty()
                findViewById<TextView>(R.id.pw_remark_set).apply {
                    if (hasRemark) {
                        setTextColor(ContextCompat.getColor(this@TeamMemberDetailActivity, R.color.colorAccent))
                        text = (memberData?.inTeamNote)
                    }else{
                        text = ("")
                        visibility = (View.GONE)
                    }
                }
            } else {
                // Editable case: the text shows the note or the "set remark" prompt, and colour
                // and trailing edit icon switch between active and normal styles depending on
                // whether a note exists.
                findViewById<TextView>(R.id.pw_remark_set).isEnabled = true
                val hasRemark = !memberData?.inTeamNote.isNullOrEmpty()
                findViewById<TextView>(R.id.pw_remark_set).apply {
                    if (hasRemark) {
                        setTextColor(ContextCompat.getColor(this@TeamMemberDetailActivity, R.color.colorAccent))
                    } else {
                        setTextColor(ContextCompat.getColor(this@TeamMemberDetailActivity, R.color.pw_main_tab_text_normal))
                    }
                }
                val drawable = if (hasRemark) {
                    ContextCompat.getDrawable(this@TeamMemberDetailActivity, R.drawable.pw_ic_edit_active)
                } else {
                    ContextCompat.getDrawable(this@TeamMemberDetailActivity, R.drawable.pw_icon_edit)
                }

                findViewById<TextView>(R.id.pw_remark_set).text = if (hasRemark) {
                    memberData?.inTeamNote
                } else {
                    getString(R.string.pw_remark_set_remark)
                }
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size here; without bounds the icon would not appear.
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                }
                findViewById<TextView>(R.id.pw_remark_set).setCompoundDrawables(null, null, drawable, null)
            }
        } else {
            // Viewer lacks permission: same read-only display as above, with the view disabled.
            findViewById<TextView>(R.id.pw_remark_set).isEnabled = false
            val hasRemark = !memberData?.inTeamNote.isNullOrEmpty()
            findViewById<TextView>(R.id.pw_remark_set).apply {
                if (hasRemark){
                    setTextColor(ContextCompat.getColor(this@TeamMemberDetailActivity, R.color.colorAccent))
                    text = (memberData?.inTeamNote)
                }else{
                    text = ("")
                    visibility = (TextView.GONE)
                }
            }
        }

    }


    private fun callMember() {
        Utils.sendCall(this@TeamMemberDetailActivity, memberData?.mobile ?: "")
    }

    /**
     * Shows a bottom confirmation menu anchored on the delete button; only the confirm action
     * triggers removeMember, and cancel does nothing.
     */
    private fun deleteMember() {
        val deleteLeftMenu = findViewById<Button>(R.id.pw_detail_delete_btn)
        val popMenu = PopMenuBottom(this, deleteLeftMenu)
        popMenu.setTipText(getString(R.string.pw_team_remove_tip))
        popMenu.setCancelText(getString(R.string.pw_team_cancel))
        popMenu.addSubButtonAtStart(getString(R.string.pw_team_sure_delete), ContextCompat.getColor(this, R.color.pw_personal_verification_code_error))
        popMenu.show()
        popMenu.setOnClickItemListener(object : PopMenuBottom.OnOnClickItemListener {
            override fun onCancel() {

            }

            override fun onConfirm() {
                removeMember(memberData?.id!!)
            }
        })
    }

    /**
     * Shows a loading dialog and sends the remove request; addRequest registers the call with the
     * activity.
     */
    private fun removeMember(accountId: String) {
        val dialogHelper = LoadDialog(this@TeamMemberDetailActivity)
        dialogHelper.showLoadDialog()
        addRequest(CloudCareApiClient.INSTANCE.removeTeamMember(accountId).executeAsync(object :
                HttpEngine.DataListener<RemoveTeamMemberData> {
            override fun onData(code: Int, response: RemoveTeamMemberData) {
                // A 200 response counts as success only when accountIdsNotInTeam is non-null; a
                // null list shows the failure dialog.
                if (response.code == 200) {
                    if (response.accountIdsNotInTeam == null) {
                        // 删除失败
                        dialogHelper.showFailDialog(getString(R.string.pw_team_remove_fail)) {}
                    } else {
                        // After the success dialog, listeners are told the member list changed and
                        // this screen closes.
                        dialogHelper.showSuccessDialog(getString(R.string.pw_team_remove_success)) {
                            EventBus.getDefault().post(TeamMemberChangeEvent())
                            finish()
                        }
                    }
                } else {
                    // These two error codes are handled like a successful removal, with the same
                    // event and finish; any other error shows the server's errorMsg.
                    if (response.errorCode == "home.account.notTheSameTeam" || response.errorCode == "home.auth.noSuchAccount") {
                        dialogHelper.showSuccessDialog(getString(R.string.pw_team_remove_success)) {
                            EventBus.getDefault().post(TeamMemberChangeEvent())
                            finish()
                        }
                    } else {
                        dialogHelper.showToastDialog(response.errorMsg) {}
                    }
                }
            }
        }, RemoveTeamMemberData::class, -1))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The manager menu appears only for a team admin viewing someone other than themselves;
        // its title offers "cancel manager" when memberIsSystemAdmin() is non-null and "set
        // manager" otherwise.
        if (teamData?.isAdmin == true && userData?.id != memberData?.id) {
            menuInflater.inflate(R.menu.pw_menu_manager, menu)
            menu.findItem(R.id.pw_team_manager).title = getString(if (memberData?.memberIsSystemAdmin() != null) R.string.pw_member_detail_cancel_manager else R.string.pw_member_detail_set_manager)
        }
        return super.onCreateOptionsMenu(menu)
    }

    companion object {}

    /**
     * Request code 1 matches the remark launch in initEvent; the "name" extra becomes the new
     * inTeamNote and the remark view is redrawn from it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val remark = data?.getStringExtra("name")
            memberData?.inTeamNote = remark
            setRemarkView()
        }
    }

    /**
     * isRemove true sends operation "remove", otherwise "add", for the single SYSTEM_ADMIN role
     * entry.
     */
    private fun modifyAccountRoles(accountID: String, isRemove: Boolean) {
        val operation = if (isRemove) {
            "remove"
        } else {
            "add"
        }

        // Backing out of the progress dialog cancels the request registered under the "modify"
        // tag, the same tag passed to putRequest below.
        val dialogHelper = DialogHelper.createDialogCancelByBack(this, {
            cancelRequest("modify")
        })

        val roles = arrayListOf(
                mapOf("id" to Roles.SYSTEM_ADMIN.id, "operation" to operation)
        )

        putRequest("modify", CloudCareApiClient.INSTANCE.modifyTeamAccountRoles(accountID, roles, null)
                .executeAsync(object : HttpEngine.DataListener<BaseData> {
                    override fun onData(code: Int, data: BaseData) {
                        // The listener is typed for BaseData, but the request is made for
                        // TeamMemberListData, so the result is cast to read teamList.
                        data as TeamMemberListData
                        dialogHelper.dismissDialog()
                        // On 200, the first returned member replaces memberData when the list is
                        // non-empty; then the tag is redrawn and invalidateOptionsMenu makes
                        // onCreateOptionsMenu recompute the menu title. Non-200 responses only
                        // dismiss the dialog.
                        if (data.code == 200) {
                            data.teamList?.let { list ->
                                if (!list.isNullOrEmpty()) {
                                    memberData = list.first()
                                }
                            }
                            setLevel()
                            invalidateOptionsMenu()
                            EventBus.getDefault().post(TeamMemberChangeEvent())
                        }
                    }
                }, TeamMemberListData::class, -1))

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.pw_team_manager -> {
                // Toggles the role: a member whose memberIsSystemAdmin() is non-null gets isRemove
                // true and is demoted, and a member whose result is null is promoted with "add".
                modifyAccountRoles(memberData?.id ?: "", memberData?.memberIsSystemAdmin() != null)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
