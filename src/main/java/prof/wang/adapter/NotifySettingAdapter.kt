/*
 * Binds a list of NotifyData notification rules to RecyclerView rows that each have a swipe-out
 * right menu. Each new holder gets the buttons from swipeBtns, which the init block fills with one
 * delete button. onBindNormalHolder fills each row through the format helpers, and every list
 * built for display is joined with '、' by ListJoiner. notifyType decides which notification column
 * and the subscribe controls are shown, and canManage decides whether the row can be swiped.
 * Swipe-button, subscribe and row clicks are passed back through the three listeners given to the
 * constructor, with the row position the bind stored.
 */
package prof.wang.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tubb.smrv.SwipeHorizontalMenuLayout
import com.wangjiao.prof.wang.R
import prof.wang.account.PWAccountManager
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.core.components.TagView
import prof.wang.core.views.TextRangeListener as SwipeMenuClickListener
import prof.wang.data.IssueListSwipeBtn
import prof.wang.data.IssueOriginFilter
import prof.wang.data.IssueSourceItemData
import prof.wang.data.IssueType
import prof.wang.data.NotifyData
import prof.wang.issue.IssueManager
import prof.wang.issue2.PermissionChecker
import prof.wang.util.ViewSelectUtils
import prof.wang.util.ViewUtils

