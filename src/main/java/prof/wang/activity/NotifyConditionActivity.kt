/*
 * Lets the user edit a notification rule's conditions (a tag key and value, issue levels, types,
 * origins and issue sources) and returns them as a map. onCreate reads the incoming "data_rule"
 * map and builds four ListBtnData option lists. It marks the entries the rule names and shows each
 * list's selected names as a joined summary. Tapping a row opens MultiSelectActivity with that
 * list, and edited lists arrive through the four EventBus subscribers, which replace the stored
 * list and refresh its summary. finish() turns the selections into a new map and returns it as the
 * RESULT_OK "data_rule" extra; the issue-source list loads asynchronously and may not exist yet at
 * that point.
 */
package prof.wang.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.wangjiao.prof.wang.R
import kotlinx.android.synthetic.main.pw_activity_notify_condition.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prof.wang.PWApplication
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.extra.loadAsync
import prof.wang.core.extra.then
import prof.wang.utils.DialogUtil as ToastUtil
import prof.wang.data.IssueLevel
import prof.wang.data.IssueOriginFilter
import prof.wang.data.IssueType
import prof.wang.data.ListBtnData
import prof.wang.holders.ButtonListBundle as NotifyCloudEvent
import prof.wang.holders.ButtonListCache as NotifyIssueLevelEvent
import prof.wang.holders.ButtonListContainer as NotifyIssueOrginEvent
import prof.wang.holders.ButtonListModel as NotifyIssueTypeEvent
import prof.wang.issue.IssueManager

class NotifyConditionActivity : ToolbarActivity(), View.OnClickListener {

    /**
     * cloudData is assigned only when loadCloudData completes or a cloud event arrives, so code
     * that reads it checks isInitialized first.
     */
    private lateinit var cloudData: ArrayList<ListBtnData>
    private lateinit var typeData: ArrayList<ListBtnData>
    private lateinit var levelData: ArrayList<ListBtnData>
    private lateinit var fromData: ArrayList<ListBtnData>

    /**
     * The incoming rule; initData reads it, and finish falls back to its "issueSource" value when
     * the source list never loaded.
     */
    var rule: HashMap<String, Any>? = null

    // Joins the names of the selected items with "、"
    private var operation: (String, ListBtnData) -> String = { total, data ->
        StringBuilder().apply {
            // The separator is skipped for the first name, so folding from "" over names A and B
            // gives "A", then "A、B"; an empty selection gives "".
            if (total.isNotEmpty()) {
                append(total).append("、")
            }
            append(data.name)
        }.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_notify_condition)

        // Registration must happen before any picker is opened, since the subscribers below are
        // the only way edited lists get back into this screen.
        EventBus.getDefault().register(this)

        // An unchecked cast; without the extra, rule stays null and every list keeps its default,
        // with only its first "all" entry selected.
        intent.getSerializableExtra("data_rule")?.let {
            rule = it as HashMap<String, Any>
        }

        setTitle(getString(R.string.pw_notify_condition_title))
        // Must run before the summaries below, because reading an unassigned lateinit list throws.
        initData()

        pw_notify_rule_type.setContent(typeData.filter { it.selected }.fold("", operation))
        pw_notify_rule_level.setContent(levelData.filter { it.selected }.fold("", operation))
        pw_notify_rule_from.setContent(fromData.filter { it.selected }.fold("", operation))

        pw_notify_rule_service.setOnClickListener(this)
        pw_notify_rule_type.setOnClickListener(this)
        pw_notify_rule_level.setOnClickListener(this)
        pw_notify_rule_from.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        // In each list the first entry is the "all" choice and is the only one preselected, via
        // the trailing true.
        typeData = arrayListOf(
                ListBtnData(getString(R.string.pw_issue_type_select_all), IssueType.ALL.value, true),
                ListBtnData(getString(R.string.pw_issue_type_title_alarm), IssueType.ALARM.value),
                ListBtnData(getString(R.string.pw_issue_type_title_security), IssueType.SECURITY.value),
                ListBtnData(getString(R.string.pw_issue_type_title_expense), IssueType.EXPENSE.value),
                ListBtnData(getString(R.string.pw_issue_type_title_misc), IssueType.MISC.value),
                ListBtnData(getString(R.string.pw_issue_type_title_optimization), IssueType.OPTIMIZATION.value),
                ListBtnData(getString(R.string.pw_issue_type_title_report), IssueType.REPORT.value),
                ListBtnData(getString(R.string.pw_issue_type_title_task), IssueType.TASK.value)
        )

        levelData = arrayListOf(
                ListBtnData(getString(R.string.pw_issue_level_select_all), IssueLevel.ALL.value, true),
                ListBtnData(getString(R.string.pw_issue_state_danger), IssueLevel.DANGER.value),
                ListBtnData(getString(R.string.pw_issue_state_info), IssueLevel.INFO.value),
                ListBtnData(getString(R.string.pw_issue_state_warning), IssueLevel.WARNING.value)
        )

