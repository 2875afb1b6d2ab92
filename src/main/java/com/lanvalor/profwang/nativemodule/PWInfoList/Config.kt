/*
 * Builds list settings from JSON: item data from the "datas" array, swipe buttons from
 * styles.rightBtns, and a header flag that is set when any item carries a timestamp. The init
 * block fills datas first through initData and then the swipe buttons, while showFooterView keeps
 * its false default.
 */
package com.lanvalor.profwang.nativemodule.PWInfoList

import com.lanvalor.profwang.nativemodule.PWInfoList.data.ItemData
import com.lanvalor.profwang.nativemodule.PWInfoList.data.SwipeBtn
import org.json.JSONObject

class Config constructor(json: JSONObject) {
    var swipeBtns: MutableList<SwipeBtn>

    /**
     * Assigned only in initData, and each call replaces it with a new list.
     */
    lateinit var datas: MutableList<ItemData>

    var needHeader: Boolean = false

    var showFooterView: Boolean = false

    init {
        initData(json)

        swipeBtns = mutableListOf()
        // If styles or rightBtns is missing, swipeBtns stays empty.
        val swipeBtnsArray = json.optJSONObject("styles")?.optJSONArray("rightBtns")

        swipeBtnsArray?.let {
            var i = 0
            val l = it.length()
            while (i < l) {
                swipeBtns.add(SwipeBtn(it.optJSONObject(i)))
                i++
            }
        }

    }


    fun initData(json: JSONObject?) {
        // With a null json or no "datas" array, the list stays empty.
        datas = mutableListOf()
        val array = json?.optJSONArray("datas")
        array?.let {
            var i = 0
            val l = it.length()
            while (i < l) {
                val j = it.optJSONObject(i)
                val data = ItemData(j)
                datas.add(data)

                // any item with a timestamp turns the header on
                if (data.timestamp.isNotEmpty()) {
                    needHeader = true
                }

                i++
            }
        }
    }

}
