/*
 * Drives the calendar tab, keeping the shown year, month and mode, and keeping the calendar and
 * the day-grouped list in step. loadMonth() starts an AsyncLambdaTask whose work is fetchMonth()
 * and whose callback stores monthItems, marks days and calls showDay(). showDay() builds
 * shownItems from monthItems, adds a placeholder when the day has no record, and scrolls the list
 * there. A calendar tap sets userScrolling false and a list touch sets it true, so only user
 * scrolls move the selection in onScrolled. Team changes, becoming visible, the month arrows,
 * today, mode switches and the refresh action all reload the month.
 */
package prof.wang.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prof.wang.api.PWHttpEngine
import prof.wang.data.CalendarIssueCountData
import prof.wang.data.CalendarIssueItemData
import prof.wang.data.CalendarIssueListData
import prof.wang.e.o.request.StateCallback
import prof.wang.eventbus.ChangeTeamRefreshDataEvent
import prof.wang.fragment.BaseFragment
import prof.wang.library.calendarview.Calendar2
import prof.wang.library.calendarview.CalendarView
import prof.wang.popup.CalendarSwitchPop
import prof.wang.util.AsyncLambdaTask
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import prof.wang.views.IssueCalendarBinder
import java.util.Calendar

/**
 * 主页第二个标签：日历。上面是一个月的日历（有动态的日子带点），下面按天分组列出这个月的记录：
 * 问题列表（这个月创建的问题）或动态日志（这个月的关键动态），标题处切换。
 * 点某天时列表滚到那一天（没有记录的那天显示"当天没有问题动态"），滑动列表时日历跟着选中当前那天。
 */
class MainIndexCalendarFragment : BaseFragment() {
    private lateinit var calendarView: CalendarView
    private lateinit var titleView: TextView
    private lateinit var monthView: TextView
    private lateinit var binder: IssueCalendarBinder
    private var switchPop: CalendarSwitchPop? = null

    /** 0：问题列表，1：动态日志 */
    private var mode = 0
    private var year = 0
    private var month = 0
    /**
     * All records of the loaded month in the order the requests return them (asked for descending
     * by seq), without placeholders.
     */
    private var monthItems: List<CalendarIssueItemData> = emptyList()
    /** 列表里显示的行（含占位行） */
    private var shownItems: List<CalendarIssueItemData> = emptyList()
    /**
     * The last month load started; loadMonth() and onDestroyView() call its onStart().
     */
    private var loadTask: StateCallback? = null
    /** 只有用户拖动列表时，列表的位置才改变日历上选中的日子 */
    private var userScrolling = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pw_fragment_calendar, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendarView = view.findViewById(R.id.pw_calendar_view)
        titleView = view.findViewById(R.id.pw_calendar_title_tv)
        monthView = view.findViewById(R.id.pw_calendar_month_tv)
        // The month is 1-based here, as changeMonth() and the end bound in loadMonth() assume.
        val today = Calendar2.fromMillis(System.currentTimeMillis())
        year = today.year
        month = today.month