        // The "all" origin passes null where the other origins pass a value, so finish drops it
        // from "origin"; the last entry is the custom origin, which also carries a drawable.
        fromData = arrayListOf(

                ListBtnData(PWApplication.instance.getString(R.string.pw_issue_from_all), null, 0, true),
                ListBtnData(PWApplication.instance.getString(R.string.pw_issue_from_unknown), PWApplication.instance.getString(R.string.pw_issue_from_unknown_key)),

                ListBtnData(PWApplication.instance.getString(R.string.pw_issue_list_issue_origin_alert_crontab), IssueOriginFilter.CRONTAB.value),
                ListBtnData(PWApplication.instance.getString(R.string.pw_issue_list_issue_origin_user), IssueOriginFilter.USER.value),
                ListBtnData(PWApplication.instance.getString(R.string.pw_issue_list_issue_origin_system), IssueOriginFilter.BIZ_SYSTEM.value),
                ListBtnData(PWApplication.instance.getString(R.string.pw_issue_list_issue_origin_custom), IssueOriginFilter.ALERTHUB.value, R.drawable.pw_ic_mine_goto))

        // Each value is cast to its expected type; a missing key gives null and leaves that list
        // untouched.
        val tags = rule?.get("tags") as HashMap<*, *>?
        val level = rule?.get("level") as List<String>?
        val type = rule?.get("type") as List<String>?
        val service = rule?.get("issueSource")
        val from = rule?.get("origin") as List<String>?

        tags?.forEach { (key, value) ->
            pw_notify_rule_key.setText(key as CharSequence)
            pw_notify_rule_value.setText(value as CharSequence)
        }


        level?.apply {
            // A non-empty list deselects "all"; an empty list leaves "all" selected and matches
            // nothing.
            if (level.isNotEmpty()) {
                levelData[0].selected = false
            }

            // Every entry whose idStr equals one of the rule's ids is selected; ids with no
            // matching entry are ignored. Example: if the list holds only the second entry's id,
            // entry 0 becomes unselected, entry 1 selected, and the summary shows just its name.
            levelData.forEach {
                level.forEach { item ->
                    if (it.idStr == item) {
                        it.selected = true
                    }
                }
            }
        }

        type?.apply {
            // Same matching as for levels, applied to issue types.
            if (type.isNotEmpty()) {
                typeData[0].selected = false
            }

            typeData.forEach {
                type.forEach { item ->
                    if (it.idStr == item) {
                        it.selected = true
                    }
                }
            }
        }

        from?.apply {
            // Same matching as for levels, applied to origins.
            if (from.isNotEmpty()) {
                fromData[0].selected = false
            }

            fromData.forEach {
                from.forEach { item ->
                    if (it.idStr == item) {
                        it.selected = true
                    }
                }
            }

            // An origin matching no preset is shown on the last (custom) item
            if (fromData.none { it.selected } && from.isNotEmpty()) {
                fromData.last().selected = true
                // Only the first origin becomes the name. Example: with origin ["x"] and no preset
                // match, "all" is cleared, nothing else matches, and the last item is selected and
                // renamed "x"; any further origins are lost.
                fromData.last().name = from.first()
            }
        }

