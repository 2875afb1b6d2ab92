/*
 * Builds the data for an issue dashboard screen and publishes it through LiveData fields. initData
 * counts local issues by level for the diagnose, task and alert views, requests a seven-day alarm
 * trend over HTTP for a line chart, and derives a date and red-dot flag for each of three report
 * subtypes. The database reads run in separate GlobalScope coroutines on the IO dispatcher, so the
 * LiveData fields can be filled in any order. refreshFromNet syncs issues first and then reruns
 * initData.
 */
package prof.wang.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import prof.wang.api.PWHttpEngine
import prof.wang.e.o.request.HttpEngine
import prof.wang.utils.Utils
import prof.wang.core.base.data.BaseData
import prof.wang.data.AlarmChartReturnData
import prof.wang.data.ChartData
import prof.wang.data.IssueItemData
import prof.wang.data.IssueLevel
import prof.wang.data.IssueOrderType
import prof.wang.data.IssueOriginFilter
import prof.wang.data.IssueSubType
import prof.wang.data.IssueType
import prof.wang.data.IssueTypeData
import prof.wang.data.IssueViewType
import prof.wang.issue.IssueManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MainIndexIssueChartViewModel : BaseViewModel() {
    val issueDiagnoseLD = MutableLiveData<IssueTypeData>()
    val issueTaskLD = MutableLiveData<IssueTypeData>()
    val issueAlertLD = MutableLiveData<IssueTypeData>()
    val issueAlertChartLD = MutableLiveData<String>()
    val reportLD = MutableLiveData<IssueSubType>()
    /**
     * The Boolean is the red-dot flag and the String is a yyyy-MM-dd date, or empty when that
     * report subtype has no items.
     */
    val dailyReportTimeLD = MutableLiveData<kotlin.Pair<Boolean, String>>()
    val webReportTimeLD = MutableLiveData<kotlin.Pair<Boolean, String>>()
    val serviceReportTimeLD = MutableLiveData<kotlin.Pair<Boolean, String>>()
    /**
     * Holds View.VISIBLE or View.GONE, not a count.
     */
    val noReportLD = MutableLiveData<Int>()
    var errorToast = MutableLiveData<String>()
    
    private fun getDataString(data: IssueItemData) : String {
        // A null createTime is passed on as an empty string instead of being skipped.
        val time = data.createTime ?: ""
        val msSecondsTimeStr = Utils.getMsSecondsDateline(time)
        return Utils.formatTime(msSecondsTimeStr, "yyyy-MM-dd")
    }

    private fun getPastDate(daysAgo: Int): Date {
        val calendar = Calendar.getInstance()
        // Calendar is lenient by default, so going below day 1 rolls back into the previous year.
        // For example, day 3 minus 7 gives -4, which normalizes to late December. The time of day
        // stays the current time.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - daysAgo)
        return calendar.time
    }

    private fun queryData(type: String, source: String?, issueViewType: IssueViewType) : List<IssueItemData> {
        // Every query asks for all levels ordered by create time. Callers vary only the type,
        // source and view type.
        return IssueManager.getIssueDatasByPageFromDB(-1, type, issueViewType, IssueOrderType.CREATE_TIME, IssueLevel.ALL,
            source, null, null, "", null, true)
    }

    /**
     * Only the three listed levels are counted, so items with any other level value are dropped
     * from the totals.
     */
    private fun buildIssueTypeData(list: List<IssueItemData>) : IssueTypeData {
        val danger = list.filter { it.level == IssueLevel.DANGER.value }.size
        val warning = list.filter { it.level == IssueLevel.WARNING.value }.size
        val info = list.filter { it.level == IssueLevel.INFO.value }.size
        return IssueTypeData(danger, warning, info)
    }

    private fun setChartData(dataMap: Map<String, Int>) {
        val lastSeven = getLastSeven()
        // The labels must match the dataMap keys exactly in MM-dd form. A day with no key is
        // plotted as 0.
        val format = lastSeven.map {
            SimpleDateFormat("MM-dd", Locale.getDefault()).format(it)
        }.toTypedArray()
        // Each plus call copies the array. The result has seven values, aligned index by index
        // with the labels.
        var data = mutableListOf<Int>().toTypedArray()
        format.forEach {
            data = data.plus(dataMap[it] ?: 0)
        }
        issueAlertChartLD.postValue(ChartData.Companion.createLineChartData("近7日告警走势", format, data))
    }

    // 计算生成报告的数据
    private fun calculateReportData() {
        GlobalScope.launch(Dispatchers.IO) {
            val totalReportList = queryData("", null, IssueViewType.REPORT)
            val dailyReportList = totalReportList.filter { it.subType == IssueSubType.DAILY_REPORT.value }
            val webSecurityReportList = totalReportList.filter { it.subType == IssueSubType.WEB_SECURITY_REPORT.value }
            val serviceReportList = totalReportList.filter { it.subType == IssueSubType.SERVICE_REPORT.value }
            if (dailyReportList.isNotEmpty()) {
                // The daily entry shows a red dot when the web-security or service list has items.
                // This holds even when the daily list is empty.
                val hasRedDot = webSecurityReportList.isNotEmpty() || serviceReportList.isNotEmpty()
                // Index 0 of each filtered list supplies the date, following the create-time order
                // from queryData.
                val time = getDataString(dailyReportList[0])
                dailyReportTimeLD.postValue(Pair(hasRedDot, time))
            } else {
                val hasRedDot = webSecurityReportList.isNotEmpty() || serviceReportList.isNotEmpty()
                dailyReportTimeLD.postValue(Pair(hasRedDot, ""))
            }
            if (webSecurityReportList.isNotEmpty()) {
                // The web entry's red dot depends only on the service list, so the dots cascade
                // daily → web → service.
                val hasRedDot = serviceReportList.isNotEmpty()
                val time = getDataString(webSecurityReportList[0])
                webReportTimeLD.postValue(Pair(hasRedDot, time))
            } else {
                val hasRedDot = serviceReportList.isNotEmpty()
                webReportTimeLD.postValue(Pair(hasRedDot, ""))
            }
            if (serviceReportList.isNotEmpty()) {
                val hasRedDot = false
                val time = getDataString(serviceReportList[0])
                serviceReportTimeLD.postValue(Pair(hasRedDot, time))
            } else {
                serviceReportTimeLD.postValue(Pair(false, ""))
            }
            // The no-report view appears only when all three subtype lists are empty.
            if (serviceReportList.isEmpty() && webSecurityReportList.isEmpty() && dailyReportList.isEmpty()) {
                noReportLD.postValue(View.VISIBLE)
            } else {
                noReportLD.postValue(View.GONE)
            }
        }
    }

    private fun getLastSeven() : Array<Date> {
        val date = Array(7) {
            Date()
        }
        for(day in 6 downTo 0) {
            // 6 - day puts six days ago at index 0 and today at index 6, so the chart reads oldest
            // to newest.
            date[6 - day] = getPastDate(day)
        }
        return date
    }

    // 请求告警统计的数据
    private fun requestAlertData() {
        // The range runs from seven days ago to now, in epoch milliseconds. onData casts to
        // AlarmChartReturnData, which matches the class passed as the response type.
        PWHttpEngine.INSTANCE.getIssueCountByGroupGeneral(getPastDate(7).time, getPastDate(0).time, null, IssueOriginFilter.ALERTHUB.value, IssueType.ALARM.value).executeAsync(object : HttpEngine.DataListener<BaseData> {
            override fun onData(statusCode: Int, data: BaseData) {
                data as AlarmChartReturnData
                setChartData(data.dataMap)
            }
        }, AlarmChartReturnData::class, -1)
    }

    // 计算要显示到数据
    private fun calculateShowData() {
        // 计算DIAGNOSE风险要显示的数据
        GlobalScope.launch(Dispatchers.IO) {
            val crontabList = queryData("", IssueOriginFilter.CRONTAB.value, IssueViewType.DIAGNOSE)
            issueDiagnoseLD.postValue(buildIssueTypeData(crontabList))
        }
        // 计算TASK巡检要显示的数据
        GlobalScope.launch(Dispatchers.IO) {
            val totalTaskList = queryData(IssueType.TASK.value, null, IssueViewType.TASK)
            issueTaskLD.postValue(buildIssueTypeData(totalTaskList))
        }
        // 计算告警要显示的数据
        GlobalScope.launch(Dispatchers.IO) {
            val totalTaskList = queryData(IssueType.ALARM.value, IssueOriginFilter.ALERTHUB.value, IssueViewType.ALERT)
            issueAlertLD.postValue(buildIssueTypeData(totalTaskList))
        }
        // The HTTP request runs alongside the coroutines above, so the chart may arrive before or
        // after the counts.
        requestAlertData()
    }

    fun reportClick(issueSubType: IssueSubType) {
        reportLD.postValue(issueSubType)
    }

    fun initData() {
        // 计算各种统计要显示的数目
        calculateShowData()
        // 计算各类报告的数据
        calculateReportData()
    }

    fun refreshFromNet() {
        IssueManager.fetchIssueAsync(true) {
            // initData runs whatever the response code, so the screen is rebuilt from the database
            // even when the sync fails. The error message is then posted separately.
            initData()
            if (it.code != 200) {
                errorToast.postValue(it.errorMsg)
            }
        }
    }
}
