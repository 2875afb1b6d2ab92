/*
 * Parses the scroller settings: an optional style object, an animation duration, and a list of
 * image items.
 */
package com.lanvalor.profwang.nativemodule.PWViewScroller

import com.lanvalor.profwang.nativemodule.PWViewScroller.data.ItemData

import org.json.JSONArray
import org.json.JSONObject

class Config(jsonObject: JSONObject) {

    var style: JSONObject? = null
    var duration: Long = 0
    lateinit var datas: MutableList<ItemData>

    init {
        style = jsonObject.optJSONObject("style")
        //这里如果传入的数据没有style就取一个默认值
        duration = (style?.optInt("duration", 1000) ?: 1000).toLong()
        initData(jsonObject)
    }

    /**
     * A fresh list is made on each call, so repeated calls never pile up items. A missing "datas"
     * array leaves the list empty.
     */
    fun initData(json: JSONObject?) {
        datas =  ArrayList<ItemData>()
        val jsonArray: JSONArray? = json?.optJSONArray("datas")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jsonItem = jsonArray.optJSONObject(i)
                val itemData = ItemData()
                itemData.image = jsonItem.optString("image", "")
                datas.add(itemData)
            }
        }
    }

}
