/*
 * Builds an article row from server JSON and fills gaps from other fields: articleId from id,
 * imageUrl from the first image, and the index letter from the title. Every string field is
 * non-null and defaults to empty, so views can bind it without checks.
 */
package prof.wang.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * 手册或专栏中的一篇文章（文章列表、搜索结果、文章详情与收藏中的手册文章）
 */
class LibraryHandBookItemData() {
    var id: String = ""
    var articleId: String = ""
    var title: String = ""
    var summary: String = ""
    var imageUrl: String = ""
    var images: ArrayList<String> = ArrayList()
    var url: String = ""
    /** 所属手册或专栏的名称 */
    var handbookName: String = ""
    /** 所属的是手册（"handbook"）还是专栏（"column"） */
    var handbookCategory: String = ""
    var stick: Boolean = false
    var createTime: String = ""
    /** 按首字母分组的字母：服务端给出的拼音首字母，没有时取标题的首字母，非字母为 "#" */
    var firstChar: String = "#"

    constructor(json: JSONObject) : this() {
        id = json.optString("id")
        // Example: {"id":"7"} with no articleId gives articleId "7".
        articleId = json.optString("articleId").ifEmpty { id }
        title = json.optString("title")
        summary = json.optString("summary")
        images = readStrings(json.optJSONArray("images"))
        // images is read first so this fallback can use it. With neither imageUrl nor images, the
        // result is "".
        imageUrl = json.optString("imageUrl").ifEmpty { images.firstOrNull() ?: "" }
        url = json.optString("url")
        handbookName = json.optString("handbookName")
        handbookCategory = json.optString("handbookCategory")
        stick = json.optBoolean("stick")
        createTime = json.optString("createTime")
        // Examples: the title " apple" gives "A". A title that starts with a digit or a non-Latin
        // letter, or is empty, gives "#".
        firstChar = json.optString("firstChar").ifEmpty {
            val first = title.trim().firstOrNull()?.uppercaseChar() ?: '#'
            if (first in 'A'..'Z') first.toString() else "#"
        }
    }

    private fun readStrings(array: JSONArray?): ArrayList<String> {
        val list = ArrayList<String>()
        if (array != null) {
            for (i in 0 until array.length()) {
                list.add(array.optString(i))
            }
        }
        return list
    }
}
