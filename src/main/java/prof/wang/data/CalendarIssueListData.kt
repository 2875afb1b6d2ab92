/*
 * Parses one page of calendar rows from the content array.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 日历页（与报告列表）的一页记录
 */
class CalendarIssueListData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var calendarIssueItemDatas: MutableList<CalendarIssueItemData>? = null

    override fun onHttpOKJson(json: JSONObject) {
        // When content is missing, the list stays null, which is different from an empty array,
        // which gives an empty list.
        val array = json.optJSONArray("content") ?: return
        val list = ArrayList<CalendarIssueItemData>()
        for (i in 0 until array.length()) {
            // Entries that are not objects are skipped.
            val item = array.optJSONObject(i) ?: continue
            list.add(CalendarIssueItemData(item))
        }
        calendarIssueItemDatas = list
    }
}
