/*
 * Builds an info board configuration from JSON: initData reads title, headRightBtn, headerVisible
 * and each entry of the datas array as an ItemData. containServerConnect becomes true when any
 * item's type is serviceConnect. initData can be called again to reload the same object.
 */
package com.lanvalor.profwang.nativemodule.PWInfoBoard

import com.lanvalor.profwang.nativemodule.PWInfoBoard.data.HeadRightBtn
import com.lanvalor.profwang.nativemodule.PWInfoBoard.data.ItemData
import org.json.JSONObject

class Config(jsonObject: JSONObject) {
    lateinit var datas : MutableList<ItemData>
    var headRightBtn: HeadRightBtn? = null
    var title: String = ""
    var containServerConnect = false
    var headerVisible = true

    init {
        initData(jsonObject)
    }

    fun initData(json: JSONObject?) {
        // Reset first, so a reload with null json leaves an empty list and a false flag, while
        // title, headRightBtn and headerVisible keep their earlier values.
        containServerConnect = false
        datas = mutableListOf()
        if (json != null) {
            title = json.optString("title", "")
            // Null when the key is absent or holds JSON null.
            headRightBtn = if (!json.isNull("headRightBtn")) {
                HeadRightBtn(json.optJSONObject("headRightBtn"))
            } else {
                null
            }
            headerVisible = json.optBoolean("headerVisible", true)
            val itemsJsonArray = json.optJSONArray("datas")
            if (itemsJsonArray != null) {
                val len = itemsJsonArray.length()
                for (i in 0 until len) {
                    val item = ItemData(itemsJsonArray.optJSONObject(i))
                    datas.add(item)
                    if (item.type == "serviceConnect") {
                        containServerConnect = true
                    }
                }
            }
        }
    }
}
