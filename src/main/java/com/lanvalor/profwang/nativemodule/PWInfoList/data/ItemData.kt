/*
 * Holds one list entry read from a JSON object; optInt and optString fall back to defaults, so
 * missing keys give state 0 and empty strings.
 */
package com.lanvalor.profwang.nativemodule.PWInfoList.data

import org.json.JSONObject

class ItemData(json: JSONObject) {

    /**
     * 阅读状态
     */
    var state: Int = json.optInt("state", 0)
    /**
     * 标题
     */
    var title: String = json.optString("title")
    /**
     * 时间
     */
    var time: String = json.optString("time")
    /**
     * 时间戳
     */
    var timestamp: String = json.optString("timestamp")
    var groupTitle: String = json.optString("groupTitle")
    /**
     * 图标
     */
    var icon: String = json.optString("icon")

}
