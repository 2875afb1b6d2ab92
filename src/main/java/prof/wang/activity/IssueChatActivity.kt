/*
 * Shows one issue's discussion as a chat list, pages in older history, and sends text and image
 * messages with @-mentions. onCreate reads the issue from the intent and loads a page from local
 * storage, fetching history from the server first when the stored state calls for it. It also
 * wires the input box, the member and image pickers, and the row callbacks. Each outgoing item is
 * added to the adapter first, stored with a send status, then sent or uploaded, so its row can
 * show progress and offer a resend. EventBus events and a main-thread handler bring in live
 * messages, upload progress and read-status changes, and 500 ms delays fold bursts of them into
 * one update.
 */
package prof.wang.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File
import prof.wang.account.PWAccountManager
import prof.wang.adapter.IssueChatAddListAdapter
import prof.wang.adapter.IssueChatListAdapter
import prof.wang.analytics.IssueEvent
import prof.wang.api.PWHttpEngine as CloudCareApiClient
import prof.wang.app.ApplicationHelper
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.base.net.executeAsync
import prof.wang.base.utils.JsonUtils
import prof.wang.imagepicker.PickerConfig as ImagePicker
import prof.wang.core.library.imagepicker.activity.ImageGridActivity
import prof.wang.core.library.imagepicker.views.CropImageView
import prof.wang.logging.Logger
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import prof.wang.data.ImageData
import prof.wang.data.IssueItemData
import prof.wang.data.IssueLogItemData
import prof.wang.data.IssueSendMsgData
import prof.wang.data.TeamMemberData
import prof.wang.data.UserData
import prof.wang.holders.UploadAttachmentHolder as AttachmentUploadEvent
import prof.wang.eventbus.FetchCompleteEvent
import prof.wang.holders.VisibilityHolder as SocketIOConnectEvent
import prof.wang.holders.IssueLogItemHolder as SocketSendMessageEvent
import prof.wang.holders.IssueIdHolder as UpdateReadStatusEvent
import prof.wang.issue.IssueManager
import prof.wang.issue2.AttachmentUploadManager
import prof.wang.issue2.FileHelper
import prof.wang.issue2.MemberManager
import prof.wang.network.AppNetwork
import prof.wang.util.MentionEditHelper as AtStringDelHelper
import prof.wang.util.AsyncLambdaTask as SimpleAsyncTask
import prof.wang.views.IssueChatListView

/**
 * Must be started with an IssueItemData under "issue_data". Sending and history loading read its
 * id with !!, so without it those paths throw.
 */
class IssueChatActivity : ToolbarActivity() {


    companion object


    /**
     * Mentions picked for the message being typed, keyed by member id. The member picker fills it,
     * the send button prunes it against the final text, and it is cleared after a send that had
     * mentions.
     */
    var tempAtHashMap = HashMap<String, TeamMemberData>()


    private var issueData: IssueItemData? = null
    private var userData: UserData? = null

    /**
     * Set from the size of the last local page: exactly 50 rows means an older page may exist.
     * While false, scrolling to the top does not request more.
     */
    private var hasMessageMore = true

    /**
     * The first getHistoryMore call after creation only hides the header progress bar and sets
     * this flag. Only later calls fetch anything.
     */
    private var isInitData = false //第一次初始化
    /**
     * Guards against overlapping history loads while a fetch is in progress.
     */
    private var isGettingHistory = false
    /**
     * Created on first use by getAttachUploader, so one upload manager serves every attachment of
     * this screen.
     */
    private var uploadManager: AttachmentUploadManager? = null

    private lateinit var atStringHelper: AtStringDelHelper

    private var chatListAdapter: IssueChatListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Every message is handled on the main thread, so the what codes below can update the adapter
     * directly. Codes that are not listed return false, so they stay unconsumed.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg: Message ->
        var consume = true
        when (msg.what) {
            // A live message for this issue, posted by the SocketSendMessageEvent handler after a
            // 500 ms delay.
            7 -> {
                var needScroll = false

                // The bottom check must run before addData. For example, with 20 rows and row 19
                // visible the list follows the new message, but with row 12 visible the reader's
                // position is kept.
                if (layoutManager != null) {
                    // 仅当列表已在底部时才自动滚动
                    val lastPosition = layoutManager!!.findLastVisibleItemPosition()
                    if (lastPosition == chatListAdapter!!.datas.size - 1) {
                        needScroll = true
                    }
                }

                val data = msg.obj as IssueLogItemData

                chatListAdapter?.addData(data)
                chatListAdapter?.notifyDataSetChanged()

                // Only messages from other accounts, while the app has not been in the background
                // for a long time, mark the issue as read on the server.
                if (data.accountInfo.id != userData?.id && !ApplicationHelper.isLongTimeBackGround()) {
                    recordRequest()
                }

                if (needScroll) {
                    scrollToBottom(true)
                }


            }
            // Posted by sendGetMoreMessage; loads the next older page.
            5 -> {
                //显示加载更多
                getHistoryMore()
            }
            6 -> {
            }

            // Read-status change. The list is redrawn only when the remind logs in the adapter
            // still report unread accounts.
            8 -> {

                val filterDatas = chatListAdapter?.datas?.let { IssueManager.filterRemindDatas(it) }
                val hasUnRead = filterDatas?.let { IssueManager.getUnReadRemindIssueLog(it) }

                if (hasUnRead == true) {
                    chatListAdapter?.notifyDataSetChanged()
                }

            }
            else -> consume = false
        }

