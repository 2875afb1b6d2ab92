/*
 * Copies the title and rightBtnTitle strings out of a JSON object into mutable fields.
 */
package com.lanvalor.profwang.nativemodule.PWNewsList.data

import org.json.JSONObject

class HeaderData(json: JSONObject) {
    var title: String?
    var rightBtnTitle: String?

    init {
        title = json.optString("title")
        rightBtnTitle = json.optString("rightBtnTitle")
    }
}
