/*
 * Edits one notification rule in memory and sends it to the server on save. onCreate reads the
 * extras and loads the existing rule's fields, or defaults, into state, then fills the rows.
 * Condition, time and address pickers return through onActivityResult. The weekday and notify-way
 * lists open MultiSelectActivity without a result and come back as EventBus events that replace
 * the whole list. save() validates, calls addNotifyRule or updateNotifyRule, and finishes with
 * RESULT_OK only when the server answers code 200.
 */
package prof.wang.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prof.wang.activity2.ToolbarActivity
import prof.wang.api.PWHttpEngine
import prof.wang.core.base.data.SimpleReturnData
import prof.wang.core.components.TeamInfoItem
import prof.wang.data.IssueLevel
import prof.wang.data.IssueSourceItemData
import prof.wang.data.IssueType
import prof.wang.data.ListBtnData
import prof.wang.data.NotifyData
import prof.wang.e.o.request.HttpEngine
import prof.wang.holders.ButtonListState as NotifyPeriodEvent
import prof.wang.holders.ButtonListStore as NotifyWayEvent
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils

/**
 * 查看、新建或修改一条通知规则：名称、情报条件、时段、星期、通知方式（基础通知）或回调地址（钉钉、自定义通知），
 * 新建时可同时订阅。保存成功后以 RESULT_OK 返回。
 *
 * extras：notifyData（修改时的规则，新建时没有）、canEdit、notifyType（0 基础，1 钉钉，2 自定义）、cloudData（云账号）
 */
class NotifyRuleActivity : ToolbarActivity(), View.OnClickListener {

    /**
     * Null means a new rule; it decides the title, whether the subscribe switch shows, and whether
     * save adds or updates.
     */
    private var notifyData: NotifyData? = null
    private var canEdit = false
    /**
     * 0 shows the notify-way row and uses wayData; 1 and 2 show the address row backed by
     * dingAddress or customAddress.
     */
    private var notifyType = 0
    private var cloudData: List<IssueSourceItemData> = emptyList()

    /**
     * Condition map with optional type, level and issueSource lists; the condition picker's result
     * replaces it whole.
     */
    private var rule: HashMap<String, Any> = hashMapOf()
    /**
     * The defaults cover the whole day, 00:00 to 23:59; an existing rule overrides each end only
     * when its time parses.
     */
    private var startHour = 0
    private var startMinute = 0
    private var endHour = 23
    private var endMinute = 59
    /**
     * Both are built in initData before initView reads them, and the EventBus handlers replace
     * them with the picker's lists.
     */
    private lateinit var periodData: ArrayList<ListBtnData>
    private lateinit var wayData: ArrayList<ListBtnData>
    /**
     * Both lists are kept whatever the type is, but save sends only the one that matches
     * notifyType.
     */
    private var dingAddress = ArrayList<String>()
    private var customAddress = ArrayList<String>()

