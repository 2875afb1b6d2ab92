package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 一页日历日志（/issue/log/list）或一页报告（/issue/general-list）
 */
class CalendarIssueListData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var calendarIssueItemDatas: MutableList<CalendarIssueItemData>? = null

    override fun onHttpOKJson(json: JSONObject) {
        val content = json.optJSONArray("content") ?: return
        val list = ArrayList<CalendarIssueItemData>()
        for (i in 0 until content.length()) {
            content.optJSONObject(i)?.let { list.add(CalendarIssueItemData(it)) }
        }
        calendarIssueItemDatas = list
    }
}
