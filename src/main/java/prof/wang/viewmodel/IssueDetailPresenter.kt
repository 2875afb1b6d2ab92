/*
 * Holds the state of an issue detail screen and carries out its server actions. bindIssue must
 * come first, because every fetch and action reads issueItem and returns silently when it or its
 * id is null. Each request is registered with addEntry and released in onCleared. Results come
 * back through LiveData, and some also pass through helper loaders, receivers and save tasks. For
 * discussion, the text and the @ members are collected in sendComment, turned into id mentions and
 * sent; on success the entry is saved locally and the log list is reloaded. Attachments are saved
 * as local entries and handed on to upload.
 */
package prof.wang.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import prof.wang.account.PWAccountManager
import prof.wang.api.PWHttpEngine
import prof.wang.core.base.data.BaseData
import prof.wang.core.base.data.SimpleReturnData
import prof.wang.core.base.net.executeAsync
import prof.wang.data.IssueDetailData
import prof.wang.data.IssueItemData
import prof.wang.data.IssueLogItemData
import prof.wang.data.IssueLogSubType
import prof.wang.data.IssueLogType
import prof.wang.data.IssueSendMsgData
import prof.wang.data.IssueStatus
import prof.wang.data.SourceDetailData
import prof.wang.data.TeamMemberData
import prof.wang.eventbus.IssueListRefreshEvent
import prof.wang.issue.IssueManager
import prof.wang.util.AsyncLambdaTask
import prof.wang.utils.Utils
import java.io.File

/**
 * 问题详情页的数据：问题本身、详情中的补充信息（extraJSON）、来源、附件、讨论日志与关注状态；
 * 以及指派、标记解决、关注、忽略和在详情页发表讨论（文字与附件）。
 * 讨论对话框（DiscussDialog）与详情页共用这一实例，其中的草稿、@ 的成员也放在这里。
 */
class IssueDetailPresenter : BaseViewModel() {

    /**
     * Set to true before each request. The result lambdas in assign, markRecovered, ignore and
     * sendComment set it back to false.
     */
    val loadingLD = MutableLiveData<Boolean>()
    val errorLD = MutableLiveData<String>()
    /** 问题的附件 */
    val logListLD = MutableLiveData<List<IssueLogItemData>>()
    /** 讨论日志的第一页（新的在前） */
    val chatLogListLD = MutableLiveData<List<IssueLogItemData>>()
    /** 讨论日志继续加载的一页，接在已显示的后面 */
    val historyLogListLD = MutableLiveData<List<IssueLogItemData>>()
    val watchLD = MutableLiveData<Boolean>()
    val issueLD = MutableLiveData<IssueItemData>()
    val extraJsonLD = MutableLiveData<String>()
    val sourceLD = MutableLiveData<SourceDetailData>()
    /** 问题被忽略后为 true */
    val ignoredLD = MutableLiveData<Boolean>()
    /** 讨论发出（或附件开始上传）后为 true，对话框随之关闭 */
    val commentSentLD = MutableLiveData<Boolean>()

    private val commentTextLD = MutableLiveData<String>()
    private val selectMembersLD = MutableLiveData<ArrayList<TeamMemberData>>()
    /** 本条讨论里 @ 的成员，按 id */
    private val remindMembers = LinkedHashMap<String, TeamMemberData>()

    /**
     * Mirrors watchLD; watch() sends the opposite value to the server.
     */
    var isWatching = false

    /** 已显示的最早一条讨论的 seq，继续加载时取比它更早的 */
    private var lastSeq = 0L

    var issueItem: IssueItemData? = null
        private set

    fun bindIssue(issue: IssueItemData?) {
        // A null issue clears issueItem, so later fetches and actions do nothing, but issueLD and
        // the watch state keep their old values.
        issueItem = issue
        issue?.let { updateWatching(it) }
        issue?.let { issueLD.value = it }
    }

