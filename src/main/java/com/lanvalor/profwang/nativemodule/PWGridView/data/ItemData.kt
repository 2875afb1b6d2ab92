package com.lanvalor.profwang.nativemodule.PWGridView.data

import org.json.JSONObject

/**
 * One cell of the grid; missing keys give empty strings.
 */
class ItemData(json: JSONObject) {
    var title: String = json.optString("title", "")
    var image: String = json.optString("image", "")
}
