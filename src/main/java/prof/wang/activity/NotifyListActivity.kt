/*
 * Shows a paged list of notification rules, filtered by a notify type (0, 1 or 2) that is saved
 * through AppConfig and restored on start. onCreate restores the type, builds a toolbar title that
 * opens a type picker, then loadCloudData loads issue source data in the background. Only after
 * that does it create notifySettingBinder and request the first page. getListData fills or extends
 * the binder's list, while delete, subscribe and unsubscribe each send a tagged request and update
 * the row at the tapped position. Anything that uses notifySettingBinder depends on loadCloudData
 * having finished first.
 */
package prof.wang.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.wangjiao.prof.wang.R
import prof.wang.AppConfig
import prof.wang.api.PWHttpEngine as CloudCareApiClient
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.base.data.BaseData
import prof.wang.core.base.data.SimpleReturnData
import prof.wang.core.extra.loadAsync
import prof.wang.core.extra.then
import prof.wang.e.o.request.HttpEngine
import prof.wang.utils.DialogUtil
import prof.wang.data.IssueSourceItemData
import prof.wang.data.ListBtnData
import prof.wang.data.NotifyData
import prof.wang.data.NotifyFilter
import prof.wang.data.NotifyListData
import prof.wang.issue.IssueManager
import prof.wang.popup.SortListPop as ListPop
import prof.wang.util.ViewUtils as DensityUtils
import prof.wang.views.BottomRefreshHelper
import prof.wang.views.NotifySettingBinder
import java.io.Serializable

/**
 * 通知列表
 */
class NotifyListActivity : ToolbarActivity() {

    // 通知分类 0-基础 1-钉钉 2-自定义
    var selectNotifyType = 0

    /**
     * Next page to request. A type 1 load resets it to 1, and it only advances after a page comes
     * back non-empty. For example, page 1 returns 50 rows, so the next bottom-scroll asks for page
     * 2.
     */
    var currentPage = 1

    /**
     * Created on first use and anchored to the toolbar, so it only exists once the toolbar is
     * available.
     */
    private val notifyTypePop by lazy { ListPop(this, toolbar, R.layout.pw_pop_sort_type) }

    /**
     * Each entry's list index is used as its type value, because the title and the picker index
     * this list with selectNotifyType. The order must therefore stay basic, DingTalk, custom.
     */
    private val notifyTypeData by lazy {
        mutableListOf(
            ListBtnData(
                getString(R.string.pw_notify_type_basic), 0
            )
            , ListBtnData(
                getString(R.string.pw_notify_type_dingtalk), 1
            )
            , ListBtnData(
                getString(R.string.pw_notify_type_custom), 2
            )
        )
    }

    /**
     * Assigned only in loadCloudData's then block; request callbacks and the type picker
     * dereference it, so they assume that block has already run.
     */
    lateinit var notifySettingBinder: NotifySettingBinder

