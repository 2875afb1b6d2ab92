/*
 * Parses one page of favourites from content.data.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * /favorites/list 的结果：content.data 为一页收藏
 */
class CollectionListData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var collectionList: ArrayList<CollectionItemData>? = null

    override fun onHttpOKJson(json: JSONObject) {
        // When content or content.data is missing, the list stays null; otherwise entries that are
        // not objects are skipped, and an empty page gives an empty list.
        val array = json.optJSONObject("content")?.optJSONArray("data") ?: return
        collectionList = ArrayList<CollectionItemData>().apply {
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { add(CollectionItemData(it)) }
            }
        }
    }
}