    private fun updateWatching(issue: IssueItemData) {
        val me = PWAccountManager.getAccountInfoFromCache()?.id ?: ""
        // Watching means the cached account's id appears in watchAccountList.
        isWatching = issue.watchAccountList.contains(me)
        watchLD.value = isWatching
    }

    /** 本地保存的这条问题比传入的新时换成本地的 */
    fun loadIssue() {
        addEntry(AsyncLambdaTask<IssueItemData?>(IssueItemLoader(issueItem), { issue ->
            if (issue != null) {
                issueItem = issue
                updateWatching(issue)
                issueLD.value = issue
            }
        }).execute2())
    }

    /** 从服务端取详情中的补充信息 */
    fun fetchDetail() {
        val issue = issueItem ?: return
        // Without an issue or an id this returns before loadingLD is touched.
        val id = issue.id ?: return
        loadingLD.value = true
        addEntry(PWHttpEngine.INSTANCE.getIssueDetail(id)
                .executeAsync(DetailReceiver(this, issue), IssueDetailData::class, -1))
    }

    /** 问题来源（有上级来源时为上级的） */
    fun fetchSource() {
        val issue = issueItem ?: return
        if (issue.issueSourceId.isNullOrEmpty()) {
            return
        }
        addEntry(AsyncLambdaTask<SourceDetailData>(SourceDetailLoader(issue), { data ->
            if (data != null && data.code == 200) {
                sourceLD.value = data
            }
        }).execute2())
    }

    /** 附件：先显示缓存的，再向服务端取 */
    fun fetchAttachments() {
        val issue = issueItem ?: return
        if (issue.id == null) {
            return
        }
        addEntry(AsyncLambdaTask<Any?>(IssueLogListLoader(issue), LogListHandler(this, issue), false, 4, null).execute2())
    }

    /** 讨论日志的第一页：先向服务端取最新一页写入本地，再从本地读出 */
    fun fetchLogs() {
        val id = issueItem?.id ?: return
        loadingLD.value = true
        // The first page passes a null before and append set to false. fetchMoreLogs passes
        // lastSeq and true.
        addEntry(IssueManager.fetchHistory(id, null, logListCallback(id, null, false)))
    }

    /** 继续加载更早的一页讨论 */
    fun fetchMoreLogs() {
        val id = issueItem?.id ?: return
        // A value of zero or less means no earlier seq is known. An empty list is posted at once
        // and no request is made.
        if (lastSeq <= 0) {
            historyLogListLD.value = ArrayList()
            return
        }
        addEntry(IssueManager.fetchHistory(id, lastSeq, logListCallback(id, lastSeq, true)))
    }

    /** 日志拉取完成后从本地读出一页（LogListCallback 是未带类型参数的 Function1） */
    @Suppress("UNCHECKED_CAST")
    private fun logListCallback(id: String, before: Long?, append: Boolean): (BaseData) -> Unit =
            LogListCallback(this, id, before, append) as (BaseData) -> Unit

    fun watch() {
        val issue = issueItem ?: return
        val id = issue.id ?: return
        loadingLD.value = true
        // Sending the opposite of isWatching makes each call a toggle; the reply goes to
        // WatchReceiver.
        addEntry(PWHttpEngine.INSTANCE.watchIssue(!isWatching, id)
                .executeAsync(WatchReceiver(this, issue), SimpleReturnData::class, -1))
    }

