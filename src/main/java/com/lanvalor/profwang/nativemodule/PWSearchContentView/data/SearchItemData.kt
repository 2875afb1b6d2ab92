/*
 * Reads one search group from JSON, and missing keys fall back to the opt defaults. The style
 * comes from the lowercase key "modulestyles", and groupIndx is never read from the JSON.
 */
package com.lanvalor.profwang.nativemodule.PWSearchContentView.data

import org.json.JSONObject

class SearchItemData(json: JSONObject) {
    var moduleName: String? = json.optString("moduleName")
    var groupIndx: Int = 0
    var groupTitle = json.optString("groupTitle")
    var groupDatas = json.optJSONArray("groupDatas")
    var moduleStyle: JSONObject? = json.optJSONObject("modulestyles")
    var showFooterView: Boolean = json.optBoolean("showFooterView")
}
