/*
 * Parses the datas array of a JSON object into ItemData entries whose image and title default to
 * empty strings.
 */
package com.lanvalor.profwang.nativemodule.PWHorizontalListView

import com.lanvalor.profwang.nativemodule.PWHorizontalListView.data.ItemData

import org.json.JSONObject

class Config(jsonObject: JSONObject) {
    lateinit var datas: MutableList<ItemData>
    init {
        initData(jsonObject)
    }

    fun initData(json: JSONObject?) {
        // Each call replaces datas with a new list. If json is null or has no datas array, the
        // list stays empty.
        datas = mutableListOf<ItemData>()
        val datasArr = json?.optJSONArray("datas")
        datasArr?.let {
            for (i in 0 until datasArr.length()) {
                val item = datasArr.optJSONObject(i)
                val itemData = ItemData().apply {
                    image = item.optString("image", "")
                    title = item.optString("title", "")
                }
                datas.add(itemData)
            }
        }
    }
}
