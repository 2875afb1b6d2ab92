/*
 * Runs the team tab. onViewCreated registers for EventBus, wires the entry clicks and calls
 * refreshTeam. refreshTeam reads the cached team, shows or hides the personal and admin sections,
 * builds a member adapter and observes MemberManager's member LiveData. It then asks MemberManager
 * to fetch, and each emission of the LiveData is sorted and shown by showMembers. Equity, removal
 * and the unread count come from async requests registered under string tags with
 * collectFinalCancelRequests. Team-change events rerun refreshTeam, and member-change events only
 * refetch members. The EventBus registration and the LiveData observer are both undone in
 * onDestroyView.
 */
package prof.wang.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import prof.wang.account.PWAccountManager
import prof.wang.activity.NotifyListActivity
import prof.wang.activity.PersonalMyMessageActivity
import prof.wang.activity.TeamInvitationActivity
import prof.wang.activity.TeamManagerActivity
import prof.wang.adapter.EquityAdapter
import prof.wang.adapter.TeamMainMemberAdapter
import prof.wang.api.PWHttpEngine
import prof.wang.core.components.CheckableTextView
import prof.wang.core.views.TextRangeListener
import prof.wang.data.ContentReturnData
import prof.wang.data.RemoveTeamMemberData
import prof.wang.data.TeamData
import prof.wang.data.TeamMemberData
import prof.wang.data.TeamProductData
import prof.wang.dialog.ConfirmPopup
import prof.wang.e.o.request.HttpEngine
import prof.wang.eventbus.ChangeTeamRefreshDataEvent
import prof.wang.holders.BlankHolderB as TeamMemberChangeEvent
import prof.wang.issue2.MemberManager
import prof.wang.issue2.PermissionChecker
import prof.wang.utils.DialogUtil

/**
 * 团队页（首页第 4 个标签）：团队名称与切换、团队权益、邀请成员、通知规则与团队管理入口、团队消息，
 * 以及按管理员在前排好的成员列表（有权限时左滑移出成员）。个人团队只显示创建团队的提示。
 */
class TeamFragment : BaseSwitchFragment() {

