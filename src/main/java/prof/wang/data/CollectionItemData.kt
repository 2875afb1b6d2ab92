/*
 * One favourite read from JSON. The plain fields become empty strings when their keys are missing.
 * images is null when extras or extras.imgs is missing, and topic is null when extras is missing
 * or has no topic key.
 */
package prof.wang.data

import org.json.JSONObject

/**
 * 收藏：手册文章（type handbook）或论坛帖子（type forum），entityId 为文章或帖子的 id
 */
class CollectionItemData(item: JSONObject) {
    /** 收藏本身的 id，删除收藏时用 */
    val id: String? = item.optString("id")
    val entityId: String? = item.optString("entityId")
    val type: String? = item.optString("type")
    val title: String? = item.optString("title")
    val summary: String? = item.optString("summary")
    val url: String? = item.optString("url")
    /** 收藏时带的配图，extras.imgs */
    val images: List<String>? = item.optJSONObject("extras")?.optJSONArray("imgs")?.let { array ->
        (0 until array.length()).map { array.optString(it) }
    }
    /** 所属专题或手册名，extras.topic */
    val topic: String? = item.optJSONObject("extras")?.let { if (it.has("topic")) it.optString("topic") else null }
}
