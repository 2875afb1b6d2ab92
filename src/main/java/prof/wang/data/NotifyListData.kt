/*
 * Parses one page of notification rules from the response's content array into dataList, reading
 * each object through NotifyData.read.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * /team/nofitication/rule/list 的一页通知规则
 */
class NotifyListData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var dataList: MutableList<NotifyData>? = null

    override fun onHttpOKJson(json: JSONObject) {
        val content = json.optJSONArray("content") ?: return
        // Entries that are not JSON objects are dropped by mapNotNull; without a content array,
        // dataList is not assigned and stays null.
        dataList = (0 until content.length()).mapNotNull { content.optJSONObject(it) }
                .map { NotifyData.read(it) }.toMutableList()
    }
}