    /** 指派给 member；null 为取消指派 */
    fun assign(member: TeamMemberData?) {
        val issue = issueItem ?: return
        val id = issue.id ?: return
        loadingLD.value = true
        // A null member sends an empty assignee id.
        addEntry(PWHttpEngine.INSTANCE.issueAssign(id, member?.id ?: "").executeAsync<SimpleReturnData> { result ->
            loadingLD.value = false
            if (result.code == 200) {
                // info stays null when unassigning. Otherwise it is account JSON built from the
                // member's id, name and avatar, with a missing name or avatar stored as "".
                val info = member?.let {
                    IssueItemData.AccountInfo(null).apply {
                        this.id = it.id
                        accountName = it.name ?: ""
                        pwAvatar = it.tags?.pwAvatar ?: ""
                    }.toJsonString()
                }
                issue.assignedToAccountId = member?.id ?: ""
                // The in-memory issue is changed first, but issueLD is published again only after
                // AssigneeSaveTask finishes.
                AsyncLambdaTask<Any?>(AssigneeSaveTask(issue, info), {
                    issueLD.value = issue
                }).execute2()
            } else {
                errorLD.value = result.errorMsg
            }
        })
    }

    /** 标记为已解决 */
    fun markRecovered() {
        val issue = issueItem ?: return
        val id = issue.id ?: return
        loadingLD.value = true
        addEntry(PWHttpEngine.INSTANCE.modifyIssueStatus(id, IssueStatus.RECOVERED.value).executeAsync<SimpleReturnData> { result ->
            loadingLD.value = false
            if (result.code == 200) {
                issue.status = IssueStatus.RECOVERED.value
                // With no cached account this is left null.
                issue.statusChangeAccountInfoString = PWAccountManager.getAccountInfoFromCache()?.let {
                    JSONObject().put("id", it.id).put("name", it.name).toString()
                }
                issueLD.value = issue
                EventBus.getDefault().post(IssueListRefreshEvent())
                // After the list refresh event, the first page of discussion is fetched again.
                fetchLogs()
            } else {
                errorLD.value = result.errorMsg
            }
        })
    }

    fun ignore() {
        val id = issueItem?.id ?: return
        loadingLD.value = true
        addEntry(PWHttpEngine.INSTANCE.ignoreIssue(id).executeAsync<SimpleReturnData> { result ->
            loadingLD.value = false
            if (result.code == 200) {
                EventBus.getDefault().post(IssueListRefreshEvent())
                // The local issue is deleted only after the server confirms, and ignoredLD is set
                // only once the deletion finishes.
                AsyncLambdaTask<Unit>({ IssueManager.deleteIssue(id) }, { ignoredLD.value = true }).execute2()
            } else {
                errorLD.value = result.errorMsg
            }
        })
    }

    // ---------------------------------------------------------------- 讨论对话框

    /** 发表一条讨论；@ 的成员取仍出现在文字里的那些 */
    fun sendComment(text: String) {
        val issue = issueItem ?: return
        val id = issue.id ?: return
        val accountIdMap = JSONObject()
        val serviceMap = JSONObject()
        var content = text
        for ((memberId, member) in remindMembers) {
            val name = member.name ?: continue
            if (!content.contains("@$name")) continue
            // Members whose memberRule is 1 go into serviceMap; all others go into accountIdMap.
            if (member.memberRule == 1) serviceMap.put(memberId, name) else accountIdMap.put(memberId, name)
            // The form with the trailing marker is replaced first, so that marker becomes a single
            // space; bare "@name" is replaced afterwards.
            content = content.replace("@$name\u0001", "@$memberId ").replace("@$name", "@$memberId")
        }
        // Markers left after members that were skipped also become spaces.
        content = content.replace("\u0001", " ")
        val atInfo = IssueLogItemData.AtInfoJSON(JSONObject().put("accountIdMap", accountIdMap).put("serviceMap", serviceMap))
        loadingLD.value = true
        addEntry(PWHttpEngine.INSTANCE.addIssueLog(id, content, null, atInfo).executeAsync<IssueSendMsgData> { result ->
            loadingLD.value = false
            if (result.code == 200) {
                // On failure, the @ members and the draft are kept, so the same comment can be
                // sent again.
                remindMembers.clear()
                commentTextLD.value = ""
                commentSentLD.value = true
                val item = createLocalLog(issue, IssueLogType.TEXT.value).apply {
                    this.id = result.id
                    this.content = content
                    atInfoJSONString = JSONObject().put("accountIdMap", accountIdMap).put("serviceMap", serviceMap).toString()
                    // Only accountIdMap ids are listed as unread; serviceMap members are not.
                    atStatusString = JSONObject().put("readAccounts", org.json.JSONArray())
                            .put("unreadAccounts", org.json.JSONArray(accountIdMap.keys().asSequence().toList())).toString()
                }
                // fetchLogs runs after the local save, so the log list is reloaded once the new
                // entry is stored.
                AsyncLambdaTask<Any?>(LogItemSaveTask(item), { fetchLogs() }).execute2()
            } else {
                errorLD.value = result.errorMsg
            }
        })
    }

