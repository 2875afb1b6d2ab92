/*
 * Parses a page of articles from the content array into datas and appends to what is already
 * there. A missing array leaves datas unchanged, and non-object entries are skipped.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 文章列表：手册或专栏的文章（/handbook/{id}/article/list）与文章搜索（/handbook/article/search）的结果
 */
class LibraryHandBookListData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var datas: MutableList<LibraryHandBookItemData> = ArrayList()

    override fun onHttpOKJson(json: JSONObject) {
        val content = json.optJSONArray("content") ?: return
        for (i in 0 until content.length()) {
            content.optJSONObject(i)?.let { datas.add(LibraryHandBookItemData(it)) }
        }
    }
}
