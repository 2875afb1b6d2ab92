/*
 * Reads a forum post's fields once, at construction. Missing string keys become empty strings, and
 * a missing images array gives an empty list.
 */
package prof.wang.data

import org.json.JSONObject

/**
 * 论坛帖子（board 主机 /post/{id} 的 data）
 */
class NewsItemData(item: JSONObject) {
    val id: String? = item.optString("id")
    val title: String? = item.optString("title")
    val summary: String? = item.optString("summary")
    val url: String? = item.optString("url")
    /** 置顶帖用自己的 url，其余按 id 拼论坛地址 */
    val isStick: Boolean = item.optBoolean("isStick")
    val images: ArrayList<String> = ArrayList<String>().apply {
        item.optJSONArray("images")?.let { array -> for (i in 0 until array.length()) add(array.optString(i)) }
    }
    val topicTitle: String? = item.optString("topicTitle")
}
