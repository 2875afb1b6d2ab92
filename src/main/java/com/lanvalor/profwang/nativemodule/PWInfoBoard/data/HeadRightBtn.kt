/*
 * Reads a header button's icon and title from JSON, defaulting each to empty.
 */
package com.lanvalor.profwang.nativemodule.PWInfoBoard.data

import org.json.JSONObject

class HeadRightBtn constructor(json: JSONObject) {
    var icon: String = json.optString("icon", "")
    var title: String = json.optString("title", "")
}
