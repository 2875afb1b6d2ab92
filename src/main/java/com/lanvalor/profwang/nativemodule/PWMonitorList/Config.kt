/*
 * Parses a JSON datas array into ItemData entries and carries the showFooterView flag that
 * PWMonitorList sets later.
 */
package com.lanvalor.profwang.nativemodule.PWMonitorList

import com.lanvalor.profwang.nativemodule.PWMonitorList.data.ItemData
import org.json.JSONObject

class Config(json:JSONObject) {
    lateinit var datas:MutableList<ItemData>
    var showFooterView = false

    init {
        initData(json)
    }

    fun initData(json:JSONObject?){
        // Each call starts a fresh list, so a null json or a missing datas array leaves datas
        // empty instead of keeping old items.
        datas = mutableListOf<ItemData>()
        var datasArr = json?.optJSONArray("datas")
        datasArr?.let {
            for (i in 0 until datasArr.length()) {
                val jsonItem = datasArr.optJSONObject(i)
                val itemData = ItemData(jsonItem)
                datas.add(itemData)
            }
        }
    }

}