        // A false result lets the handler pass unknown codes on.
        consume
    }
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Result of the image picker started from bindFunctionView. 1004 is the picker's own
            // result code, not RESULT_OK.
            2005 -> {
                when (resultCode) {
                    1004 -> {
                        val event = IssueEvent()
                        event.discussAreaSay()
                        event.withContentImage()
                        event.trackEvent()



                        // Only the first selected path is uploaded, and an empty list would throw
                        // on images[0].
                        val images = data?.getStringArrayListExtra("extra_selected_img_path_list")

                        if (images != null) {
                            insertUploadData(images[0])
                        }


                    }
                }
            }
            // Result of the member picker that the text watcher opens when "@" is typed.
            2009 -> {
                if (resultCode == RESULT_OK) {
                    val list = data?.getSerializableExtra("remind_members") as ArrayList<TeamMemberData>

                    val edittext = findViewById<AppCompatEditText>(R.id.pw_issue_chat_input_acet)

                    if (edittext != null && edittext.text != null) {
                        // Removes the last character of the input, which is the typed "@" when it
                        // was entered at the end. Each inserted mention then brings its own "@".
                        edittext.editableText.delete(edittext.getText()!!.length - 1, edittext.getText()!!.length)
                    }

                    // Each chosen member is inserted as "@name" and remembered by id, so the send
                    // button can turn names into ids. Picking the same member twice keeps one map
                    // entry.
                    for (item in list) {
                        atStringHelper.insertMention("@" + item.name, findViewById(R.id.pw_issue_chat_input_acet))
                        tempAtHashMap[item.id!!] = item
                    }
                }
            }
        }
    }


    override fun onBackPressed() {
        if (!hideFuncExtra()) {
            super.onBackPressed()
        }
    }

    override fun onContextItemSelected(item: MenuItem?): Boolean {


        // The adapter records which row opened the context menu. Backspace characters in the
        // content are copied as spaces.
        if (item != null && item.getItemId() == R.id.pw_issue_chat_msg_item_content_rl) {
            if (chatListAdapter != null) {
                val createPosition = chatListAdapter!!.contextMenuCreatePosition
                val data = chatListAdapter!!.datas[createPosition]
                Utils.copyToClipboard(this, data.content!!.replace("\b", " "))
                DialogUtil.showToastRes(R.string.pw_words_copyed)
            }
        }

        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Marks the start of the time spent in the discussion area. onDestroy records the matching
        // exit with a duration.
        val event = IssueEvent()
        event.discussAreaTime()
        event.withEnterPage()


        setContentView(R.layout.pw_activity_issue_chat)
        setTitle(R.string.pw_issue_chat_title)

        atStringHelper = AtStringDelHelper(this)

        layoutManager = LinearLayoutManager(this)
        val iclv = findViewById<IssueChatListView>(R.id.pw_issue_chat_issue_log_list_iclv)
        iclv.setLayoutManager(layoutManager)
        iclv.setHasFixedSize(false)
        iclv.setBackgroundResource(R.color.pw_issue_chat_bg_color)
        // Starts refreshing the expert map and, at 251, the member cache, which later avatar
        // clicks read from.
        PWAccountManager.refreshExpertMap()
        val progressBar = findViewById<ProgressBar>(R.id.pw_issue_chat_header_progress_bar)
        // The header progress bar starts hidden and is shown only while older history loads.
        progressBar.setVisibility(View.GONE)

        // onScrolled fires during scrolling and layout. When row 0 is fully at the top edge, the
        // user is taken to want older messages, and sendGetMoreMessage folds repeated calls into
        // one.
        iclv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                /**
                 * 当recyclerView已经到了最顶端（即第一条数据全部展示），还在继续向上滚动时，
                 * 认为用户想要看到更多历史消息
                 */
                val firstPosition = layoutManager!!.findFirstVisibleItemPosition()
                val childView = layoutManager!!.findViewByPosition(firstPosition)
                if (childView != null && childView!!.getTop() == 0 && firstPosition == 0) {

                    sendGetMoreMessage()

                }

            }
        })
        // Turns off change animations so notifyItemChanged during uploads redraws a row without
        // flicker.
        val list = findViewById<IssueChatListView>(R.id.pw_issue_chat_issue_log_list_iclv)
        (list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        userData = PWAccountManager.getAccountInfoFromCache()

        // Required. The send and history paths unwrap its id with !!.
        issueData = intent.getParcelableExtra("issue_data")

        MemberManager.INSTANCE.refreshMemberCacheData(this)

        val datas = ArrayList<IssueLogItemData>()

        // The read-status screen opens only when the message mentions more than one account in
        // total, read and unread counted together.
        val onReadStatusList: (Int) -> Unit = {
            val data = chatListAdapter!!.datas[it]
            if (data.atStatus.readAccounts.size + data.atStatus.unreadAccounts.size > 1) {
                val date = Intent(this@IssueChatActivity, RemindReadStatusActivity::class.java)
                date.putExtra("read_status_json_string", data.atStatusString)
                date.putExtra("expert_array", ArrayList(data.atInfoJSON.serviceMap.keys))
                startActivity(date)
            }
        }

        val onResendClick: (Int) -> Unit = {
            if (chatListAdapter != null) {
                val data = chatListAdapter!!.datas[it]
                // A failed attachment is marked sending (1) and stored again before the upload
                // restarts with the same local uuid, so upload events find its row.
                if ("attachment" == data.type) {
                    data.sendStatus = 1
                    SimpleAsyncTask({ IssueManager.insertChatIssueLogData(data) },
                            {
                                getAttachUploader().reUpload(data.metaJson.localUuid)
                                chatListAdapter?.notifyDataSetChanged()
                            }).execute2()
                } else if ("text" == data.type) {
                    // A failed text message is rebuilt from its content with its old id and its
                    // stored mention data, then goes back through sendData.
                    val info = createTextSendData(data.content!!)
                    info.put("id", data.id)

                    if (JsonUtils.companion.isJsonObject(data.atInfoJSONString)) {
                        info.put("atInfoJSON", JSONObject(data.atInfoJSONString))
                    }

                    if (JsonUtils.companion.isJsonObject(data.atStatusString)) {
                        info.put("atStatus", JSONObject(data.atStatusString))
                    }


                    sendData(info)
                }

                chatListAdapter?.notifyItemChanged(it)

            }
        }

        val onAvatarClick: (Int) -> Unit = {
            if (chatListAdapter != null) {
                val data = chatListAdapter!!.datas[it]
                // User avatars open the sender's cached member entry, and the call option is
                // allowed only for other accounts. Staff avatars open the shared "expert" entry.
                // If the user is not in the cache, nothing happens.
                if ("user" == data.origin) {
                    val event = IssueEvent()
                    event.clickLookDiscussMember()
                    event.withOrdinaryMember()
                    event.trackEvent()

                    val id = data.originInfoJSON.accountId

                    val member = MemberManager.INSTANCE.getMemberDataFromCache(id)
                    if (member != null) {
                        val actIntent = Intent(this@IssueChatActivity, TeamMemberDetailActivity::class.java)
                        actIntent.putExtra("member_key", member)
                        actIntent.putExtra("key_canCall", userData?.id != id)
                        startActivity(actIntent)
                    }

                } else if ("staff" == data.origin) {
                    val event = IssueEvent()
                    event.clickLookDiscussMember()
                    event.withExpertMember()
                    event.trackEvent()

                    val member = MemberManager.INSTANCE.getMemberDataFromCache("expert")
                    val actIntent = Intent(this@IssueChatActivity, TeamMemberDetailActivity::class.java)
                    actIntent.putExtra("member_key", member)

                    startActivity(actIntent)
                }
            }
        }

        // Only attachment rows react to a tap; text rows ignore it.
        val onItemClick: (Int) -> Unit = {
            if (chatListAdapter != null) {
                val data = chatListAdapter!!.datas[it]
                if ("attachment" == data.type) {
                    viewFile(data)
                }
            }
        }



        chatListAdapter = IssueChatListAdapter(this, datas,
                onItemClick, onResendClick, onAvatarClick, onReadStatusList)

        iclv.setAdapter(chatListAdapter)
        // Initial load. The background step marks rows left in the sending state as failed and
        // reads the issue's check state. The UI step chooses between a server fetch and a local
        // read.
        issueData?.let { issueItemData ->
            val issueId = issueItemData.id!!

            var checkNotice = false
            // Replaced by the background step before the UI step reads it.
            var lastCheck = 1L
            SimpleAsyncTask({
                IssueManager.setSendingDataFailInDataDB(issueId)
                checkNotice = IssueManager.checkIssueLastStatus(issueId)
                lastCheck = IssueManager.getLastDataCheckSeqInOnePage(issueId)
            }, {

                // Reads one local page up to seq. A non-empty page replaces the adapter data and
                // scrolls to the bottom. An empty one leaves a local placeholder row and stops
                // paging. Either way the issue is marked read and the last-read seq is requested.
                val listDatas: (Long) -> Unit = fun(seq): Unit {
                    val datas = IssueManager.getChatIssueLogDatas(issueId, null, seq)
                    if (datas.isNotEmpty()) {
                        chatListAdapter?.datas = datas.toMutableList()
                        chatListAdapter?.notifyDataSetChanged()
                        // 50 is the page size. A full page means older rows may exist.
                        hasMessageMore = datas.size == 50
                        scrollToBottom(true)
                    } else {
                        hasMessageMore = false

                        chatListAdapter?.datas?.add(IssueLogItemData.createLocalFirstViewData())
                        chatListAdapter?.notifyDataSetChanged()
                    }

                    recordRequest()

                    if (!issueData?.id.isNullOrEmpty()) {
                        IssueManager.fetchIssueLogLastReadSeqInIssue(issueData?.id!!)
                    }
                }

                // A server fetch happens unless the check says no notice is needed and no positive
                // check seq exists. For example, checkNotice=false fetches from the newest data
                // (seq null), while checkNotice=true with lastCheck=120 fetches from 120.
                if (!checkNotice || lastCheck > 0) {
                    val seq = if (checkNotice) {
                        lastCheck
                    } else {
                        null
                    }

                    IssueManager.fetchHistory(issueId, seq) {
                        when (it.code) {
                            200 -> {
                                // The check seq is read again after the fetch, because the fetch
                                // may have stored new rows.
                                val temp = IssueManager.getLastDataCheckSeqInOnePage(issueId)
                                listDatas(temp)
                            }
                            else -> {
                                DialogUtil.showToast(it.errorMsg)
                            }
                        }
                    }
                } else {
                    // Nothing to fetch. The local page is shown and paging stays off.
                    hasMessageMore = false
                    listDatas(lastCheck)
                }
            }).execute2()
        }




        val edittext = findViewById<AppCompatEditText>(R.id.pw_issue_chat_input_acet)


        edittext.addTextChangedListener(object : TextWatcher {

            // The send button and the add button swap places, so an empty box shows only the add
            // button and a non-empty box shows only the send button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    findViewById<Button>(R.id.pw_issue_chat_send_btn).visibility =
                            if (s.length > 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    findViewById<ImageButton>(R.id.pw_issue_chat_input_add_ibtn).visibility =
                            if (s.length > 0) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                    // Only growing edits are checked. Deletions and same-length replacements never
                    // open the picker.
                    if (count > before) {
                        try {
                            // This is the text added beyond the replaced composing text; only an
                            // addition equal to "@" opens the member picker, so pasted text
                            // containing "@" does not.
                            val inputChar = s.subSequence(start + before, start + count).toString()
                            if ("@" == inputChar) {
                                startActivityForResult(Intent(this@IssueChatActivity, RemindMemberActivity::class.java), 2009)
                            }
                        } catch (exception: IndexOutOfBoundsException) {

                        }

                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Lets the helper watch the input for mention changes.
        atStringHelper.watchMentions(findViewById(R.id.pw_issue_chat_input_acet))
        findViewById<Button>(R.id.pw_issue_chat_send_btn).setOnClickListener {

            val event = IssueEvent()
            event.discussAreaSay()
            event.withContentWords()
            event.trackEvent()

            // A millisecond timestamp serves as the message id until the server reply replaces it
            // in sendData.
            var temp = findViewById<AppCompatEditText>(R.id.pw_issue_chat_input_acet).text.toString()

            val textJsonObject = createTextSendData(temp)

            textJsonObject.put("id", System.currentTimeMillis().toString())


            findViewById<AppCompatEditText>(R.id.pw_issue_chat_input_acet).text?.clear()


            // Mention data is added only if members were picked. Otherwise the text goes out
            // without atInfoJSON or atStatus.
            if (tempAtHashMap.size > 0) {

                // 这些人名可能是编辑过程，删除了最终确定这一次输入里不需要的内容。
                filterResult(temp)


                val accountId = JSONObject()
                val serviceMap = JSONObject()
                val atInfoJSON = JSONObject()


                // atInfoJSON is attached before it is filled. org.json keeps the object reference,
                // so the entries added below still reach the message.
                textJsonObject.put("atInfoJSON", atInfoJSON)

                atInfoJSON.put("accountIdMap", accountId)
                atInfoJSON.put("serviceMap", serviceMap)


                val atStatus = IssueLogItemData.AtStatus()

                // memberRule 1 members go into serviceMap and have no read tracking. Everyone else
                // goes into accountIdMap and starts in atStatus as unread. Each name in the text
                // is rewritten with replaceMention using the member id.
                for (it in tempAtHashMap) {
                    if (it.value.memberRule == 1) {
                        serviceMap.put(it.key, it.value.name)
                    } else {
                        accountId.put(it.key, it.value.name)
                        (atStatus.unreadAccounts as ArrayList<String>).add(it.key)
                    }
                    temp = atStringHelper.replaceMention(temp, it.value.name, it.key)
                }
                //serviceID:accountname


                textJsonObject.put("content", temp)
                textJsonObject.put("atStatus", JSONObject(atStatus.toJsonString()))


                // Clearing here means the next message starts with no mentions.
                tempAtHashMap.clear()
            }


            sendData(textJsonObject)
            scrollToBottom(true)
        }


        // The list changes size when the keyboard opens or closes. The reader's place is kept
        // unless they were already at the bottom.
        iclv.setOnSizeChange { _, _, _, _ ->
            scrollToBottom(false)
        }

        // Must run after setContentView, because it looks up the function panel views.
        bindFunctionView()



        invalidateOptionsMenu()
        // Registered last, so events arrive only after the adapter and layout manager exist.
        // onDestroy undoes this.
        EventBus.getDefault().register(this)


        // The caller gets RESULT_OK however this screen is closed.
        setResult(RESULT_OK)

    }

    override fun onDestroy() {
        //      记录离开讨论区

        val event = IssueEvent()
        event.discussAreaTime()
        event.withDuration()
        event.withExit()

        // After unregistering, pending handler codes are dropped so no delayed message touches the
        // adapter after destroy.
        EventBus.getDefault().unregister(this)
        handler.removeMessages(7)
        handler.removeMessages(8)
        handler.removeMessages(6)
        handler.removeMessages(5)
        // Releases the clipboard listener held by the mention helper.
        atStringHelper.unregisterClipListener()
        super.onDestroy()
    }


    /**
     * Upload progress. While the item is still sending (1), only the visible row with the same
     * local uuid is redrawn. For any other state, or if the item is missing, the whole list is
     * redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AttachmentUploadEvent) {
        if (layoutManager != null && chatListAdapter != null) {
            val updateData = event.attachment.issueLogItemData

            if (updateData != null && updateData.sendStatus == 1) {
                val firstPosition = layoutManager!!.findFirstVisibleItemPosition()
                val lastPosition = layoutManager!!.findLastVisibleItemPosition()
                val logDatas = chatListAdapter!!.datas
                for (i in firstPosition..lastPosition) {

                    if (logDatas[i].metaJson.localUuid == event.attachment.localUUid) {
                        chatListAdapter!!.notifyItemChanged(i)
                        break
                    }

                }
            } else {
                chatListAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs when a fetch completes. If the issue is not yet read, local rows for the newest seq are
     * appended, and the list follows them only when it was at the bottom. The read marker and
     * last-read seq are then refreshed in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FetchCompleteEvent) {
        if (!issueData?.id.isNullOrEmpty()) {
            if (!IssueManager.getIssueLogReadStatus(issueData!!.id!!)) {
                // The last row's seq, or 0 when the list is empty or the seq is null.
                val seq = if (chatListAdapter!!.datas.size > 0) {
                    chatListAdapter!!.datas.last().seq ?: 0L
                } else {
                    0L
                }

                val data = IssueManager.getChatIssueLogDatas(issueData!!.id!!, null, seq)

                val needScroll = if (layoutManager != null) {
                    val lastPosition = layoutManager!!.findLastVisibleItemPosition()
                    lastPosition == chatListAdapter!!.datas.size - 1
                } else {
                    false
                }

                chatListAdapter?.datas?.addAll(data)


                chatListAdapter?.notifyDataSetChanged()

                if (needScroll) {
                    scrollToBottom(true)
                }
            }

            recordRequest()

            if (!issueData?.id.isNullOrEmpty()) {
                IssueManager.fetchIssueLogLastReadSeqInIssue(issueData?.id!!)
            }
        }

    }

    /**
     * When the event reports visible, the issue is marked read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SocketIOConnectEvent) {
        if (event.visible) {
            recordRequest()
        }
    }

    /**
     * Only messages for this issue are queued. The 500 ms delay passes through handler code 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SocketSendMessageEvent) {
        val issueId = event.logItem.issueId
        if (issueId == issueData?.id) {
            val msg = Message()
            msg.obj = event.logItem
            msg.what = 7
            handler.sendMessageDelayed(msg, 500)
        }

    }

    /**
     * Debounced: each event cancels any pending code 8 and schedules a new one, so a burst yields
     * one refresh 500 ms after the last event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateReadStatusEvent) {

        val issueId = event.issueId
        if (issueId == issueData?.id) {
            handler.removeMessages(8)
            handler.sendEmptyMessageDelayed(8, 500)
        }
    }

    /**
     * Loads the page older than the first row. The oldest row must have a positive seq.
     * isGettingHistory blocks a second call until this one finishes.
     */
    private fun getHistoryMore() {
        if (!isInitData) {
            val progressBar = findViewById<ProgressBar>(R.id.pw_issue_chat_header_progress_bar)
            progressBar.setVisibility(View.GONE)
            isInitData = true
            return
        }

        if (isGettingHistory) {
            return
        }

        val l = chatListAdapter?.datas ?: return
        if (l.size > 0) {
            val first = l.first()
            val seq = first.seq
            if (seq != null && seq > 0) {
                isGettingHistory = true

                val issueId = issueData!!.id!!

                var lastDataCheck = 1L

                //去取数据
                val listDatas: () -> Unit = {

                    var logs: List<IssueLogItemData> = ArrayList()

                    SimpleAsyncTask({
                        logs = IssueManager.getChatIssueLogDatas(issueId, first.seq, 0)
                    }, {
                        if (logs.isNotEmpty()) {
                            chatListAdapter!!.datas.addAll(0, logs)
                            chatListAdapter!!.notifyItemRangeInserted(0, logs.size)
                        }

                        // As on first load, a full 50-row page keeps paging on.
                        hasMessageMore = (logs.size == 50)

                        Logger.debug("DevTest", "getHistoryMore,hasMessageMore:${hasMessageMore}")

                        val progressBar = findViewById<ProgressBar>(R.id.pw_issue_chat_header_progress_bar)
                        progressBar.setVisibility(View.GONE)

                    }).execute2()


                }

                // A positive check seq means the server must fill the gap before the local read.
                // Otherwise the local rows are enough.
                SimpleAsyncTask({
                    lastDataCheck = IssueManager.getLastDataCheckSeqInOnePage(issueId, first.seq!!)
                    Logger.debug("DevTest", "getHistoryMore,seq:${first.seq!!}" + "lastDataCheck:${lastDataCheck}")
                }, {
                    if (lastDataCheck > 0) {
                        addRequest(IssueManager.fetchHistory(issueId, lastDataCheck) {
                            when (it.code) {
                                200 -> {
                                    listDatas()
                                }
                                else -> {
                                    DialogUtil.showToast(it.errorMsg)
                                }
                            }

                            // Cleared on failure as well, so a later scroll can try again.
                            isGettingHistory = false
                        })
                    } else {
                        listDatas()
                        isGettingHistory = false
                    }

                }).execute2()
            }


        }
    }

    /**
     * 发送JSONObject数据,显示在列表中，如果发送失败，显示执行重发
     *
     * @param data 数据体
     */
    private fun sendData(data: JSONObject) {

        // Status 1 marks the row as sending. The adapter's addData returns the item it holds, and
        // later status changes go to that item.
        var sendData = IssueLogItemData(data)
        sendData.sendStatus = 1


        sendData = chatListAdapter?.addData(sendData)!!

        // Keeps the temporary id, since a successful reply replaces id with the server's.
        sendData.localTempUniqueId = sendData.id!!


        // The row is stored before the network call, so a sending row survives in storage. The
        // next onCreate turns rows still sending into failed ones.
        SimpleAsyncTask({
            IssueManager.insertChatIssueLogData(sendData)
        }, {
            if (AppNetwork.monitor.isOnline()) {
                val send = CloudCareApiClient.INSTANCE.addIssueLog(sendData.issueId!!, sendData.content!!, null, sendData.atInfoJSON)
                        .executeAsync<IssueSendMsgData> { result ->
                            SimpleAsyncTask({
                                // Success stores status 0 with the server id, passing true to the
                                // insert. Failure shows the error and stores status 2, which
                                // offers a resend.
                                if (result.code == 200) {
                                    sendData.id = result.id
                                    sendData.sendStatus = 0
                                    IssueManager.insertChatIssueLogData(sendData, true)
                                } else {
                                    DialogUtil.showToast(result.errorMsg)
                                    sendData.sendStatus = 2

                                    IssueManager.insertChatIssueLogData(sendData)
                                }
                            }, {
                                chatListAdapter?.notifyDataSetChanged()
                            }).execute2()
                        }
                // Passes the call to addRequest.
                addRequest(send)
            } else {
                sendData.sendStatus = 2
                SimpleAsyncTask({ IssueManager.insertChatIssueLogData(sendData) }, {
                    chatListAdapter?.notifyDataSetChanged()
                }).execute2()

            }
        }).execute2()

    }

    private fun viewFile(data: IssueLogItemData) {
        val helper = FileHelper(this)
        // Images open in a gallery of every image row in the list, each keyed by its id with its
        // download URL as thumbnail, starting at the tapped one. Other files open by id and
        // original name.
        if (data.metaJson.isImage()) {
            val datas = ArrayList<ImageData>()

            for (item in chatListAdapter!!.datas.filter { it.metaJson.isImage() }) {
                val image = ImageData()
                image.id = item.id ?: ""
                image.thumbnail = item.externalDownloadURL.url
                datas.add(image)

            }
            helper.viewImages(data.id ?: "", datas)
        } else {

            helper.viewDocument(data.id!!, data.metaJson.originalFileName)

        }
    }

    /**
     * 创建发送的消息的封装json实例，部分属性在创建实例时已经赋值
     *
     * @return JSONObject实例
     */
    private fun createBaseSenderJson(): JSONObject {
        //issueId String
        //account_info Object
        //type String
        //subtype String
        //content String
        //origin String
        //updateTime String
        val jsonObject = JSONObject()
        // Needs issueData with an id. userData may be null, in which case the name, id and avatar
        // fields are null.
        jsonObject.put("issueId", issueData!!.id!!)
        val account_info = JSONObject()
        account_info.put("name", userData?.name)
        account_info.put("id", userData?.id)
        jsonObject.put("account_info", account_info)
        val tags = JSONObject()
        // tags is attached before its avatar is put, which works because org.json keeps the
        // reference.
        account_info.put("tags", tags)
        tags.put("pwAvatar", userData?.tags?.pwAvatar)

        jsonObject.put("type", "text")
        jsonObject.put("subType", "comment")
        jsonObject.put("origin", "user")
        // The send time as an ISO string with milliseconds. Callers override type and content as
        // needed.
        jsonObject.put("updateTime", Utils.getISOTimeWithMsDateline(System.currentTimeMillis()))

        val originInfoJSON = JSONObject()
        originInfoJSON.put("accountId", userData?.id)
        jsonObject.put("originInfoJSON", originInfoJSON)

        return jsonObject
    }

    private fun filterResult(tempString: String) {
        val iterator = tempAtHashMap.iterator()

        while (iterator.hasNext()) {
            val result = iterator.next().value.name

            if (!result.isNullOrEmpty() && !tempString.contains(result)) {
                iterator.remove()
            }
        }
    }


    /**
     * With necessary=false, the list moves to the bottom only if it was already there. Otherwise
     * it scrolls to its current last visible row, so the reader's place stays on screen.
     */
    private fun scrollToBottom(necessary: Boolean) {
        if (!necessary) {
            val lastPosition = layoutManager!!.findLastVisibleItemPosition()
            if (lastPosition != chatListAdapter!!.datas.size - 1) {
                findViewById<IssueChatListView>(R.id.pw_issue_chat_issue_log_list_iclv).scrollToPosition(lastPosition)
                return
            }
        }
        forceScrollToBottom()

    }

    /**
     * Builds a local attachment row. The id is a millisecond timestamp and the local path stands
     * in the download URL field. metaJSON records the size and name of the file on disk.
     */
    private fun insertUploadData(imgPath: String) {
        val item = createBaseSenderJson()
        item.put("id", System.currentTimeMillis().toString())
        item.put("type", "attachment")

        val represent = JSONObject()
        represent.put("url", imgPath)
        item.put("externalDownloadURL", represent)

        val meta = JSONObject()
        val file = File(imgPath)
        meta.put("byteSize", file.length())
        meta.put("originalFileName", file.name)

        item.put("metaJSON", meta)

        var insertData = IssueLogItemData(item)

        insertData.localTempUniqueId = insertData.id!!

        // Online, the row is stored as sending and handed to the uploader. Offline, it is stored
        // as failed (2) and can be resent later.
        insertData = chatListAdapter?.addData(insertData)!!

        SimpleAsyncTask({
            if (AppNetwork.monitor.isOnline()) {
                insertData.sendStatus = 1
                IssueManager.insertChatIssueLogData(insertData)
                getAttachUploader().addUploadFile(imgPath, insertData)
            } else {
                insertData.sendStatus = 2
                IssueManager.insertChatIssueLogData(insertData)
            }
        }, {
            chatListAdapter?.notifyDataSetChanged()
            scrollToBottom(true)

        }).execute2()

    }

    private fun createTextSendData(content: String): JSONObject {
        val textJsonObject = createBaseSenderJson()
        // Text messages set both type and content. The button handler and resend path then add id
        // and mention fields.
        textJsonObject.put("type", "text")
        textJsonObject.put("content", content)
        return textJsonObject
    }


    private fun forceScrollToBottom() {
        // Posted so the scroll runs after the pending adapter change has been laid out. The target
        // is the last index read at that time.
        findViewById<IssueChatListView>(R.id.pw_issue_chat_issue_log_list_iclv).post {
            findViewById<IssueChatListView>(R.id.pw_issue_chat_issue_log_list_iclv)
                    .scrollToPosition(chatListAdapter!!.datas.size - 1)
        }
    }

    private fun getAttachUploader(): AttachmentUploadManager {
        if (uploadManager == null) {
            uploadManager = AttachmentUploadManager.createCommentManager()
        }
        return uploadManager!!
    }

    /**
     * Returns true when the function panel was showing, so onBackPressed treats the press as
     * consumed. The panel hides 100 ms later.
     */
    private fun hideFuncExtra(): Boolean {
        if (findViewById<FrameLayout>(R.id.pw_issue_chat_function_fl).visibility == View.VISIBLE) {

            findViewById<FrameLayout>(R.id.pw_issue_chat_function_fl).postDelayed({
                findViewById<FrameLayout>(R.id.pw_issue_chat_function_fl).visibility = View.GONE
            }, 100)


            return true
        }
        return false
    }

    /**
     * Marks the issue read off the main thread. Nothing happens when there is no issue id.
     */
    private fun recordRequest() {
        SimpleAsyncTask({
            issueData?.id?.let { IssueManager.readIssueLog(it) }
        }).execute2()

    }

    /**
     * Shows the header spinner and restarts a single pending code 5, so scroll callbacks within
     * 500 ms collapse into one load.
     */
    private fun sendGetMoreMessage() {
        if (hasMessageMore) {
            val pb = findViewById<ProgressBar>(R.id.pw_issue_chat_header_progress_bar)
            pb.visibility = View.VISIBLE
            handler.removeMessages(5)
            val msg = Message()
            msg.what = 5
            handler.sendMessageDelayed(msg, 500)
        }
    }

    private fun bindFunctionView() {
        // Four items per row. Only position 0 does anything: it opens the image picker with crop
        // and camera off and preview on. Its result returns under 2005.
        findViewById<RecyclerView>(R.id.pw_issue_chat_add_operation_rv).layoutManager = GridLayoutManager(this, 4)

        findViewById<RecyclerView>(R.id.pw_issue_chat_add_operation_rv).adapter = IssueChatAddListAdapter(this) {
            if (it == 0) {
                val imagePickerConfig = ImagePicker.getInstance()
                imagePickerConfig.isEnableCrop = false // 允许裁剪
                imagePickerConfig.isEnablePreview = true// 允许预览
                imagePickerConfig.isShowCamera = false // 允许拍照

                imagePickerConfig.cropShape = CropImageView.Shape.RECTANGLE // 裁剪框形状
                val accountInfo = PWAccountManager.getAccountInfoFromCache()

                val userId = accountInfo?.id

                val intent = Intent()
                intent.setClass(this@IssueChatActivity, ImageGridActivity::class.java)
                intent.putExtra("extra_imagepikcer_accountid", userId)

                startActivityForResult(intent, 2005)
            }
        }

        // Touching the input hides the function panel. Returning false lets the touch still place
        // the cursor and open the keyboard.
        findViewById<AppCompatEditText>(R.id.pw_issue_chat_input_acet).setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                findViewById<FrameLayout>(R.id.pw_issue_chat_function_fl).postDelayed({
                    findViewById<FrameLayout>(R.id.pw_issue_chat_function_fl).visibility = View.GONE
                }, 100)
            }

            false
        }

        // The keyboard is hidden first, and the panel appears 100 ms later.
        findViewById<ImageButton>(R.id.pw_issue_chat_input_add_ibtn).setOnClickListener {
            Utils.hideSoftKeyBoard(this, findViewById<AppCompatEditText>(R.id.pw_issue_chat_input_acet))

            findViewById<FrameLayout>(R.id.pw_issue_chat_function_fl).postDelayed({
                findViewById<FrameLayout>(R.id.pw_issue_chat_function_fl).visibility = View.VISIBLE
            }, 100)
        }

        findViewById<AppCompatEditText>(R.id.pw_issue_chat_input_acet).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                Utils.hideSoftKeyBoard(this, findViewById<AppCompatEditText>(R.id.pw_issue_chat_input_acet))
            }
        }



        // A touch on the list takes focus from the input, so the focus listener above hides the
        // keyboard. The panel is closed too, and returning false keeps scrolling working.
        findViewById<IssueChatListView>(R.id.pw_issue_chat_issue_log_list_iclv).setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                findViewById<IssueChatListView>(R.id.pw_issue_chat_issue_log_list_iclv).requestFocus()
                hideFuncExtra()
            }
            false
        }
        invalidateOptionsMenu()
    }
}
