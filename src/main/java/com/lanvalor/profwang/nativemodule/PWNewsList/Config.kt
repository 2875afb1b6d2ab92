/*
 * Builds the news list's settings from a JSON object: an optional header plus empty-state text and
 * image from "styles", one ItemData per entry of the "datas" array, and a footer flag. Calling
 * initData again rebuilds the item list and header, while a null json changes nothing. The
 * empty-state strings change only when "styles" is present.
 */
package com.lanvalor.profwang.nativemodule.PWNewsList

import android.graphics.Color
import com.lanvalor.profwang.nativemodule.PWNewsList.data.HeaderData
import com.lanvalor.profwang.nativemodule.PWNewsList.data.ItemData
import org.json.JSONObject

class Config(json: JSONObject?) {
    var headerData: HeaderData? = null
    var datas: MutableList<ItemData> = mutableListOf()
    var showFooterView: Boolean = false
    var emptyString: String = ""
    var emptyImg: String = ""
    val backgroundColor = Color.parseColor("#F2F2F2")
    var isModule: Boolean = false
    init {
        initData(json)
    }
    fun initData(json: JSONObject?) {
        if (json != null) {
            datas = mutableListOf()
            val styles: JSONObject? = json.optJSONObject("styles")

            if (styles != null) {
                // isNull is true for a missing key as well as a JSON null, so both clear the
                // header instead of building an empty one.
                if (!styles.isNull("header")) {
                    val data = styles.optJSONObject("header")
                    headerData = HeaderData(data)
                } else {
                    headerData = null
                }
                emptyImg = styles.optString("emptyImg", "")
                emptyString = styles.optString("emptyString", "")

            } else {
                headerData = null
            }

            val arr = json.optJSONArray("datas")
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i)
                    val data: ItemData = ItemData(obj)
                    (datas as MutableList<ItemData>).add(data)
                }
            }
            // Only an explicit value changes the flag, so an absent or null key keeps the earlier
            // setting.
            if (!json.isNull("showFooterView")) {
                showFooterView = json.optBoolean("showFooterView", false)
            }
        }
    }
}