    private val nameItem by lazy { findViewById<TeamInfoItem>(R.id.pw_notify_rule_name) }
    private val conditionItem by lazy { findViewById<TeamInfoItem>(R.id.pw_notify_rule_condition) }
    private val timeItem by lazy { findViewById<TeamInfoItem>(R.id.pw_notify_rule_time) }
    private val periodItem by lazy { findViewById<TeamInfoItem>(R.id.pw_notify_rule_period) }
    private val wayItem by lazy { findViewById<TeamInfoItem>(R.id.pw_notify_rule_way) }
    private val moreItem by lazy { findViewById<TeamInfoItem>(R.id.pw_notify_rule_more) }
    private val subscribeSwitch by lazy { findViewById<SwitchCompat>(R.id.pw_notify_auto_subscribe_miv) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_notify_rule)
        notifyData = intent.getSerializableExtra("notifyData") as NotifyData?
        canEdit = intent.getBooleanExtra("canEdit", false)
        // A missing canEdit extra means false, so the rule opens read-only.
        notifyType = intent.getIntExtra("notifyType", 0)
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("cloudData") as List<IssueSourceItemData>?)?.let { cloudData = it }
        EventBus.getDefault().register(this)

        setTitle(getString(when {
            notifyData == null -> R.string.pw_notify_rule_add_title
            canEdit -> R.string.pw_notify_rule_edit_title
            else -> R.string.pw_notify_rule_detail_title
        }))
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        val data = notifyData
        if (data != null) {
            rule = data.rule
            // Each end is set only when parseTime returns a pair; otherwise the default stays.
            parseTime(data.startTime)?.let { startHour = it.first; startMinute = it.second }
            parseTime(data.endTime)?.let { endHour = it.first; endMinute = it.second }
            // Copied into new lists, so picker results do not change the NotifyData object's own
            // lists.
            dingAddress = ArrayList(data.dingtalkAddress ?: arrayListOf())
            customAddress = ArrayList(data.customAddress ?: arrayListOf())
        }
        // A new rule, or one with a null weekday, starts with every day selected. Example: "1,0"
        // selects the first and last entries. The names array needs at least seven entries.
        val weekdays = (data?.weekday ?: ALL_WEEKDAYS).split(",")
        val names = resources.getStringArray(R.array.pw_notify_week_array)
        // 周一到周日，值为 1..6、0
        periodData = ArrayList(WEEKDAY_VALUES.mapIndexed { index, value ->
            ListBtnData(names[index], value, weekdays.contains(value))
        })
        // A new rule starts with only app notification selected.
        wayData = arrayListOf(
                ListBtnData(getString(R.string.pw_notify_way_email), WAY_EMAIL, data?.emailNotification ?: false),
                ListBtnData(getString(R.string.pw_notify_way_app), WAY_APP, data?.appNotification ?: true),
                ListBtnData(getString(R.string.pw_notify_way_sms), WAY_SMS, data?.smsNotification ?: false),
                ListBtnData(getString(R.string.pw_notify_way_voice), WAY_VOICE, data?.voiceNotification ?: false))
    }

    private fun parseTime(time: String?): Pair<Int, Int>? {
        // Accepts only "H:M" with two integer parts after trimming; null or any other shape
        // returns null. Example: " 8 : 05" gives 8 to 5.
        val parts = time?.split(":") ?: return null
        if (parts.size != 2) return null
        val hour = parts[0].trim().toIntOrNull() ?: return null
        val minute = parts[1].trim().toIntOrNull() ?: return null
        return hour to minute
    }

    private fun initView() {
        nameItem.setContent(notifyData?.name ?: "")
        if (!canEdit) {
            // Removing the key listener and focus stops typing in the name field.
            nameItem.content.keyListener = null
            nameItem.content.isFocusable = false
        }
        wayItem.visibility = if (notifyType == 0) View.VISIBLE else View.GONE
        moreItem.visibility = if (notifyType == 0) View.GONE else View.VISIBLE
        // Titled DingTalk for type 1 and custom for any other value.
        moreItem.setTitle(getString(if (notifyType == 1) R.string.pw_notify_type_dingtalk else R.string.pw_notify_type_custom))
        // 只有新建规则时可以顺带订阅
        subscribeSwitch.visibility = if (notifyData == null && canEdit) View.VISIBLE else View.GONE
        // Every row gets the listener even when read-only, and onClick then returns at once; the
        // arrow appears only in edit mode.
        listOf(conditionItem, timeItem, periodItem, wayItem, moreItem).forEach {
            it.setOnClickListener(this)
            if (canEdit) {
                it.setGoBtnImage(R.drawable.core_ic_mine_goto)
                it.setGoBtnVisibility(View.VISIBLE)
            }
        }
        showCondition()
        showTime()
        showPeriod()
        showWay()
        showMore()
    }

    /**
     * Drops empty strings and joins the rest with "、".
     */
    private fun joined(items: List<String>) = items.filter { it.isNotEmpty() }.joinToString("、")

    @Suppress("UNCHECKED_CAST")
    private fun showCondition() {
        val types = IssueType.Companion(null).getTypeString(this, rule["type"] as List<String>?) { joinedText, item ->
            if (joinedText.isEmpty()) item else "$joinedText、$item"
        }
        // No levels means all levels; known level values map to their labels, and unknown ones
        // show as they are.
        val levels = (rule["level"] as List<String>?).orEmpty()
        val levelText = if (levels.isEmpty()) getString(R.string.pw_issue_level_select_all) else joined(levels.map {
            when (it) {
                IssueLevel.DANGER.value -> getString(R.string.pw_issue_state_danger)
                IssueLevel.WARNING.value -> getString(R.string.pw_issue_state_warning)
                IssueLevel.INFO.value -> getString(R.string.pw_issue_state_info)
                else -> it
            }
        })
        val sources = (rule["issueSource"] as List<String>?).orEmpty()
        // No sources means all; otherwise it shows the names of cloud accounts whose ids are
        // listed. Ids missing from cloudData are dropped, and null names become empty and are
        // filtered out.
        val sourceText = if (sources.isEmpty()) getString(R.string.pw_notify_select_cloud_account_all)
                else joined(cloudData.filter { sources.contains(it.id) }.map { it.name ?: "" })
        conditionItem.setContent("$types / $levelText / $sourceText")
    }

    private fun formatTime(hour: Int, minute: Int) = Utils.formatTimeUnit(hour) + ":" + Utils.formatTimeUnit(minute)

    private fun showTime() {
        timeItem.setContent(formatTime(startHour, startMinute) + getString(R.string.pw_time_interval) + formatTime(endHour, endMinute))
    }

    private fun showPeriod() {
        periodItem.setContent(joined(periodData.filter { it.selected }.map { it.name }))
    }

    private fun showWay() {
        wayItem.setContent(joined(wayData.filter { it.selected }.map { it.name }))
    }

    private fun showMore() {
        // Counts the DingTalk list for type 1 and the custom list for every other type.
        val count = if (notifyType == 1) dingAddress.size else customAddress.size
        moreItem.setContent(if (count == 0) getString(R.string.pw_notify_address_none) else getString(R.string.pw_notify_address_count, count))
    }

    override fun onClick(v: View?) {
        if (!canEdit) return
        when (v?.id) {
            R.id.pw_notify_rule_condition -> {
                val intent = Intent(this, NotifyConditionActivity::class.java)
                intent.putExtra("data_rule", rule)
                startActivityForResult(intent, REQUEST_CONDITION)
            }
            R.id.pw_notify_rule_time -> {
                val intent = Intent(this, NotifyTimeActivity::class.java)
                intent.putExtra("start_time_hour", startHour)
                intent.putExtra("start_time_minute", startMinute)
                intent.putExtra("end_time_hour", endHour)
                intent.putExtra("end_time_minute", endMinute)
                startActivityForResult(intent, REQUEST_TIME)
            }
            // These pickers start without a result; the chosen list comes back through the
            // EventBus handlers below.
            R.id.pw_notify_rule_period -> showMultiSelect("type_notify_period", R.string.pw_notify_select_period, periodData)
            R.id.pw_notify_rule_way -> showMultiSelect("type_notify_way", R.string.pw_notify_select_way, wayData)
            R.id.pw_notify_rule_more -> {
                val intent = Intent(this, NotifyMoreActivity::class.java)
                intent.putStringArrayListExtra("data_dd", dingAddress)
                intent.putStringArrayListExtra("data_custom", customAddress)
                startActivityForResult(intent, REQUEST_MORE)
            }
        }
    }

    private fun showMultiSelect(type: String, title: Int, list: ArrayList<ListBtnData>) {
        val intent = Intent(this, MultiSelectActivity::class.java)
        intent.putExtra("data_type", type)
        intent.putExtra("data_title", getString(title))
        intent.putParcelableArrayListExtra("data_list", list)
        intent.putExtra("data_all", false)
        intent.putExtra("data_single", false)
        startActivity(intent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing result Intent changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CONDITION -> {
                (data.getSerializableExtra("data_rule") as HashMap<String, Any>?)?.let { rule = it }
                showCondition()
            }
            REQUEST_TIME -> {
                // Each missing value keeps its current setting through the default argument.
                startHour = data.getIntExtra("start_time_hour", startHour)
                startMinute = data.getIntExtra("start_time_minute", startMinute)
                endHour = data.getIntExtra("end_time_hour", endHour)
                endMinute = data.getIntExtra("end_time_minute", endMinute)
                showTime()
            }
            REQUEST_MORE -> {
                // A missing list keeps the old one.
                data.getStringArrayListExtra("data_dd")?.let { dingAddress = it }
                data.getStringArrayListExtra("data_custom")?.let { customAddress = it }
                showMore()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeNotifyPeriod(event: NotifyPeriodEvent) {
        // Takes the event's list as it is, so the selection shown and later saved is exactly the
        // picker's.
        periodData = event.datas
        showPeriod()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeNotifyWay(event: NotifyWayEvent) {
        wayData = event.datas
        showWay()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Only editable screens get the save menu.
        if (canEdit) {
            menuInflater.inflate(R.menu.pw_menu_save, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.pw_menu_save) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        val name = nameItem.content.text.toString().trim()
        // Selected days are joined in list order; Monday and Sunday give "1,0". A null idStr adds
        // an empty part.
        val weekday = periodData.filter { it.selected }.joinToString(",") { it.idStr ?: "" }
        // False for every channel unless notifyType is 0, so DingTalk and custom rules send all
        // four flags off.
        fun way(value: String) = notifyType == 0 && wayData.any { it.idStr == value && it.selected }
        // The checks run in order and only the first failure shows: name, then weekdays, then the
        // way or address list for the type. Type values other than 0, 1 and 2 skip that last
        // check.
        val message = when {
            name.isEmpty() -> R.string.pw_notify_rule_name_empty
            weekday.isEmpty() -> R.string.pw_notify_rule_period_empty
            notifyType == 0 && wayData.none { it.selected } -> R.string.pw_notify_rule_way_empty
            notifyType == 1 && dingAddress.isEmpty() -> R.string.pw_notify_dd_address_empty
            notifyType == 2 && customAddress.isEmpty() -> R.string.pw_notify_custom_address_empty
            else -> 0
        }
        if (message != 0) {
            DialogUtil.showToast(getString(message))
            return
        }
        val start = formatTime(startHour, startMinute)
        val end = formatTime(endHour, endMinute)
        // Only the address list of the rule's own type is sent; the other is null.
        val dd = if (notifyType == 1) dingAddress else null
        val custom = if (notifyType == 2) customAddress else null
        val engine = PWHttpEngine.INSTANCE
        val data = notifyData
        // A new rule passes the subscribe switch as 1 or 0. An update has no subscribe flag and,
        // where dd or custom is null, passes the stored list of that kind instead.
        val request = if (data == null) {
            engine.addNotifyRule(name, start, end, weekday, way(WAY_EMAIL), way(WAY_APP), way(WAY_SMS), way(WAY_VOICE),
                    if (subscribeSwitch.isChecked) 1 else 0, rule, dd, custom)
        } else {
            engine.updateNotifyRule(data.id ?: "", name, start, end, weekday, way(WAY_EMAIL), way(WAY_APP), way(WAY_SMS),
                    way(WAY_VOICE), rule, dd ?: data.dingtalkAddress, custom ?: data.customAddress)
        }
        // Backing out of the dialog cancels the request registered as "save".
        val dialog = DialogUtil.createDialogCancelByBack(this) { cancelRequest("save") }
        putRequest("save", request.executeAsync(object : HttpEngine.DataListener<SimpleReturnData> {
            override fun onData(id: Int, data: SimpleReturnData) {
                dialog.dismissDialog()
                // Only code 200 counts as saved; any other code shows errorMsg and keeps the
                // screen open.
                if (data.code == 200) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    DialogUtil.showToast(data.errorMsg)
                }
            }
        }, SimpleReturnData::class, -1))
    }

    private companion object {
        const val REQUEST_CONDITION = 1
        const val REQUEST_TIME = 2
        const val REQUEST_MORE = 3
        /**
         * Used when there is no rule or no weekday: all seven days in WEEKDAY_VALUES order.
         */
        const val ALL_WEEKDAYS = "1,2,3,4,5,6,0"
        /**
         * Its order fixes both the order of the day rows and the order of the weekday string that
         * save sends.
         */
        val WEEKDAY_VALUES = listOf("1", "2", "3", "4", "5", "6", "0")
        const val WAY_EMAIL = "email"
        const val WAY_APP = "app"
        const val WAY_SMS = "sms"
        const val WAY_VOICE = "voice"
    }
}
