/*
 * Holds one list row read from a JSON object: title, time, from, a read flag that defaults to
 * false, and the images array converted to strings in array order.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

import org.json.JSONArray
import org.json.JSONObject

class ItemData(json: JSONObject) {

    var title: String? = null
    var time: String? = null
    var from: String? = null
    var isRead: Boolean = false
    var images: MutableList<String>
    var itemObj: JSONObject

    init {
        // The source object is kept whole, so fields not copied below can still be read.
        itemObj = json
        title = json.optString("title")
        time = json.optString("time")
        from = json.optString("from")
        isRead = json.optBoolean("isRead", false)
        images = ArrayList()
        val imageArray: JSONArray? = json.optJSONArray("images")
        if (imageArray != null) {
            val length = imageArray.length()
            for (i in 0 until length) {
                images.add(imageArray.optString(i))
            }
        }
    }

}