        // The rule's issue-source selection can only be applied after the asynchronous source list
        // arrives, so it is handed on.
        loadCloudData(service)
    }

    private fun loadCloudData(issueSource: Any?) {
        loadAsync {
            // Builds one entry per issue source, with an empty name when the source has none, an
            // icon chosen from its provider, and idStr set to the source id.
            ArrayList(IssueManager.getIssueSourceDatas(0, -1).map { sdkdata ->
                ListBtnData(sdkdata.name ?: "", 0).apply {
                    imgRes = IssueManager.getIssueSourceId(this@NotifyConditionActivity, sdkdata.provider)
                    idStr = sdkdata.id
                }
            })
        }.then {
            // The preselected "all" entry is added only when at least one source exists, so an
            // empty result stays empty and its summary is "".
            if (it.isNotEmpty()) {
                it.add(0, ListBtnData(0, getString(R.string.pw_notify_select_cloud_account_all), 0, true))
            }
            // This assignment is what enables showCloudService and the filtered issueSource in
            // finish.
            cloudData = it

            issueSource?.apply {
                val service = this as List<String>
                // Same rule as the other lists: a non-empty selection clears "all" and matching
                // ids are selected.
                if (service.isNotEmpty() && cloudData.isNotEmpty()) {
                    cloudData[0].selected = false
                }

                cloudData.forEach {
                    service.forEach { item ->
                        if (it.idStr == item) {
                            it.selected = true
                        }
                    }
                }
            }

            pw_notify_rule_service.setContent(cloudData.filter { it.selected }.fold("", operation))
        }
    }

    private fun showLevel() {
        val intent = Intent(this, MultiSelectActivity::class.java)
        // The four pickers differ only in type tag, title, list and the data_all and data_single
        // flags; origin is the only one that passes data_all false.
        intent.putExtra("data_type", "type_notify_issue_level")
        intent.putExtra("data_title", getString(R.string.pw_notify_select_level))
        intent.putExtra("data_list", levelData)
        intent.putExtra("data_all", true)
        intent.putExtra("data_single", false)
        startActivity(intent)
    }

    private fun showType() {
        val intent = Intent(this, MultiSelectActivity::class.java)
        intent.putExtra("data_type", "type_notify_issue_type")
        intent.putExtra("data_title", getString(R.string.pw_notify_select_type))
        intent.putExtra("data_list", typeData)
        intent.putExtra("data_all", true)
        intent.putExtra("data_single", false)
        startActivity(intent)
    }

    private fun showFrom() {
        val intent = Intent(this, MultiSelectActivity::class.java)
        intent.putExtra("data_type", "type_notify_issue_origin")
        intent.putExtra("data_title", getString(R.string.pw_issue_screen_from))
        intent.putExtra("data_list", fromData)
        intent.putExtra("data_all", false)
        intent.putExtra("data_single", true)
        startActivity(intent)
    }

    private fun showCloudService() {
        // A tap is ignored until the source list has loaded.
        if (!::cloudData.isInitialized) return
        val intent = Intent(this, MultiSelectActivity::class.java)
        intent.putExtra("data_type", "type_notify_cloud")
        intent.putExtra("data_title", getString(R.string.pw_notify_selectcloud_service))
        intent.putExtra("data_list", cloudData)
        intent.putExtra("data_all", true)
        intent.putExtra("data_single", true)
        startActivity(intent)
    }

    companion object {}

    override fun onClick(v: View?) {
        // Matches the clicked view by identity against the four rows; any other view does nothing.
        when (v) {
            pw_notify_rule_service -> showCloudService()
            pw_notify_rule_type -> showType()
            pw_notify_rule_level -> showLevel()
            pw_notify_rule_from -> showFrom()
        }
    }

    /**
     * The result map is built here, so it is set each time the screen closes through finish.
     */
    override fun finish() {

        val key = pw_notify_rule_key.text.toString()
        val value = pw_notify_rule_value.text.toString()

        val tags = hashMapOf<String, String>()

        // A key with an empty value is accepted, and one tag at most is sent.
        if (key.isNotEmpty()) {
            tags[key] = value
        } else {
            if (value.isNotEmpty()) {
                ToastUtil.showToast(getString(R.string.pw_notify_tag_no_empty))
                // Returning before super.finish keeps the screen open, so the user can enter the
                // missing key.
                return
            }
        }

       val map = hashMapOf<String, Any>().apply {
            put("tags", tags)
            // The "all" entries are filtered out, so a selection of only "all" is sent as an empty
            // list.
            put("level", levelData.filter{it.selected && it.idStr != IssueLevel.ALL.value}.map { it.idStr })
            put("type", typeData.filter{it.selected && it.idStr != IssueType.ALL.value}.map { it.idStr })
            // Entries with a null or empty idStr are dropped; if the sources never loaded, the
            // incoming value is passed back unchanged, or an empty list when there was none.
            put("issueSource", if (::cloudData.isInitialized) cloudData.filter { it.selected && !it.idStr.isNullOrEmpty() }.map { it.idStr } else rule?.get("issueSource") ?: emptyList<String>())
           // The custom origin item sends its entered name as the origin
           if( fromData.last().selected){
               // This changes the stored item, so its idStr stays equal to the entered name
               // afterwards and passes the null filter below.
               fromData.last().idStr = fromData.last().name
           }
            // The "all" origin has a null idStr and is never sent.
            put("origin",  fromData.filter { it.selected && it.idStr != null }.map { it.idStr })
        }


        val intent = Intent()
        intent.putExtra("data_rule", map)
        setResult(RESULT_OK, intent)

        super.finish()
    }

    /**
     * Each subscriber replaces its list with the edited one, so later pickers and finish use the
     * new selection; the view update is posted to the view's message queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeNotifyCloud(notify: NotifyCloudEvent) {
        // Assigning here also initializes cloudData when the asynchronous load has not finished.
        cloudData = notify.datas
        val view = pw_notify_rule_service
        view.post {
            view.content.apply {
                // Long summaries stay on one line and are cut off with an ellipsis at the end.
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
            }
            view.setContent(notify.datas.filter { it.selected }.fold("", operation))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeNotifyIssueType(notify: NotifyIssueTypeEvent) {
        // Same handling as the cloud event, for issue types.
        typeData = notify.datas
        val view = pw_notify_rule_type
        view.post {
            view.content.apply {
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
            }
            view.setContent(notify.datas.filter { it.selected }.fold("", operation))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeNotifyIssueLevel(notify: NotifyIssueLevelEvent) {
        // Same handling as the cloud event, for issue levels.
        levelData = notify.datas
        val view = pw_notify_rule_level
        view.post {
            view.content.apply {
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
            }
            view.setContent(notify.datas.filter { it.selected }.fold("", operation))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeNotifyIssueOrgin(notify: NotifyIssueOrginEvent) {
        // Same handling as the cloud event, for origins; a renamed custom item shows its entered
        // name in the summary.
        fromData = notify.datas
        val view = pw_notify_rule_from
        view.post {
            view.content.apply {
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
            }
            view.setContent(notify.datas.filter { it.selected }.fold("", operation))
        }
    }
}
