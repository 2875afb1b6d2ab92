/*
 * Holds the digit-box count read from a JSON "styles" object, defaulting to 6 when the object or
 * the key is absent.
 */
package com.lanvalor.profwang.nativemodule.PWMultiNumberInput.data

import org.json.JSONObject

class Config(json: JSONObject) {
    var count = 6
    init {
        initData(json)
    }
    fun initData(json: JSONObject?) {
        val style = json?.optJSONObject("styles")
        if (style != null) {
            this.count = style.optInt("count", 6)
        }
    }
}
