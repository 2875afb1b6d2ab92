/*
 * Collects one page of items and hands each JSON object to the subclass's getItemData.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 按 pageMarker 分页的列表结果：content 是条目数组（或带 data 数组的对象），每条由子类解析
 */
abstract class BaseIssueListJsonData<T>(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    val datas: MutableList<T> = ArrayList()

    abstract fun getItemData(json: JSONObject): T

    override fun onHttpOKJson(json: JSONObject) {
        // Content is accepted either as an array or as an object holding a data array; when
        // neither is present, datas stays empty.
        val array = json.optJSONArray("content") ?: json.optJSONObject("content")?.optJSONArray("data") ?: return
        for (i in 0 until array.length()) {
            // Entries that are not objects are skipped, so datas can be shorter than the array.
            val item = array.optJSONObject(i) ?: continue
            datas.add(getItemData(item))
        }
    }
}
