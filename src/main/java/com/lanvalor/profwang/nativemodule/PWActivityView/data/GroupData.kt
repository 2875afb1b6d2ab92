/*
 * Builds a titled group from JSON, turning each object in the groupDatas array into an ItemData
 * and keeping the raw JSON.
 */
package com.lanvalor.profwang.nativemodule.PWActivityView.data

import org.json.JSONObject

class GroupData(json: JSONObject) {
    var groupTitle: String = json.optString("groupTitle", "")
    var groupDatas: MutableList<ItemData> = mutableListOf()
    val itemObj = json

    init {
        val datas = json.optJSONArray("groupDatas")
        for (i in 0 until (datas?.length() ?: 0)) {
            // Entries that are not JSON objects are skipped, so groupDatas can be shorter than the
            // array.
            val obj = datas.optJSONObject(i) ?: continue
            val item = ItemData(obj)
            groupDatas.add(item)
        }
    }
}
