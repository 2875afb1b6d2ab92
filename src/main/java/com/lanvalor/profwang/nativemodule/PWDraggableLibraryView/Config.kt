/*
 * Holds the item list for the draggable grid, read from the datas array of the JSON given at
 * construction.
 */
package com.lanvalor.profwang.nativemodule.PWDraggableLibraryView

import com.lanvalor.profwang.nativemodule.PWDraggableLibraryView.data.ItemData
import org.json.JSONObject

class Config(jsonObject: JSONObject) {
    lateinit var datas: MutableList<ItemData>

    init {
        initData(jsonObject)
    }

    fun initData(json: JSONObject?) {
        // Resets the property first, so a missing or null datas array leaves an empty list rather
        // than an uninitialized one.
        datas = mutableListOf()
        val datas = json?.optJSONArray("datas")
        datas?.run {
            for (i in 0 until length()) {
                val obj = datas.optJSONObject(i)
                val item = ItemData(obj)
                this@Config.datas.add(item)
            }
        }
    }
}
