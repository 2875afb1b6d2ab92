/*
 * Wraps one JSON item and reads its deadline (default -1) and image string, keeping the raw object
 * for later use.
 */
package com.lanvalor.profwang.nativemodule.PWActivityView.data

import org.json.JSONObject

class ItemData(jsonObject: JSONObject) {
    var deadLine: Long = jsonObject.optLong("deadLine", -1)
    var itemImg: String = jsonObject.optString("itemImg", "")
    val itemObj = jsonObject
}
