/*
 * Reads a swipe button's background colour, width and title from JSON once, at construction,
 * parsing the colour string as CSS through UZUtility.
 */
package com.lanvalor.profwang.nativemodule.PWInfoList.data

import com.uzmap.pkg.uzkit.UZUtility

import org.json.JSONObject

class SwipeBtn(jsonObject: JSONObject) {
    val bgColor: Int
    val width: Int
    val title: String

    init {
        bgColor = UZUtility.parseCssColor(jsonObject.optString("bgColor"))
        width = jsonObject.optInt("width")
        title = jsonObject.optString("title")
    }
}
