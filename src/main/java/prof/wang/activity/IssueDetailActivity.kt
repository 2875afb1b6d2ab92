/*
 * Shows one issue and lets the user act on it, while IssueDetailPresenter holds the issue and
 * every loaded list so they outlive recreation. onCreate copies the intent's issue into the
 * presenter only when the presenter has none yet. It then wires views, clicks and LiveData
 * observers, and starts the fetches only on a fresh start or when no chat logs are loaded yet.
 * Observers push presenter results into views: log lists feed the attachment list and the chat
 * binder, and flags drive the loading dialog, toasts, closing the discuss dialog and finishing
 * after an ignore. Picker results and EventBus events send work back into the presenter, mostly
 * log reloads.
 */
package prof.wang.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import prof.wang.activity2.ToolbarActivity
import prof.wang.adapter.IssueDetailFileAttachmentAdapter
import prof.wang.data.ImageData
import prof.wang.data.IssueItemData
import prof.wang.data.IssueLogItemData
import prof.wang.data.SourceDetailData
import prof.wang.data.TeamMemberData
import prof.wang.dialog.CommonDialogBuilder
import prof.wang.dialog.LoadDialog
import prof.wang.dialogs.DiscussDialog
import prof.wang.eventbus.ChildIssueCreatedEvent
import prof.wang.holders.UploadAttachmentHolder
import prof.wang.issue.IssueManager
import prof.wang.issue2.FileHelper
import prof.wang.util.AsyncLambdaTask
import prof.wang.util.ImageLoader
import prof.wang.utils.DialogUtil
import prof.wang.utils.FileUtils
import prof.wang.utils.Utils
import prof.wang.viewmodel.IssueDetailPresenter
import prof.wang.views.IssueDetailChatViewBinder

/**
 * 问题详情：标题、等级与状态、来源、描述与补充信息、处理人、标记解决、附件和最近的讨论。
 * 可关注/取消关注、指派处理人、标记为已解决、创建子问题、忽略问题，在底部发表讨论（文字、@成员、附件），
 * 或进入讨论区看全部讨论。
 *
 * extras：issue_data（IssueItemData）必传；issue_type 为列表上显示的问题类型名称，可省略。
 * 忽略问题后以 RESULT_OK 结束（列表据此刷新）。
 */
class IssueDetailActivity : ToolbarActivity() {

    /**
     * The request codes keep results from the assign picker, the full discussion screen and the
     * document picker apart in onActivityResult. TAG_DISCUSS is how the single open discuss dialog
     * is found in the fragment manager.
     */
    companion object {
        const val REQUEST_ASSIGN = 1
        const val REQUEST_CHAT = 2008
        const val REQUEST_DOCUMENT = 2011
        private const val TAG_DISCUSS = "discuss"
    }

