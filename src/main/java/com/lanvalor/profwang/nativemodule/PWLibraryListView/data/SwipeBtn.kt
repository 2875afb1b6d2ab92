/*
 * Holds one swipe button's settings read from JSON: a parsed background color, a width (0 when
 * absent) and an image string.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

import com.uzmap.pkg.uzkit.UZUtility
import org.json.JSONObject

class SwipeBtn(jsonObject:JSONObject){
    val bgColor = UZUtility.parseCssColor(jsonObject.optString("bgColor"))
    val width = jsonObject.optInt("width")
    val img = jsonObject.optString("img")
}
