/*
 * Turns the "datas" array of a JSON object into a list of ItemData and cuts that list into pages
 * of at most PAGE_SIZE items each, keyed by page number starting at 0.
 */
package com.lanvalor.profwang.nativemodule.PWGridView

import android.util.SparseArray

import com.lanvalor.profwang.nativemodule.PWGridView.data.ItemData

import org.json.JSONObject

class Config(jsonObject: JSONObject) {

    var days: Int = 0
    lateinit var datas: MutableList<ItemData>

    companion object {

        const val PAGE_SIZE = 8
    }

    init {
        initData(jsonObject)
    }

    /**
     * Each call replaces the list, and a null json or a missing array leaves it empty.
     */
    fun initData(json: JSONObject?) {
        datas = ArrayList<ItemData>()
        val jsonArray = json?.optJSONArray("datas")
        if (jsonArray != null) {
            val size = jsonArray.length()
            (0 until size).forEach {
                val jsonItem = jsonArray.optJSONObject(it)
                val itemData = ItemData(jsonItem)
                datas.add(itemData)
            }
        }
    }

    fun generateSparseArray(): SparseArray<List<ItemData>> {
        val sparseArray = SparseArray<List<ItemData>>()
        // Rounds up: with 19 items, 19 / 8 = 2 plus 1 for the remainder 3 gives three pages of 8,
        // 8 and 3; with no items there are no pages.
        val pageSize = datas.size / PAGE_SIZE + if (datas.size % PAGE_SIZE > 0) 1 else 0
        (0 until pageSize).forEach { page ->
            val list = ArrayList<ItemData>()
            (0 until PAGE_SIZE).forEach {
                val offsetIndex = it + PAGE_SIZE * page
                if (offsetIndex < datas.size) {
                    list.add(datas[offsetIndex])
                }
            }
            sparseArray.put(page, list)
        }
        return sparseArray
    }
}