    /** 在讨论里发一个附件：先存成发送中的日志，再交给上传 */
    fun sendAttachment(path: String) {
        val issue = issueItem ?: return
        val file = File(path)
        val item = createLocalLog(issue, IssueLogType.ATTACHMENT.value).apply {
            // The current time in milliseconds serves as both the id and the temporary unique id
            // until the upload.
            id = System.currentTimeMillis().toString()
            localTempUniqueId = id!!
            sendStatus = 1
            metaJsonString = JSONObject().put("originalFileName", file.name).put("byteSize", file.length()).toString()
            // The local path stands in for the download URL while the file is sending.
            externalDownloadURLString = JSONObject().put("url", path).toString()
        }
        // The dialog closes at once, before the save and the upload finish.
        commentSentLD.value = true
        AsyncLambdaTask<Any?>(LogItemSaveTask(item), LogItemCacheTask(path, item), false, 4, null).execute2()
    }

    private fun createLocalLog(issue: IssueItemData, type: String): IssueLogItemData {
        val user = PWAccountManager.getAccountInfoFromCache()
        return IssueLogItemData().apply {
            issueId = issue.id ?: ""
            this.type = type
            subType = IssueLogSubType.COMMENT.value
            origin = "user"
            updateTime = Utils.getISOTimeWithMsDateline(System.currentTimeMillis())
            // With no cached account, the null values remove their keys, so both JSON strings come
            // out as "{}".
            accountInfoString = JSONObject().put("id", user?.id).put("name", user?.name).toString()
            originInfoJSONString = JSONObject().put("accountId", user?.id).toString()
        }
    }

    /** 对话框关闭时保存未发出的文字 */
    fun saveComment(text: String) {
        // Equal text is skipped, so observers are not notified again.
        if (commentTextLD.value != text) {
            commentTextLD.value = text
        }
    }

    fun commentText(): LiveData<String> = commentTextLD

    /** 在对话框里选中的 @ 成员 */
    fun setRemindMembers(members: ArrayList<TeamMemberData>) {
        // Members are added by id: earlier ones stay, and a repeated id replaces the older entry.
        // selectMembersLD gets only the list from this call.
        members.forEach { remindMembers[it.id] = it }
        selectMembersLD.value = members
    }

    fun selectMembers(): LiveData<ArrayList<TeamMemberData>> = selectMembersLD

    override fun onCleared() {
        // The requests registered through addEntry are released before the base class clears.
        clearEntries()
        super.onCleared()
    }

    companion object {
        /** 详情中的补充信息已取得（DetailReceiver 调用） */
        @JvmStatic
        fun setExtraJson(presenter: IssueDetailPresenter, extraJson: String) {
            presenter.issueItem?.extraJSON = extraJson
            // postValue lets this run from any thread; the issue's extraJSON is changed directly.
            presenter.extraJsonLD.postValue(extraJson)
        }

        /** 已显示的最早一条讨论的 seq（LogQueryCallback 调用） */
        @JvmStatic
        fun setLastSeq(presenter: IssueDetailPresenter, seq: Long) {
            presenter.lastSeq = seq
        }
    }
}
