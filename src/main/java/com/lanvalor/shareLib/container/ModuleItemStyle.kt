/*
 * Parses one module's JSON entry into layout values. The nested style object supplies position,
 * height, overlay flag and background color, with x, y and height converted from dip to pixels,
 * while moduleName and moduleStyle come from the top level.
 */
package com.lanvalor.shareLib.container

import com.uzmap.pkg.uzkit.UZUtility

import org.json.JSONObject

class ModuleItemStyle(json: JSONObject) {
    val style: JSONObject

    var moduleStyle: JSONObject?

    var moduleName: String

    var y: Int = 0

    var x: Int = 0

    /**
     * containerHeight is not read from JSON and stays 0 unless a caller assigns it.
     */
    var containerHeight: Int = 0

    var height: Int = 0

    var isOverLay: Boolean = false

    var backgroundColorString: String = ""

    init {
        // A missing style object becomes empty, so every opt call below falls back to its default.
        style = json.optJSONObject("style") ?: JSONObject()
        y = UZUtility.dipToPix(style.optInt("y", 0))
        x = UZUtility.dipToPix(style.optInt("x", 0))
        height = UZUtility.dipToPix(style.optInt("height", 0))
        isOverLay = style.optBoolean("isOverLay")
        backgroundColorString = style.optString("backgroundColor", "")
        moduleName = json.optString("moduleName")
        moduleStyle = json.optJSONObject("moduleStyle")
    }

}
