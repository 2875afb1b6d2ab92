package com.lanvalor.profwang.nativemodule.PWNewsList.data

import org.json.JSONObject

/**
 * One entry of "datas". Missing keys give empty strings and no flag; itemObj keeps the raw JSON.
 */
class ItemData(json: JSONObject) {
    var type: String = json.optString("type", "")
    var showFlag: Boolean = json.optBoolean("showFlag", false)
    var title: String = json.optString("title", "")
    var subtitle: String = json.optString("subtitle", "")
    var source: String = json.optString("source", "")
    var time: String = json.optString("time", "")
    var image: String = json.optString("image", "")
    var itemObj: JSONObject = json
}