    /**
     * Filled on the background thread in loadCloudData; the add menu checks isInitialized before
     * passing it on.
     */
    lateinit var issueSourceData: MutableList<IssueSourceItemData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_notify_setting)
        // Must run before customToolbarTitle, which reads selectNotifyType to pick the title text.
        selectNotifyType = AppConfig.getFilterNotifyType(this)
        customToolbarTitle()
        loadCloudData()
    }

    /**
     * Pressing back on the loading dialog cancels the request tagged "delete". A null id is sent
     * as an empty string. On code 200 the row is removed from the adapter's list; otherwise the
     * server message is shown.
     */
    private fun deleteNotify(notify: NotifyData, position: Int) = with(notify) {
        val loadDialog = DialogUtil.createDialogCancelByBack(
            this@NotifyListActivity, { cancelRequest("delete") })

        putRequest("delete",
            CloudCareApiClient.INSTANCE.deleteNotifyRule(id ?: "")
                .executeAsync(object : HttpEngine.DataListener<BaseData> {
                    override fun onData(requestId: Int, o: BaseData) {
                        o as SimpleReturnData
                        loadDialog.dismissDialog()
                        if (o.code == 200) {
                            // position is the one captured at tap time. A full
                            // notifyDataSetChanged is used because removing a row shifts every row
                            // after it.
                            notifySettingBinder.adapter?.mDatas?.removeAt(position)
                            notifySettingBinder.adapter?.notifyDataSetChanged()
                        } else {
                            DialogUtil.showToast(o.errorMsg)
                        }
                    }
                }, SimpleReturnData::class, -1))
    }

    private fun subscribeNotify(notify: NotifyData, position: Int) = with(notify) {
        val loadDialog = DialogUtil.createDialogCancelByBack(
            this@NotifyListActivity, { cancelRequest("subscribe") })

        putRequest("subscribe",
            CloudCareApiClient.INSTANCE.subscribeNotifyRule(id ?: "")
                .executeAsync(object : HttpEngine.DataListener<BaseData> {
                    override fun onData(requestId: Int, o: BaseData) {
                        o as SimpleReturnData
                        loadDialog.dismissDialog()
                        // The server's already-subscribed error is treated like success, so the
                        // row still ends up marked as subscribed.
                        if (o.code == 200 || o.errorCode == "home.team.notificationRuleAlreadySubscribe") {
                            val msg = getString(R.string.pw_notify_subscribe_success)
                            DialogUtil.showSuccessTip(msg)
                            // Changes the item in place and redraws only that row, keeping the
                            // scroll position.
                            notifySettingBinder.getItem(position).subscribed = true
                            notifySettingBinder.adapter?.notifyItemChanged(position)
                        } else {
                            DialogUtil.showToast(o.errorMsg)
                        }
                    }
                }, SimpleReturnData::class, -1))
    }

    private fun cancelSubscribeNotify(notify: NotifyData, position: Int) = with(notify) {
        val loadDialog = DialogUtil.createDialogCancelByBack(
            this@NotifyListActivity, { cancelRequest("unsubscribe") })

        putRequest("unsubscribe",
            CloudCareApiClient.INSTANCE.cancelSubscribeNotifyRule(id ?: "")
                .executeAsync(object : HttpEngine.DataListener<BaseData> {
                    override fun onData(requestId: Int, o: BaseData) {
                        o as SimpleReturnData
                        loadDialog.dismissDialog()
                        if (o.code == 200) {
                            val msg = getString(R.string.pw_notify_unsubscribe_success)
                            DialogUtil.showSuccessTip(msg)
                            // Mirrors subscribeNotify, but only code 200 counts as success here.
                            notifySettingBinder.getItem(position).subscribed = false
                            notifySettingBinder.adapter?.notifyItemChanged(position)
                        } else {
                            DialogUtil.showToast(o.errorMsg)
                        }
                    }
                }, SimpleReturnData::class, -1))
    }

    /**
     * Puts an up arrow on the right of the text while the picker is open and a down arrow
     * otherwise.
     */
    private fun setDropDownTri(textView: TextView, open: Boolean) {
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                this@NotifyListActivity,
                if (open) R.drawable.pw_icon_team_up else R.drawable.pw_icon_team_down
            ), null
        )
    }

    /**
     * type 0 is the first load, 1 reloads from page 1, and 2 appends the next page. Only type 1
     * resets currentPage.
     */
    private fun getListData(type: Int) {
        if (type == 1) {
            currentPage = 1
        }

        // Type 0, and any value other than 1 or 2, asks for the four channels APP, SMS, VOICE and
        // EMAIL as one comma-joined filter.
        val filters = when (selectNotifyType) {
            1 -> NotifyFilter.DINGTALK.value
            2 -> NotifyFilter.CUSTOM.value
            else -> "${NotifyFilter.APP.value},${NotifyFilter.SMS.value},${NotifyFilter.VOICE.value},${NotifyFilter.EMAIL.value}"
        }

        // Requests 50 rules per page for the current page and filter.
        CloudCareApiClient.INSTANCE.getNotifyListData(50, currentPage, filters)
            .executeAsync(object : HttpEngine.DataListener<BaseData> {
                override fun onData(requestId: Int, o: BaseData) {
                    o as NotifyListData
                    // On failure the list is cleared, through setData for types 0/1 or setMDatas
                    // for type 2, before the error toast is shown.
                    if (o.code != 200) {
                        when (type) {
                            0 -> {
                                notifySettingBinder.setData(ArrayList())
                            }

                            1 -> {
                                notifySettingBinder.setData(ArrayList())
                            }

                            2 -> {
                                notifySettingBinder.setMDatas(ArrayList())
                            }
                        }
                        DialogUtil.showToast(o.errorMsg)
                    } else {
                        // A null list from the server is handled as an empty one.
                        val data = o.dataList ?: ArrayList()
                        when (type) {
                            0 -> {
                                notifySettingBinder.setData(data)
                            }

                            1 -> {
                                notifySettingBinder.setData(data)
                            }

                            2 -> {
                                notifySettingBinder.setMDatas(data)
                            }
                        }
                        // The page only advances when rows arrived. An empty page leaves
                        // currentPage unchanged, so the next append asks for the same page again.
                        if (!o.dataList.isNullOrEmpty()) {
                            currentPage++
                        }
                    }
                }

            }, NotifyListData::class, -1)
    }

    /**
     * Replaces the toolbar title with a clickable TextView that opens the notify type picker.
     */
    private fun customToolbarTitle() {
        // toolbar定制
        with(
            TextView(
                this@NotifyListActivity
            )
        ) titleView@{
            // The dimension comes back in pixels but the textSize setter takes sp, so it is
            // converted first.
            textSize = DensityUtils.px2sp(
                this@NotifyListActivity, resources.getDimension(R.dimen.pw_actionbar_title_size)
            ).toFloat()
            setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.drawable.pw_icon_team_down, 0
            )
            compoundDrawablePadding =
                DensityUtils.dp2px(this@NotifyListActivity, 7f)
            text = notifyTypeData[selectNotifyType].name
            toolbar.addView(this)

            // Hides the built-in title so the custom view is the only title shown.
            supportActionBar?.setDisplayShowTitleEnabled(false)

            // Selecting an entry saves the new type, tells the binder, updates the title and
            // reloads from page 1. Dismissing the picker turns the arrow back down.
            setOnClickListener {
                with(notifyTypePop) {
                    showAtIndex(
                        notifyTypeData,
                        selectNotifyType,
                        {
                            selectNotifyType = it
                            AppConfig.setFilterNotifyType(this@NotifyListActivity, selectNotifyType)
                            notifySettingBinder.refreshNotifyType(selectNotifyType)
                            this@titleView.text = notifyTypeData[selectNotifyType].name
                            getListData(1)
                        }) {
                        setDropDownTri(this@titleView, false)
                    }
                    // The arrow only turns up if the picker is actually showing after showAtIndex.
                    if (popIsShow) {
                        setDropDownTri(this@titleView, true)
                    }
                }
            }
        }
    }

    private fun loadCloudData() {
        // The source list is built off the UI thread; the then block receives it and sets up the
        // list view.
        loadAsync {
            issueSourceData = ArrayList()
            issueSourceData.run {
                val source = IssueManager.getIssueSourceDatas(0, -1)
                addAll(source)
            }
            return@loadAsync issueSourceData
        }.then {
            // The three lambdas handle a row tap (open NotifyRuleActivity), delete, and a
            // subscription toggle chosen by the row's current subscribed flag.
            notifySettingBinder = NotifySettingBinder(
                this, it, selectNotifyType, { item, _, canEdit ->
                        val intent = Intent(this@NotifyListActivity, NotifyRuleActivity::class.java)
                        // Request code 1 is matched in onActivityResult so the list reloads after
                        // the editor returns.
                        intent.putExtra("cloudData", issueSourceData as Serializable)
                        intent.putExtra("notifyData", item)
                        intent.putExtra("canEdit", canEdit)
                        intent.putExtra("notifyType", selectNotifyType)
                        startActivityForResult(intent, 1)
                    }, { item, position ->
                    deleteNotify(item, position)
                }, { item, position ->
                    if (item.subscribed) cancelSubscribeNotify(item, position)
                    else subscribeNotify(item, position)
                })

            // initView attaches the list to its container. Pull-to-reload fetches page 1 again,
            // and reaching the bottom fetches the next page.
            notifySettingBinder.run {
                initView(findViewById(R.id.pw_notify_setting_fl))
                setReloadListener {
                    getListData(1)
                }
                setEventListener(object : BottomRefreshHelper.EventListener {
                    override fun onComplete() {
                        getListData(2)
                    }
                })
            }
            // The first load uses type 0, which keeps currentPage at its starting value of 1.
            getListData(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads from page 1 only when the rule editor finishes with RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                getListData(1)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.pw_menu_action_add_notify, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Ignored until the source data has loaded, since the editor needs it as an extra. Unlike
        // a row tap, it passes no notifyData.
        if (item?.itemId == R.id.pw_menu_action_add_notify && ::issueSourceData.isInitialized) {
            val intent = Intent(this@NotifyListActivity, NotifyRuleActivity::class.java)
            intent.putExtra("cloudData", issueSourceData as Serializable)
            intent.putExtra("canEdit", true)
            intent.putExtra("notifyType", selectNotifyType)
            startActivityForResult(intent, 1)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back closes an open picker first and only leaves the screen when no picker is showing.
     */
    override fun onBackPressed() {
        with(notifyTypePop) {
            if (popIsShow) {
                hidePop()
            } else super.onBackPressed()
        }
    }

    companion object
}
