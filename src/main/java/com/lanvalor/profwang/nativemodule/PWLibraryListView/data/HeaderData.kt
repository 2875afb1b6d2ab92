/*
 * Reads content and from out of the nested headerData object, which must exist, or the non-null
 * assertion throws.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

import org.json.JSONObject

class HeaderData(jsonObject: JSONObject) {
    var content: String
    var from: String
    var headerJson: JSONObject? = null

    init {
        headerJson = jsonObject.optJSONObject("headerData")
        content = headerJson!!.optString("content")
        from = headerJson!!.optString("from")
    }
}