        // The binder receives a scroll listener, a touch listener and a callback that sets the
        // empty-list text.
        binder = IssueCalendarBinder(requireContext(), object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // After a calendar tap, userScrolling is false, so the scrolls that showDay()
                // causes do not change the selection.
                if (!userScrolling) return
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val position = manager.findFirstVisibleItemPosition()
                // The first visible row's createTime gives the day to select; a null time is
                // passed as an empty string.
                val item = shownItems.getOrNull(position) ?: return
                val day = Calendar2.fromMillis(Utils.getMsSecondsDateline(item.createTime ?: ""))
                // Only a different day is selected, so repeated scroll events within one day do
                // nothing more.
                if (day != calendarView.selectedCalendar) {
                    calendarView.setSelected(day)
                }
            }
        }, View.OnTouchListener { _, event ->
            when (event.actionMasked) {
                // A touch on the list hands the selection over to the list; returning false lets
                // the list still scroll.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> userScrolling = true
            }
            false
        }) { emptyView ->
            emptyView.findViewById<TextView>(R.id.pw_list_empty_content_tv)?.setText(R.string.pw_calendar_issue_no)
        }
        binder.initView(view.findViewById<FrameLayout>(R.id.pw_calendar_list_fl))
        // The binder's refresh action reloads the whole month, not just the visible day.
        binder.setOnRefreshAction { loadMonth() }

        calendarView.setOnDateSelectedListener(object : CalendarView.OnDateSelectedListener {
            override fun onDateSelected(calendar: Calendar2) {
                // Set before showDay() so its scroll is not taken as a user scroll.
                userScrolling = false
                showDay(calendar)
            }
        })
        view.findViewById<View>(R.id.pw_calendar_pre_month_iv).setOnClickListener { changeMonth(-1) }
        view.findViewById<View>(R.id.pw_calendar_next_month_iv).setOnClickListener { changeMonth(1) }
        // Selects today and moves the shown month to today's; loadMonth() then keeps today
        // selected because it falls in that month.
        view.findViewById<View>(R.id.pw_calendar_today_tv).setOnClickListener {
            val now = Calendar2.fromMillis(System.currentTimeMillis())
            calendarView.setSelected(now)
            year = now.year
            month = now.month
            loadMonth()
        }
        titleView.setOnClickListener {
            // The popup is created once and reused on later taps.
            val pop = switchPop ?: CalendarSwitchPop(requireActivity(), view.findViewById(R.id.pw_calendar_title_rl),
                R.layout.pw_pop_calendar_switch).also { switchPop = it }
            pop.show(mode) { selected ->
                if (selected != mode) {
                    // Runs only when the chosen mode differs from the current one.
                    mode = selected
                    updateTitle()
                    loadMonth()
                }
            }
        }
        updateTitle()
        // Registered once the views exist and unregistered in onDestroyView(), so team-change
        // events arrive only while calendarView is set.
        EventBus.getDefault().register(this)
        loadMonth()
    }

    /** 每次切到这个标签时重新取这个月的记录 */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // view != null skips calls that come before onViewCreated(), when the lateinit views are
        // not yet set.
        if (isVisibleToUser && view != null) loadMonth()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // A result that arrives later is also dropped by the isAdded check in the callback.
        loadTask?.onStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeTeamRefreshDataEvent) {
        loadMonth()
    }

    private fun updateTitle() {
        titleView.setText(if (mode == 0) R.string.pw_calendar_issue_list else R.string.pw_calendar_log_list)
        // Shows the current year and 1-based month through the month format string.
        monthView.text = getString(R.string.pw_calendar_month_format, year, month)
    }

    /**
     * Example: month 1 with step -1 sets Calendar month -1, which the lenient Calendar rolls to
     * December of the year before, so month becomes 12 and year drops by one.
     */
    private fun changeMonth(step: Int) {
        val calendar = Calendar.getInstance()
        // clear() drops the time of day and other fields, so only the date set next counts.
        calendar.clear()
        calendar.set(year, month - 1 + step, 1)
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        // Selects the 1st so the list opens at the start of the new month.
        calendarView.setSelected(Calendar2(year, month, 1))
        loadMonth()
    }

    /** 这个月的记录（按时间倒序）与有记录的日子 */
    private class MonthData(val items: List<CalendarIssueItemData>, val marks: Set<String>, val code: Int, val errorMsg: String?)

    private fun loadMonth() {
        updateTitle()
        calendarView.showMonth(year, month)
        loadTask?.onStart()
        /**
         * start is the beginning of the month's 1st, as Calendar2 computes it.
         */
        val start = Calendar2(year, month, 1).timeInMillis
        /**
         * Calendar months are 0-based, so set(year, month, 1) with the 1-based month is the 1st of
         * the next month; one millisecond less is the end of this month.
         */
        val end = Calendar.getInstance().run {
            clear()
            set(year, month, 1)
            timeInMillis - 1
        }
        /**
         * The mode is captured so a result for a mode that has since changed is thrown away.
         */
        val currentMode = mode
        /**
         * The callback also ignores null data and results that arrive once the fragment is no
         * longer added.
         */
        loadTask = AsyncLambdaTask<MonthData>({ fetchMonth(currentMode, start, end) }, { data ->
            if (data != null && isAdded && currentMode == mode) {
                // A failed request still shows the pages that arrived before it, after the error
                // toast.
                if (data.code != 200) {
                    DialogUtil.showToast(data.errorMsg ?: "")
                }
                calendarView.setSchemeDates(data.marks)
                monthItems = data.items
                val selected = calendarView.selectedCalendar
                // Keeps the selected day if it lies in this month, otherwise falls back to the
                // 1st.
                showDay(if (selected.year == year && selected.month == month) selected else Calendar2(year, month, 1))
            }
        }, false).execute2()
    }

    /** 分页取完这个月的记录（最多 20 页） */
    private fun fetchMonth(mode: Int, start: Long, end: Long): MonthData {
        val items = ArrayList<CalendarIssueItemData>()
        // The seq of the last record on the previous page; null asks for the first page.
        var marker: Int? = null
        var code = 200
        var errorMsg: String? = null
        // At most 20 pages of PAGE_SIZE 40, so at most 800 records are loaded for a month.
        for (page in 0 until 20) {
            // Mode 0 asks for the general issue-log list with extra fields; mode 1 asks for key
            // and business points only.
            val request = if (mode == 0) {
                PWHttpEngine.INSTANCE.getIssueLogGeneralList(start, end, marker, PAGE_SIZE, "desc", "seq",
                    "extraJSON,metaJSON,reference,tags", true)
            } else {
                PWHttpEngine.INSTANCE.getIssueLogList(start, end, marker, PAGE_SIZE, "desc", "seq", "keyPoint,bizPoint")
            }
            val data = request.executeSync(CalendarIssueListData::class, null)
            // On error the code and message are kept and paging stops; records from earlier pages
            // stay in items.
            if (data.code != 200) {
                code = data.code
                errorMsg = data.errorMsg
                break
            }
            // A page with no list also ends paging.
            val pageItems = data.calendarIssueItemDatas ?: break
            items.addAll(pageItems)
            // A short page is the last one. Example: pages of 40, 40 and 17 stop after the third
            // request with 97 records.
            if (pageItems.size < PAGE_SIZE) break
            marker = pageItems.last().seq
        }
        // The set drops repeated days and keeps them in first-seen order.
        val marks = LinkedHashSet<String>()
        // Each record marks its day in Calendar2's string form, the form passed to setSchemeDates.
        items.forEach { marks.add(Calendar2.fromMillis(Utils.getMsSecondsDateline(it.createTime ?: "")).toString()) }
        // In log mode, every date the count request reports is also marked; if that request fails,
        // only the marks from the records are used.
        if (mode == 1 && code == 200) {
            val counts = PWHttpEngine.INSTANCE.getIssueCountByGroup(start, end, "DATE", "keyPoint,bizPoint")
                .executeSync(CalendarIssueCountData::class, null)
            if (counts.code == 200) {
                marks.addAll(counts.hasIssueCalendars)
            }
        }
        return MonthData(items, marks, code, errorMsg)
    }

    /** 列出这个月的记录并滚到这一天；这天没有记录时在它的位置放一条"当天没有问题动态" */
    private fun showDay(day: Calendar2) {
        // Copied so the placeholder never enters monthItems.
        val list = ArrayList(monthItems)
        // Records without an id never count as a match.
        var index = list.indexOfFirst { sameDay(it, day) }
        if (index < 0) {
            val placeholder = CalendarIssueItemData().apply {
                // Timed at noon of the day, so its createTime reads back as that day when
                // onScrolled reaches it.
                createTime = Utils.getISOTimeWithMsDateline(day.timeInMillis + 12 * 3600 * 1000L)
            }
            // 列表按时间倒序：放在第一条比这天早的记录之前
            index = list.indexOfFirst { Utils.getMsSecondsDateline(it.createTime ?: "") < day.timeInMillis }
            // When no record is older than the day, the placeholder goes last. Example: records on
            // the 20th and the 5th with the 10th selected: the 5th is the first older record, at
            // index 1, so the placeholder goes in at 1.
            if (index < 0) index = list.size
            list.add(index, placeholder)
        }
        shownItems = list
        binder.refreshData(list)
        // Scrolls to the matched record or to the placeholder.
        binder.recycleScrollToPosition(index)
    }

    /**
     * A record matches when it has an id and its createTime falls on the same Calendar2 day.
     */
    private fun sameDay(item: CalendarIssueItemData, day: Calendar2): Boolean =
        !item.id.isNullOrEmpty() && Calendar2.fromMillis(Utils.getMsSecondsDateline(item.createTime ?: "")) == day

    companion object {
        /**
         * Page size for both list requests; a page with fewer records than this ends paging.
         */
        private const val PAGE_SIZE = 40

        fun newInstance(): MainIndexCalendarFragment = MainIndexCalendarFragment()
    }
}