class NotifySettingAdapter(datas: List<NotifyData>,
                           private val cloudDatas: List<IssueSourceItemData>,
                           private val mContext: Context, private var notifyType: Int, // 0 显示通知方式，1 显示钉钉通知，2 显示自定义通知
                           private val clickListener: (NotifyData, Int, Boolean) -> Unit, private val mSwipeMenuListener: SwipeMenuClickListener, private val subscribeListener: (NotifyData, Int) -> Unit) : BaseHeaderFooterAdapter<NotifyData>(datas) {
    /**
     * Filled once in init; addSwipeButtons builds one view per entry for every new holder, and
     * each entry's index becomes that view's tag.
     */
    private val swipeBtns: MutableList<IssueListSwipeBtn> = ArrayList()
    /**
     * Turns a numeric day string into an entry of the week string array at index (n + 1) % 7, so
     * "6" reads index 0 and "0" reads index 1, then appends it after a '、' unless joined is still
     * empty; a non-numeric piece makes Integer.valueOf throw.
     */
    private val weekJoiner = { joined: String, data: String ->
        val week = mContext.resources.getStringArray(R.array.chinese_view_week_string_full_array)[(Integer.valueOf(data) + 1) % 7]
        StringBuilder(joined).apply {
            if (joined.isNotEmpty()) append('、')
            append(week)
        }.toString()
    }
    /**
     * Shared joiner, passed to the origin and type helpers and also used for the notification-way
     * and tag lists.
     */
    private val stringJoiner = ListJoiner

    /**
     * Null or empty input gives ""; otherwise the comma-separated pieces are folded through
     * weekJoiner, so "0,1" becomes the entries at indexes 1 and 2 joined by '、'.
     */
    private fun formatWeeks(weeks: String?): String {
        if (weeks == null) return ""
        if (weeks.isEmpty()) return ""
        val data = weeks.split(",")
        var joined = ""
        data.forEach {
            joined = weekJoiner(joined, it)
        }
        return joined
    }

    /**
     * Buttons are added to this freshly inflated root, so each holder owns its own menu views.
     */
    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.pw_rv_notify_setting_parent, parent, false)
        addSwipeButtons(rootView)
        return NotifySettingHolder(rootView)
    }

    /**
     * For each swipeBtns entry, builds a centered LinearLayout of the entry's width, converted
     * from dp, that holds a white 14sp label. A click closes the menu and reports ("right", row
     * position, button index) to mSwipeMenuListener, but only when the root is a
     * SwipeHorizontalMenuLayout.
     */
    private fun addSwipeButtons(rootView: View) {
        for (i in swipeBtns.indices) {
            val menuViewRight = rootView.findViewById<LinearLayout>(R.id.smMenuViewRight)
            val item = swipeBtns[i]

            val ll = LinearLayout(mContext)
            ll.setBackgroundColor(item.bgColor)
            ll.layoutParams = LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, item.width.toFloat()), ViewGroup.LayoutParams.MATCH_PARENT)
            ll.gravity = Gravity.CENTER

            val tv = TextView(mContext)
            tv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tv.setTextColor(Color.WHITE)
            tv.textSize = 14f
            tv.text = item.title
            // The drawable goes in the top slot, so the icon sits above the title.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, item.drawableID, null, null)

            ll.addView(tv)
            menuViewRight.addView(ll)

            // The click handler reads this index back to tell the listener which button was
            // pressed.
            ll.tag = i
            ll.setOnClickListener { p0 ->
                if (rootView is SwipeHorizontalMenuLayout && menuViewRight != null) {
                    rootView.smoothCloseMenu()

                    // The row position comes from the menu container's tag, which
                    // onBindNormalHolder rewrites on every bind, so a recycled row reports its
                    // current position rather than the one it had when the button was built.
                    val p = menuViewRight.tag.toString().toInt()
                    val s = p0.tag.toString().toInt()
                    mSwipeMenuListener.onRangeChanged("right", p, s)
                }
            }
        }
    }

    /**
     * Runs after the property initializers above, so swipeBtns already exists; it adds the single
     * delete button, 100 dp wide, that every row receives.
     */
    init {
        val swipeBtn = IssueListSwipeBtn()
        swipeBtn.bgColor = ContextCompat.getColor(mContext, R.color.pw_notify_rule_delete)
        swipeBtn.title = mContext.getString(R.string.pw_notify_rule_delete)
        swipeBtn.width = 100
        swipeBtn.drawableID = ContextCompat.getDrawable(mContext, R.drawable.pw_ic_delete)
        swipeBtns.add(swipeBtn)
    }

    /**
     * Mode 0 shows the joined list of enabled ways, mode 1 shows DingTalk on or off, and mode 2
     * shows custom notification on or off. Any other value changes nothing, so the views keep
     * their layout or previous-bind visibility.
     */
    private fun updateNotifyWayViews(holder: NotifySettingHolder, item: NotifyData) {
        when (notifyType) {
            0 -> {
                holder.wayTitleTv.visibility = View.VISIBLE
                holder.wayTv.visibility = View.VISIBLE
                holder.ddTitleTv.visibility = View.GONE
                holder.ddTv.visibility = View.GONE
                holder.customTitleTv.visibility = View.GONE
                holder.customTv.visibility = View.GONE

                val list: MutableList<String> = ArrayList()
                if (item.emailNotification) {
                    list.add(mContext.getString(R.string.pw_notify_way_email))
                }
                if (item.appNotification) {
                    list.add(mContext.getString(R.string.pw_notify_way_app))
                }
                if (item.smsNotification) {
                    list.add(mContext.getString(R.string.pw_notify_way_sms))
                }
                if (item.voiceNotification) {
                    list.add(mContext.getString(R.string.pw_notify_way_voice))
                }
                // Folding from "" means no enabled way shows as empty text; with email and SMS
                // enabled, the result is the email string, then '、', then the SMS string.
                holder.wayTv.text = list.fold("") { t, i -> stringJoiner(t, i) }
            }
            1 -> {
                holder.wayTitleTv.visibility = View.GONE
                holder.wayTv.visibility = View.GONE
                holder.ddTitleTv.visibility = View.VISIBLE
                holder.ddTv.visibility = View.VISIBLE
                holder.customTitleTv.visibility = View.GONE
                holder.customTv.visibility = View.GONE

                holder.ddTv.text = if (item.dingtalkNotification) {
                    mContext.getString(R.string.pw_notify_setting_open)
                } else {
                    mContext.getString(R.string.pw_notify_setting_close)
                }
            }
            2 -> {
                holder.wayTitleTv.visibility = View.GONE
                holder.wayTv.visibility = View.GONE
                holder.ddTitleTv.visibility = View.GONE
                holder.ddTv.visibility = View.GONE
                holder.customTitleTv.visibility = View.VISIBLE
                holder.customTv.visibility = View.VISIBLE

                holder.customTv.text = if (item.customNotification) {
                    mContext.getString(R.string.pw_notify_setting_open)
                } else {
                    mContext.getString(R.string.pw_notify_setting_close)
                }
            }
        }
    }

    // 当前用户是不是有项目的管理权
    private fun canManage(item: NotifyData): Boolean {
        // Default rules are never manageable. Otherwise a cached team admin, the
        // notification-and-admin permission, or matching the rule's accountId with the cached
        // account id grants management.
        if (item.isDefault) return false
        val team = PWAccountManager.getTeamDataFromCache()
        return if (team?.isAdmin == true) {
            true
        } else {
            if (PermissionChecker.INSTANCE.hasHomeNotificationAndAdmin(team?.permissions)) {
                true
            } else (item.accountId == PWAccountManager.getAccountInfoFromCache()?.id)
        }
    }

    /**
     * Maps each source id to the cloudDatas entry with that id, with the last match winning
     * because the loop never breaks, or to an empty item, and drops entries without a name. If
     * nothing is left, because the list is null or empty or nothing matched, it returns a new item
     * named with the all-accounts string; otherwise it returns the first valid match.
     */
    private fun getCloudAccount(issueSource: List<String>?): IssueSourceItemData {
        val validSourceData = issueSource?.map {
            var retData = IssueSourceItemData()
            for (data in cloudDatas) {
                if (data.id == it) retData = data
            }
            return@map retData
        }?.filter { !it.name.isNullOrEmpty() }
        if (validSourceData.isNullOrEmpty()) {
            val data = IssueSourceItemData()
            data.name = mContext.getString(R.string.pw_notify_select_cloud_account_all)
            return data
        }
        return validSourceData[0]
    }

    private fun formatOrigins(origins: List<String>?): String {
        return IssueOriginFilter.Companion(null).getFromString(mContext, origins, stringJoiner)
    }

    private fun formatTypes(types: List<String>?): String {
        return IssueType.Companion(null).getTypeString(mContext, types, stringJoiner)
    }

    /**
     * Binding rewrites every visible field and listener, so nothing from a recycled row's previous
     * item carries over.
     */
    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindNormalHolder(holder, position)
        val item = mDatas[position]
        if (holder is NotifySettingHolder) {
            (holder.itemView as? SwipeHorizontalMenuLayout)?.setSwipeEnable(canManage(item))
            // Read back by the swipe button click handler in addSwipeButtons to report which row
            // was acted on.
            holder.menuView.tag = position
            holder.nameTv.text = item.name
            // Shown as start, interval string, end, with no check that either time is present.
            holder.timeTv.text = item.startTime + mContext.getString(R.string.pw_time_interval) + item.endTime
            holder.periodTv.text = formatWeeks(item.weekday)
            holder.typeRv.text = formatTypes(item.type)
            holder.fromTv.text = formatOrigins(item.from)

            updateNotifyWayViews(holder, item)

            // Subscribe controls exist only in mode 0; an unsubscribed rule hides the status tag
            // with INVISIBLE, keeping its space, while the other modes remove both views with
            // GONE.
            if (notifyType == 0) {
                if (item.subscribed) {
                    holder.subscribeStatusTv.visibility = View.VISIBLE
                    holder.subscribeTv.text = mContext.getString(R.string.pw_notify_rule_cancel_subscribe)
                } else {
                    holder.subscribeStatusTv.visibility = View.INVISIBLE
                    holder.subscribeTv.text = mContext.getString(R.string.pw_notify_rule_subscribe)
                }
                holder.subscribeTv.visibility = View.VISIBLE
            } else {
                holder.subscribeStatusTv.visibility = View.GONE
                holder.subscribeTv.visibility = View.GONE
            }

            // A new horizontal layout manager is set on each bind.
            holder.levelRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            if (item.level.isNullOrEmpty()) {
                holder.levelTv.visibility = View.VISIBLE
                holder.levelRv.visibility = View.GONE
            } else {
                holder.levelRv.visibility = View.VISIBLE
                holder.levelTv.visibility = View.GONE
                // The !! holds because the branch above has already checked that level is neither
                // null nor empty; a new NotifyLevelAdapter is made on every bind.
                holder.levelRv.adapter = NotifyLevelAdapter(mContext, item.level!!)
            }

            if (item.tags.isNullOrEmpty()) {
                holder.tagRv.visibility = View.GONE
                holder.tagTv.visibility = View.GONE
            } else {
                holder.tagRv.visibility = View.VISIBLE
                holder.tagTv.visibility = View.VISIBLE
                var tagText = ""
                item.tags?.entries?.forEach {
                    // A tag with an empty value shows only its key, so {env: prod, urgent: ""}
                    // becomes "env:prod、urgent".
                    tagText = stringJoiner(tagText, if (it.value.isEmpty()) it.key else it.key + ":" + it.value)
                }
                holder.tagRv.text = tagText
            }

            val cloudAccount = getCloudAccount(item.issueSource)
            holder.accountTv.text = cloudAccount.name
            val provider = cloudAccount.provider
            // The provider icon is shown only when the chosen account has a non-empty provider;
            // otherwise the icon view is removed.
            if (!provider.isNullOrEmpty()) {
                val cloudId = IssueManager.getIssueSourceId(mContext, provider)
                holder.accountIv.setImageResource(cloudId)
                holder.accountIv.visibility = View.VISIBLE
            } else {
                holder.accountIv.visibility = View.GONE
            }

            // Listeners are replaced on each bind so they capture this item and position, not
            // those of the row's earlier item.
            holder.subscribeTv.setOnClickListener {
                subscribeListener(item, position)
            }
            holder.itemView.setOnClickListener {
                // canManage is evaluated again at click time, so the flag uses whatever team and
                // account data is cached at that moment.
                clickListener(item, position, canManage(item))
            }
            ViewSelectUtils.Companion(null).applySelectBackground(mContext, holder.itemView)
        }
    }

    /**
     * Looks up every row view once per holder so binding does no repeated findViewById calls.
     */
    class NotifySettingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(R.id.pw_notify_setting_name_tv)
        val subscribeTv: TextView = itemView.findViewById(R.id.pw_notify_setting_subscribe_tv)
        val subscribeStatusTv: TagView = itemView.findViewById(R.id.pw_notify_tag_subscribe_tv)
        val tagRv: TagView = itemView.findViewById(R.id.pw_notify_setting_tag_rv)
        val tagTv: TextView = itemView.findViewById(R.id.pw_notify_setting_tag_tv)
        val accountTv: TextView = itemView.findViewById(R.id.pw_notify_setting_account_rv)
        val accountIv: ImageView = itemView.findViewById(R.id.pw_notify_setting_account_iv)
        val typeRv: TextView = itemView.findViewById(R.id.pw_notify_setting_type_rv)
        val levelRv: RecyclerView = itemView.findViewById(R.id.pw_notify_setting_level_rv)
        val levelTv: TextView = itemView.findViewById(R.id.pw_notify_setting_level_value_tv)
        val fromTv: TextView = itemView.findViewById(R.id.pw_notify_setting_from_value_tv)
        val wayTv: TextView = itemView.findViewById(R.id.pw_notify_setting_way_value_tv)
        val wayTitleTv: TextView = itemView.findViewById(R.id.pw_notify_setting_way)

        val ddTv: TextView = itemView.findViewById(R.id.pw_notify_setting_dd_value_tv)
        val ddTitleTv: TextView = itemView.findViewById(R.id.pw_notify_setting_dd)

        val customTv: TextView = itemView.findViewById(R.id.pw_notify_setting_custom_value_tv)
        val customTitleTv: TextView = itemView.findViewById(R.id.pw_notify_setting_custom)

        val timeTv: TextView = itemView.findViewById(R.id.pw_notify_setting_time_value_tv)
        val periodTv: TextView = itemView.findViewById(R.id.pw_notify_setting_period_value_tv)
        /**
         * Same smMenuViewRight container that addSwipeButtons fills; its tag carries the row
         * position.
         */
        val menuView: LinearLayout = itemView.findViewById<View>(R.id.smMenuViewRight) as LinearLayout
    }

    /**
     * Only stores the mode; rows show it once they are bound again.
     */
    fun setNotifyType(notifyType: Int) {
        this.notifyType = notifyType
    }
}


// 用顿号把字符串依次拼接起来
private object ListJoiner : Function2<String, String, String> {
    /**
     * ("", "a") gives "a" and ("a", "b") gives "a、b", so folding from "" never starts with a
     * separator.
     */
    override fun invoke(joined: String, data: String): String {
        return StringBuilder(joined).apply {
            if (joined.isNotEmpty()) append('、')
            append(data)
        }.toString()
    }
}
