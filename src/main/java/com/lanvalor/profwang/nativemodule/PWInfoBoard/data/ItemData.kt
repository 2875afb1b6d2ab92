/*
 * Reads one item's type, subtitle, message count and state from a JSON object.
 */
package com.lanvalor.profwang.nativemodule.PWInfoBoard.data

import org.json.JSONObject

class ItemData constructor(jsonObject: JSONObject) {

    var type: String = jsonObject.optString("type", "")

    var subtitle: String = jsonObject.optString("subtitle", "")

    var messageCount: Any? = jsonObject.opt("messageCount")

    /**
     * A missing state reads as 0, which the init block then raises to 1.
     */
    var state = jsonObject.optInt("state", 0)

    init {
        // state is at least 1
        if (state < 1) state = 1
    }
}
