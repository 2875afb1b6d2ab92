/*
 * Reads the content array into datas as LibraryItemData and appends to any items already there.
 * With no content array the list is left as it is, and non-object entries are skipped.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * /handbook/active/list 的结果：启用中的手册与专栏
 */
class LibraryListData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var datas: MutableList<LibraryItemData> = ArrayList()

    override fun onHttpOKJson(json: JSONObject) {
        val content = json.optJSONArray("content") ?: return
        for (i in 0 until content.length()) {
            content.optJSONObject(i)?.let { datas.add(LibraryItemData(it)) }
        }
    }
}