    /**
     * The same list instance is passed to each adapter built in refreshTeam. New member data
     * reaches the adapter through refreshData in showMembers.
     */
    private val members = mutableListOf<TeamMemberData>()
    private var memberAdapter: TeamMainMemberAdapter? = null
    /**
     * Kept so the observer can be detached from the previous LiveData before refreshTeam observes
     * the next one, and again in onDestroyView.
     */
    private var memberLiveData: LiveData<List<TeamMemberData>>? = null
    /**
     * A single observer instance, so removeObserver can match it. Every emission goes to
     * showMembers.
     */
    private val memberObserver = Observer<List<TeamMemberData>> { showMembers(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.pw_fragment_main_team, container, false)

    /** 切换团队的弹窗挂在顶栏下方 */
    override fun getParentView(): View = requireView().findViewById(R.id.pw_team_main_top_divier)

    override fun getTeamTextView(): CheckableTextView = requireView().findViewById(R.id.pw_team_main_team_name_tv)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so event handlers only run while the
        // view exists.
        EventBus.getDefault().register(this)
        view.findViewById<RecyclerView>(R.id.pw_team_number_rv).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
        }
        view.findViewById<RecyclerView>(R.id.pw_main_equity_content_rv).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
        }
        // Each invitation card opens TeamInvitationActivity with its own "type" extra: 1 for the
        // email card, 2 for the phone card, 3 for the scan card.
        view.findViewById<View>(R.id.pw_invitation_email_cv).setOnClickListener { invite(1) }
        view.findViewById<View>(R.id.pw_invitation_phone_cv).setOnClickListener { invite(2) }
        view.findViewById<View>(R.id.pw_invitation_scan_cv).setOnClickListener { invite(3) }
        view.findViewById<View>(R.id.pw_team_notify_tv).setOnClickListener {
            startActivity(Intent(requireContext(), NotifyListActivity::class.java))
        }
        view.findViewById<View>(R.id.pw_team_manager_tv).setOnClickListener {
            startActivity(Intent(requireContext(), TeamManagerActivity::class.java))
        }
        // The create prompt shown to personal accounts opens the same TeamManagerActivity as the
        // manage entry.
        view.findViewById<View>(R.id.pw_team_create_tv).setOnClickListener {
            startActivity(Intent(requireContext(), TeamManagerActivity::class.java))
        }
        view.findViewById<View>(R.id.pw_team_maeesge).setOnClickListener {
            startActivity(Intent(requireContext(), PersonalMyMessageActivity::class.java).putExtra("message_type", "team"))
        }
        // Fills the page from cached team data right away. Later changes arrive through EventBus
        // and the member LiveData.
        refreshTeam()
    }

    override fun onResume() {
        super.onResume()
        // 从邀请等页面回来时成员可能已有变化
        MemberManager.INSTANCE.fetchAllMember { }
        // The unread dot is refreshed on every resume, not only when the team is refreshed.
        refreshMessageCount()
    }

    override fun onDestroyView() {
        // Undoes the registration from onViewCreated and the observation from refreshTeam, so
        // neither can call back into a destroyed view.
        EventBus.getDefault().unregister(this)
        memberLiveData?.removeObserver(memberObserver)
        memberLiveData = null
        super.onDestroyView()
    }

    private fun invite(type: Int) {
        startActivity(Intent(requireContext(), TeamInvitationActivity::class.java).putExtra("type", type))
    }

    /** 当前团队的一切：名称、可用的操作、权益与成员 */
    private fun refreshTeam() {
        // Also called from the EventBus handler, so it returns quietly once the view is gone.
        val view = view ?: return
        val team = PWAccountManager.getTeamDataFromCache()
        initSwitchView()
        // A missing team counts as personal. With no cached team, only the create prompt shows,
        // and refreshEquity hides the equity block.
        val personal = team?.type != "multiAccount"
        // Invitation is offered to admins, or to members whose permissions pass
        // hasTeamAccountAndAdmin. A null team never qualifies.
        val canManageMembers = team != null && (team.isAdmin || PermissionChecker.INSTANCE.hasTeamAccountAndAdmin(team.permissions))
        view.findViewById<View>(R.id.pw_team_create_ll).visibility = if (personal) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.pw_team_icon_ll).visibility = if (personal) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.pw_team_invite_ll).visibility = if (canManageMembers) View.VISIBLE else View.GONE

        // A new adapter is built on each refresh, with swipe removal wired to confirmRemove. It is
        // attached before the LiveData is observed, so the first emission already reaches it.
        memberAdapter = TeamMainMemberAdapter(2, members, requireContext(),
                TextRangeListener { id, position, _ -> confirmRemove(id, position) })
        view.findViewById<RecyclerView>(R.id.pw_team_number_rv).adapter = memberAdapter
        // Detach from the previous LiveData before observing the one returned now. Observing with
        // viewLifecycleOwner also stops delivery when the view is destroyed.
        memberLiveData?.removeObserver(memberObserver)
        memberLiveData = MemberManager.INSTANCE.getMemberDatas(null, null).also {
            it.observe(viewLifecycleOwner, memberObserver)
        }
        // Only starts a fetch; the result reaches the list through the observer, so the empty
        // callback is enough.
        MemberManager.INSTANCE.fetchAllMember { }
        refreshEquity(team)
        refreshMessageCount()
    }

    private fun showMembers(list: List<TeamMemberData>) {
        val view = view ?: return
        // Sorts a fresh ArrayList copy rather than the LiveData's own list. The title shows the
        // sorted count; for example, 7 members formats pw_team_member_title with 7.
        val sorted = MemberManager.INSTANCE.sortData(ArrayList(list))
        view.findViewById<TextView>(R.id.pw_team_my_title).text = getString(R.string.pw_team_member_title, sorted.size)
        memberAdapter?.refreshData(sorted)
    }

    /** 左滑"移除"：确认后把成员移出团队 */
    private fun confirmRemove(accountId: String, position: Int) {
        // The swiped position is not used. Removal is keyed by account id, and the list redraws
        // from the refetched members.
        val context = context ?: return
        val popup = ConfirmPopup(context, requireView())
        popup.setContent(getString(R.string.pw_team_remove_tip))
        popup.setNegativeButton(getString(R.string.pw_team_cancel))
        // The confirm button is drawn in the error colour, next to a plain cancel button.
        popup.setPositiveButton(getString(R.string.pw_team_sure_delete),
                ContextCompat.getColor(context, R.color.pw_personal_verification_code_error))
        popup.setOnButtonClickListener(object : ConfirmPopup.OnButtonClickListener {
            override fun onCancel() {}

            override fun onConfirm() {
                removeMember(accountId)
            }
        })
        popup.show()
    }

    private fun removeMember(accountId: String) {
        // Pressing back on the progress dialog cancels the request registered under the same
        // "remove_member" tag.
        val dialog = DialogUtil.createDialogCancelByBack(requireContext()) { cancelRequest("remove_member") }
        collectFinalCancelRequests("remove_member", PWHttpEngine.INSTANCE.removeTeamMember(accountId).executeAsync(
                object : HttpEngine.DataListener<RemoveTeamMemberData> {
                    override fun onData(id: Int, data: RemoveTeamMemberData) {
                        dialog.dismissDialog()
                        // 对方已不在团队中，也当作移出成功
                        val removed = if (data.code == 200) data.accountIdsNotInTeam != null
                        else data.errorCode == "home.account.notTheSameTeam" || data.errorCode == "home.auth.noSuchAccount"
                        // Code 200 with accountIdsNotInTeam set counts as removed, and code 200
                        // with it null shows the generic failure text. A non-200 with
                        // notTheSameTeam or noSuchAccount also counts as removed; any other error
                        // shows the server's errorMsg.
                        if (removed) {
                            DialogUtil.showSuccessTip(getString(R.string.pw_team_remove_success))
                            // Refetching members updates the list through the LiveData observer.
                            MemberManager.INSTANCE.fetchAllMember { }
                        } else {
                            DialogUtil.showToast(if (data.code == 200) getString(R.string.pw_team_remove_fail) else data.errorMsg)
                        }
                    }
                }, RemoveTeamMemberData::class, -1))
    }

    /** 团队权益：套餐与托管服务 */
    private fun refreshEquity(team: TeamData?) {
        val view = view ?: return
        val equityView = view.findViewById<View>(R.id.pw_main_team_equity)
        // Personal accounts and a missing team have no equity block, so no request is made.
        if (team?.type != "multiAccount") {
            equityView.visibility = View.GONE
            return
        }
        collectFinalCancelRequests("team_product", PWHttpEngine.INSTANCE.teamProduct.executeAsync(
                object : HttpEngine.DataListener<TeamProductData> {
                    override fun onData(id: Int, data: TeamProductData) {
                        // Any non-200 answer hides the block.
                        if (data.code == 200) showEquity(data) else equityView.visibility = View.GONE
                    }
                }, TeamProductData::class, -1))
    }

    private fun showEquity(data: TeamProductData) {
        val view = view ?: return
        // A null typeCode is treated as the default plan, which also selects the dark text colour
        // below.
        val code = data.typeCode ?: TeamProductData.CODE_DEFAULT
        // Each known cloud code picks its name, icon and background together. Any other code falls
        // back to the default set.
        val (nameRes, iconRes, bgRes) = when (code) {
            TeamProductData.CODE_CLOUD_1 -> Triple(R.string.pw_equity_cloud_1, R.drawable.pw_ic_equity_cloud_1, R.color.pw_equity_cloud_1_bg)
            TeamProductData.CODE_CLOUD_2 -> Triple(R.string.pw_equity_cloud_2, R.drawable.pw_ic_equity_cloud_2, R.color.pw_equity_cloud_2_bg)
            TeamProductData.CODE_CLOUD_3 -> Triple(R.string.pw_equity_cloud_3, R.drawable.pw_ic_equity_cloud_3, R.color.pw_equity_cloud_3_bg)
            else -> Triple(R.string.pw_equity_cloud_default, R.drawable.pw_ic_equity_cloud_default, R.color.pw_equity_default_bg)
        }
        // 默认套餐为浅底深字，其余为深底白字
        val textColor = ContextCompat.getColor(requireContext(),
                if (code == TeamProductData.CODE_DEFAULT) R.color.pw_text_black else R.color.colorWhite)
        view.findViewById<View>(R.id.pw_main_team_equity).apply {
            visibility = View.VISIBLE
            setBackgroundColor(ContextCompat.getColor(requireContext(), bgRes))
        }
        view.findViewById<ImageView>(R.id.pw_main_equity_icon).setImageResource(iconRes)
        view.findViewById<TextView>(R.id.pw_main_equity_name).apply {
            setText(nameRes)
            setTextColor(textColor)
        }
        view.findViewById<TextView>(R.id.pw_team_equity_tv).setTextColor(textColor)
        // onEach gives every managed item a readable typeName before the list goes to
        // EquityAdapter. A null manageds becomes an empty list.
        val managed = data.manageds.orEmpty().onEach { it.typeName = managedName(it.typeCode) }
        // With no managed services, the column title and divider are hidden, and the adapter
        // receives an empty list.
        val hasManaged = managed.isNotEmpty()
        view.findViewById<TextView>(R.id.pw_main_equity_column_tv).apply {
            visibility = if (hasManaged) View.VISIBLE else View.GONE
            setTextColor(textColor)
        }
        view.findViewById<View>(R.id.pw_main_equity_line).visibility = if (hasManaged) View.VISIBLE else View.GONE
        view.findViewById<RecyclerView>(R.id.pw_main_equity_content_rv).adapter =
                EquityAdapter(requireContext(), managed, code)
    }

    /**
     * Null or unrecognised managed codes get the "other" label.
     */
    private fun managedName(code: String?): String = getString(when (code) {
        TeamProductData.CODE_MANAGED_ENTERPRISE -> R.string.pw_equity_managed_enterprise
        TeamProductData.CODE_MANAGED_STORAGE -> R.string.pw_equity_managed_storage
        TeamProductData.CODE_MANAGED_NETWORK -> R.string.pw_equity_managed_network
        TeamProductData.CODE_MANAGED_SAP -> R.string.pw_equity_managed_sap
        TeamProductData.CODE_MANAGED_DATAV -> R.string.pw_equity_managed_datav
        else -> R.string.pw_equity_managed_other
    })

    /** 团队消息的未读提示 */
    private fun refreshMessageCount() {
        collectFinalCancelRequests("team_message_count", PWHttpEngine.INSTANCE.getMessageCount("team").executeAsync(
                object : HttpEngine.DataListener<ContentReturnData> {
                    override fun onData(id: Int, data: ContentReturnData) {
                        // Content that is missing or not a JSONObject, or has no "unread" key,
                        // gives 0 and keeps the dot hidden. view is null-checked because the
                        // answer may arrive after the view is gone.
                        val unread = (data.contentJsob as? JSONObject)?.optInt("unread") ?: 0
                        view?.findViewById<View>(R.id.pw_team_message_count_iv)?.visibility =
                                if (data.code == 200 && unread > 0) View.VISIBLE else View.GONE
                    }
                }, ContentReturnData::class, -1))
    }

    /** 切换了团队，或团队信息、成员有变 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTeamRefreshDataEvent(event: ChangeTeamRefreshDataEvent) {
        // Rebuilds everything, since the cached team may now be a different one.
        refreshTeam()
    }

    /** 成员的备注、角色或去留有变：重新拉取成员 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeamMemberChange(event: TeamMemberChangeEvent) {
        // Refetches members only. The observer set up in refreshTeam applies the new list.
        MemberManager.INSTANCE.fetchAllMember { }
    }
}
