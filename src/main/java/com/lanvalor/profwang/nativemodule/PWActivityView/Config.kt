/*
 * Builds a mutable list of GroupData when constructed, one entry per element of the JSON object's
 * "datas" array.
 */
package com.lanvalor.profwang.nativemodule.PWActivityView

import com.lanvalor.profwang.nativemodule.PWActivityView.data.GroupData
import org.json.JSONObject

class Config(jsonObject: JSONObject) {

    var datas = mutableListOf<GroupData>()

    init {
        initData(jsonObject)
    }

    fun initData(json: JSONObject?) {
        // A null object, or a missing or non-array "datas", leaves datas empty.
        val jsonArray = json?.optJSONArray("datas") ?: return

        for (i in 0 until jsonArray.length()) {
            val jsonItem = jsonArray.optJSONObject(i)
            val data = GroupData(jsonItem)
            datas.add(data)
        }
    }

}
