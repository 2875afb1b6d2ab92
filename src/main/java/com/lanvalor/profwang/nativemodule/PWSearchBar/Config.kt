/*
 * Reads the "style" member of a JSON object into hint text, a left icon path and one ButtonInfo
 * for each entry of its "rightBtns" array.
 */
package com.lanvalor.profwang.nativemodule.PWSearchBar

import org.json.JSONObject

class Config(jsonObject: JSONObject) {
    var style = jsonObject.optJSONObject("style")
    var hint = style.optString("hint")
    var searchLeftImg = style.optString("searchLeftImg")
    var rightBtns: Array<ButtonInfo?>
    init {
        val jsonArray = style.optJSONArray("rightBtns")
        // The array length follows the JSON array; when "rightBtns" is missing, the array is
        // empty.
        rightBtns = arrayOfNulls(jsonArray?.length() ?: 0)
        for (i in 0 until (jsonArray?.length() ?: 0)) {
            val info = ButtonInfo()
            info.image = jsonArray.optJSONObject(i).optString("image")
            rightBtns[i] = info
        }
    }
}
