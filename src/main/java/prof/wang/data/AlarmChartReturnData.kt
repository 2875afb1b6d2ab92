/*
 * Folds the grouped count response into per-day totals by cutting each date down to its month and
 * day.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * /issue/general-count-by-group（按 DATE 分组）的结果：content 为 [{DATE: "yyyy-MM-dd", count}]，
 * dataMap 以 "MM-dd" 为键汇总每天的告警数，与走势图横轴的标签一致
 */
class AlarmChartReturnData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    val dataMap: HashMap<String, Int> = HashMap()

    override fun onHttpOKJson(json: JSONObject) {
        val content = json.optJSONArray("content") ?: return
        for (i in 0 until content.length()) {
            val item = content.optJSONObject(i) ?: continue
            val date = item.optString("DATE")
            // Dates shorter than ten characters are skipped; in the yyyy-MM-dd form, characters 5
            // to 9 are the MM-dd part.
            if (date.length < 10) continue
            val day = date.substring(5, 10)
            // Entries on the same MM-dd are added together, including ones from different years,
            // so counts 3 and 4 give 7; a missing count adds 0.
            dataMap[day] = (dataMap[day] ?: 0) + item.optInt("count")
        }
    }
}