    /**
     * Obtained through ViewModelProviders, so it survives recreation; a non-null issueItem is what
     * marks an issue as already bound.
     */
    private lateinit var presenter: IssueDetailPresenter
    private lateinit var chatBinder: IssueDetailChatViewBinder
    private lateinit var attachmentAdapter: IssueDetailFileAttachmentAdapter
    /**
     * Type label passed in by the list; when it is null or empty, showIssue falls back to a string
     * resource looked up by the issue's type.
     */
    private var issueTypeName: String? = null
    /**
     * Null until onCreateOptionsMenu runs, so calls to updateWatchItem before then change nothing;
     * the menu sets its own title once it is created.
     */
    private var watchItem: MenuItem? = null
    /**
     * Created on the first loading signal and reused for every later one.
     */
    private var loadDialog: LoadDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_issue_detail)
        setTitle(R.string.pw_issue_detail_title)

        presenter = ViewModelProviders.of(this).get(IssueDetailPresenter::class.java)
        val issue: IssueItemData? = intent.getParcelableExtra("issue_data")
        // Finishes only when neither the intent nor a retained presenter has an issue, so after
        // recreation the presenter's issue is enough even without the extra.
        if (issue == null && presenter.issueItem == null) {
            finish()
            return
        }
        issueTypeName = intent.getStringExtra("issue_type")
        // Binding only into an empty presenter keeps a retained issue from being replaced by the
        // intent's copy.
        if (presenter.issueItem == null) {
            presenter.bindIssue(issue)
        }

        chatBinder = IssueDetailChatViewBinder(this)
        chatBinder.initView(findViewById(R.id.pw_issue_detail_chat_content_fl))
        // recyclerView is nullable, so nested scrolling is switched off only when the binder
        // created one.
        chatBinder.recyclerView?.isNestedScrollingEnabled = false

        // Starts empty and is filled by logListLD; each click passes an adapter position to
        // openAttachment, which checks it against the current data.
        attachmentAdapter = IssueDetailFileAttachmentAdapter(this, ArrayList()) { position ->
            openAttachment(position)
        }
        findViewById<RecyclerView>(R.id.pw_issue_detail_attachment_file_rv).apply {
            layoutManager = LinearLayoutManager(this@IssueDetailActivity)
            adapter = attachmentAdapter
        }

        bindClicks()
        observe()

        // A fresh start always loads everything, and markRead runs with it. After recreation the
        // loads run again only when chatLogListLD has no value, so data the presenter kept is not
        // fetched twice.
        if (savedInstanceState == null || presenter.chatLogListLD.value == null) {
            presenter.loadIssue()
            presenter.fetchDetail()
            presenter.fetchSource()
            presenter.fetchAttachments()
            presenter.fetchLogs()
            markRead()
        }
        // Registered last, after the presenter and views exist, because the event handlers use
        // both.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // The early finish in onCreate returns before registering, so this check covers destroying
        // an activity that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        loadDialog?.dismissDialog(true)
        super.onDestroy()
    }

    private fun markRead() {
        // Does nothing without an issue id; the read call goes through AsyncLambdaTask and its
        // result is not used here.
        val id = presenter.issueItem?.id ?: return
        AsyncLambdaTask<Unit>({ IssueManager.readIssue(id) }).execute2()
    }

    private fun bindClicks() {
        findViewById<View>(R.id.pw_issue_detail_add_discuss).setOnClickListener { showDiscussDialog() }
        findViewById<View>(R.id.pw_issue_detail_arrow_tv).setOnClickListener {
            val intent = Intent(this, IssueChatActivity::class.java)
            intent.putExtra("issue_data", presenter.issueItem)
            startActivityForResult(intent, REQUEST_CHAT)
        }
        findViewById<View>(R.id.pw_issue_detail_load_more_tv).setOnClickListener {
            // Hides itself at once so the same page cannot be requested twice; updateLoadMore
            // shows it again if the next page comes back full.
            it.visibility = View.GONE
            presenter.fetchMoreLogs()
        }
        findViewById<View>(R.id.pw_issue_detail_assign_ll).setOnClickListener {
            // Taps before an issue is bound are ignored. The picker gets the current assignee and
            // the issue id, and its choice returns under REQUEST_ASSIGN.
            val issue = presenter.issueItem ?: return@setOnClickListener
            val intent = Intent(this, SelectMemberActivity::class.java)
            intent.putExtra("type_assign_member", 2)
            intent.putExtra("assignAccountId", issue.assignedToAccountId)
            intent.putExtra("issue_id", issue.id)
            startActivityForResult(intent, REQUEST_ASSIGN)
        }
        findViewById<View>(R.id.pw_issue_detail_fix_tv).setOnClickListener {
            // Asks for confirmation first; only the positive button calls markRecovered, and the
            // negative button does nothing more.
            CommonDialogBuilder(this)
                    .setMessageById(R.string.pw_issue_detail_fix_tip)
                    .setPositiveButton(object : CommonDialogBuilder.ButtonClickListener {
                        override fun onButtonClick(di: DialogInterface?) {
                            presenter.markRecovered()
                        }
                    })
                    .setNegativeButton(object : CommonDialogBuilder.ButtonClickListener {
                        override fun onButtonClick(di: DialogInterface?) {
                        }
                    })
                    .build()
                    .show()
        }
    }

    private fun observe() {
        presenter.issueLD.observe(this, Observer<IssueItemData> { showIssue(it) })
        presenter.extraJsonLD.observe(this, Observer<String> { showExtra(it) })
        presenter.sourceLD.observe(this, Observer<SourceDetailData> { showSource(it) })
        presenter.logListLD.observe(this, Observer<List<IssueLogItemData>> { list ->
            attachmentAdapter.setDatas(list)
            attachmentAdapter.notifyDataSetChanged()
            // The whole attachment section hides when the log list is empty.
            findViewById<View>(R.id.pw_issue_detail_attachment_ll).visibility =
                    if (list.isEmpty()) View.GONE else View.VISIBLE
        })
        // chatLogListLD replaces the discussion with a fresh first page, while historyLogListLD
        // appends an older page; both use that page's size to decide whether the load-more link
        // shows.
        presenter.chatLogListLD.observe(this, Observer<List<IssueLogItemData>> { list ->
            chatBinder.setData(ArrayList(list))
            updateLoadMore(list.size)
        })
        presenter.historyLogListLD.observe(this, Observer<List<IssueLogItemData>> { list ->
            chatBinder.appendData(list)
            updateLoadMore(list.size)
        })
        presenter.watchLD.observe(this, Observer<Boolean> { updateWatchItem() })
        presenter.loadingLD.observe(this, Observer<Boolean> { loading ->
            if (loading) {
                if (loadDialog == null) {
                    // Built once without showing it; cancelling it with back calls clearEntries on
                    // the presenter.
                    loadDialog = DialogUtil.createDialogCancelByBackNotShowing(this) { presenter.clearEntries() }
                }
                loadDialog?.showLoadDialog()
            } else {
                loadDialog?.dismissDialog(false)
            }
        })
        presenter.errorLD.observe(this, Observer<String> { message ->
            if (!message.isNullOrEmpty()) {
                DialogUtil.showToast(message)
            }
        })
        presenter.ignoredLD.observe(this, Observer<Boolean> { ignored ->
            if (ignored) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        presenter.commentSentLD.observe(this, Observer<Boolean> { sent ->
            if (sent) {
                // Reset before dismissing, because LiveData hands its last value to a new observer
                // after recreation and a lingering true would close a later dialog.
                presenter.commentSentLD.value = false
                (supportFragmentManager.findFragmentByTag(TAG_DISCUSS) as? DiscussDialog)?.dismissAllowingStateLoss()
            }
        })
    }

    /** 一页满 50 条时可能还有更早的 */
    private fun updateLoadMore(pageSize: Int) {
        // Example: a page of exactly LOG_PAGE_SIZE shows the link even when no older logs exist;
        // the next fetch then returns fewer and hides it.
        findViewById<View>(R.id.pw_issue_detail_load_more_tv).visibility =
                if (pageSize >= IssueManager.LOG_PAGE_SIZE) View.VISIBLE else View.GONE
    }

    private fun showIssue(issue: IssueItemData) {
        // The rendered title and content win when present; otherwise the raw fields are shown.
        findViewById<TextView>(R.id.pw_issue_detail_title_tv).text = issue.renderTextTitle ?: issue.title
        findViewById<TextView>(R.id.pw_issue_detail_content_tv).text = issue.renderTextContent ?: issue.content

        // 类型 · 等级 · 状态
        val typeName = issueTypeName?.takeIf { it.isNotEmpty() } ?: stringByName("pw_issue_type_title_" + issue.type)
        val levelName = stringByName("pw_issue_state_" + issue.level)
        val statusName = getString(if (issue.isRecovered) R.string.pw_issue_detail_fixed else R.string.pw_issue_detail_status_created)
        val statusTv = findViewById<TextView>(R.id.pw_issue_detail_status_istv)
        statusTv.text = listOf(typeName, levelName, statusName).filter { it.isNotEmpty() }.joinToString(" · ")
        // Recovered takes precedence over level, and any level other than danger or warning gets
        // the info color.
        statusTv.setTextColor(ContextCompat.getColor(this, when {
            issue.isRecovered -> R.color.pw_issue_recovered
            issue.level == "danger" -> R.color.pw_issue_level_danger
            issue.level == "warning" -> R.color.pw_issue_level_warning
            else -> R.color.pw_issue_level_info
        }))
        findViewById<TextView>(R.id.pw_issue_detail_time_tv).text = issue.createTime?.let {
            getString(R.string.pw_issue_detail_create_time_format, Utils.formatPreciseTimeWithSqlMsTime(it))
        } ?: ""

        // 处理人
        val assignee = issue.assignAccountInfo
        val avatar = findViewById<ImageView>(R.id.pw_issue_detail_assign_member_avatar_iv)
        // An assignee with a null or empty id counts as no one: the avatar is hidden and the
        // placeholder name is shown.
        if (assignee?.id.isNullOrEmpty()) {
            avatar.visibility = View.GONE
            findViewById<TextView>(R.id.pw_issue_detail_assign_member_name_tv).setText(R.string.pw_issue_assign_no_one_handle)
        } else {
            avatar.visibility = View.VISIBLE
            ImageLoader.displayImage(this, R.drawable.pw_ic_avatar_loading_image_holder, avatar, assignee?.pwAvatar)
            findViewById<TextView>(R.id.pw_issue_detail_assign_member_name_tv).text = assignee?.name ?: ""
        }
        // A recovered issue cannot be reassigned, so the row is disabled and its arrow hidden.
        val canChange = !issue.isRecovered
        findViewById<View>(R.id.pw_issue_detail_assign_ll).isEnabled = canChange
        findViewById<View>(R.id.pw_issue_detail_assign_enable_arrow_iv).visibility = if (canChange) View.VISIBLE else View.GONE

        // 解决
        val statement = findViewById<TextView>(R.id.pw_issue_detail_fix_info_statement_tv)
        val fixTv = findViewById<View>(R.id.pw_issue_detail_fix_tv)
        if (issue.isRecovered) {
            // Parsed as a JSON object. Bad JSON gives null and a missing name gives an empty
            // string; both fall back to the plain fixed text.
            val who = issue.statusChangeAccountInfoString?.let {
                runCatching { JSONObject(it).optString("name") }.getOrNull()
            }
            statement.text = if (who.isNullOrEmpty()) getString(R.string.pw_issue_detail_fixed)
            else getString(R.string.pw_issue_detail_fixed_format, who)
            fixTv.visibility = View.GONE
        } else {
            statement.text = getString(R.string.pw_issue_detail_status_created)
            fixTv.visibility = View.VISIBLE
        }

        // The issue's own extraJSON is shown at once; a later extraJsonLD value goes through the
        // same showExtra.
        issue.extraJSON?.takeIf { it.isNotEmpty() }?.let { showExtra(it) }
        updateWatchItem()
    }

    /**
     * 补充信息：extraJSON 的各项按"名称：内容"逐行显示，数组逐项、对象按其内容显示
     */
    private fun showExtra(extraJson: String) {
        // Invalid JSON yields null, and JSON whose description trims to nothing yields empty;
        // either one hides both the text and its title.
        val text = runCatching { describe(JSONObject(extraJson), "") }.getOrNull()?.trim()
        val extraTv = findViewById<TextView>(R.id.pw_issue_detail_suggestion_tv)
        val visible = !text.isNullOrEmpty()
        extraTv.text = text
        extraTv.visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.pw_issue_detail_suggest_doc_title_tv).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Flattens JSON recursively into lines. An object prints "key：" followed by its value on the
     * same line, or by the nested text indented two more spaces when the value is an object or
     * array. An array prints one item per line at the same indent. Example: {"a":1,"b":[2,3]}
     * becomes "a：1\nb：\n  2\n  3\n".
     */
    private fun describe(value: Any?, indent: String): String = when (value) {
        is JSONObject -> value.keys().asSequence().joinToString("") { key ->
            val child = value.opt(key)
            if (child is JSONObject || child is JSONArray) "$indent$key：\n" + describe(child, "$indent  ")
            else "$indent$key：${child}\n"
        }
        is JSONArray -> (0 until value.length()).joinToString("") { i ->
            val child = value.opt(i)
            if (child is JSONObject || child is JSONArray) describe(child, indent) else "$indent$child\n"
        }
        else -> "$indent$value\n"
    }

    private fun showSource(source: SourceDetailData) {
        // An empty name shows the unknown-platform text; the icon resource is chosen from the
        // provider by IssueManager.
        findViewById<TextView>(R.id.pw_issue_detail_platform_name_tv).text =
                source.name.ifEmpty { getString(R.string.pw_issue_detail_platform_unknown) }
        findViewById<TextView>(R.id.pw_issue_detail_platform_description_tv).text = source.provider
        findViewById<ImageView>(R.id.pw_issue_detail_platform_icon_iv)
                .setImageResource(IssueManager.getIssueSourceId(this, source.provider))
    }

    private fun stringByName(name: String): String {
        // getIdentifier returns 0 when no such string exists, and that becomes an empty string so
        // callers can filter it out.
        val id = resources.getIdentifier(name, "string", packageName)
        return if (id != 0) getString(id) else ""
    }

    private fun openAttachment(position: Int) {
        val datas = attachmentAdapter.datas
        // Positions outside the current data are ignored.
        if (position < 0 || position >= datas.size) {
            return
        }
        val data = datas[position]
        val helper = FileHelper(this)
        // An image opens the image viewer with every image attachment in list order, starting at
        // the tapped id; any other file opens as a document by its original name. A null id
        // becomes an empty string.
        if (FileUtils.isImageFile(data.metaJson.originalFileName)) {
            val images = datas.filter { FileUtils.isImageFile(it.metaJson.originalFileName) }.map {
                ImageData().apply {
                    id = it.id ?: ""
                    thumbnail = it.externalDownloadURL.url
                }
            }
            helper.viewImages(data.id ?: "", images)
        } else {
            helper.viewDocument(data.id ?: "", data.metaJson.originalFileName)
        }
    }

    private fun showDiscussDialog() {
        // No dialog opens without an issue id or while one tagged TAG_DISCUSS already exists, so
        // repeated taps open just one.
        if (presenter.issueItem?.id == null || supportFragmentManager.findFragmentByTag(TAG_DISCUSS) != null) {
            return
        }
        val dialog = DiscussDialog.newInstance()
        // The dialog's attachment button opens the system document picker, and the chosen file
        // comes back under REQUEST_DOCUMENT.
        dialog.attachmentClick = { pickDocument() }
        dialog.show(supportFragmentManager, TAG_DISCUSS)
    }

    private fun pickDocument() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Any MIME type is allowed, but only openable documents are offered, so the returned URI
        // can be read as content.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_DOCUMENT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_ASSIGN -> if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing extra, or one of another type, passes null to assign.
                val member = data.getSerializableExtra("extra_select_member") as? TeamMemberData
                presenter.assign(member)
            }
            REQUEST_DOCUMENT -> if (resultCode == Activity.RESULT_OK) {
                // A cancelled pick, or a URI whose path throws or comes back empty, sends nothing.
                val uri = data?.data ?: return
                val path = runCatching { FileHelper(this).getFilePath(uri) }.getOrNull()
                if (!path.isNullOrEmpty()) {
                    presenter.sendAttachment(path)
                }
            }
            // Coming back from the full discussion screen always reloads logs, whatever the result
            // code.
            REQUEST_CHAT -> presenter.fetchLogs()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pw_menu_issue_detail, menu)
        // Keeps the item and sets its title now, since watchLD may have fired before the menu
        // existed.
        watchItem = menu.findItem(R.id.pw_menu_issue_detail_watch)
        updateWatchItem()
        return super.onCreateOptionsMenu(menu)
    }

    private fun updateWatchItem() {
        watchItem?.setTitle(if (presenter.isWatching) R.string.pw_issue_detail_unwatch else R.string.pw_issue_detail_watch)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.pw_menu_issue_detail_watch -> {
                presenter.watch()
                return true
            }
            R.id.pw_menu_issue_detail_create_son -> {
                val intent = Intent(this, IssueCreateActivity::class.java)
                // The current issue becomes the parent; ChildIssueCreatedEvent, handled below,
                // reloads the logs.
                intent.putExtra("issue_parent", presenter.issueItem)
                startActivity(intent)
                return true
            }
            R.id.pw_menu_issue_detail_ignore -> {
                // Ignoring needs confirmation; the screen closes only when ignoredLD later reports
                // true.
                CommonDialogBuilder(this)
                        .setMessageById(R.string.pw_issue_detail_ignore_tip)
                        .setPositiveButton(object : CommonDialogBuilder.ButtonClickListener {
                            override fun onButtonClick(di: DialogInterface?) {
                                presenter.ignore()
                            }
                        })
                        .setNegativeButton(object : CommonDialogBuilder.ButtonClickListener {
                            override fun onButtonClick(di: DialogInterface?) {
                            }
                        })
                        .build()
                        .show()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /** 讨论中的附件上传完成或失败后刷新讨论 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UploadAttachmentHolder) {
        // Events with no log item, for another issue, or with status 0 are ignored.
        val log = event.attachment.issueLogItemData ?: return
        if (log.issueId == presenter.issueItem?.id && event.attachment.status != 0) {
            presenter.fetchLogs()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChildIssueCreatedEvent) {
        // Reloads on every child creation; the event is not matched against this issue.
        presenter.fetchLogs()
    }
}
