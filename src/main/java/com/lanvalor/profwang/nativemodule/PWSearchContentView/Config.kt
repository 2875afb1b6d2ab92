/*
 * Turns the module's JSON options into keyword strings, one SearchItemData per group and an
 * optional footer title. The constructor reads the footer title from style.footerView once, then
 * calls initData. initData can be called again later to refresh the keywords and groups while
 * keeping that footer.
 */
package com.lanvalor.profwang.nativemodule.PWSearchContentView

import com.lanvalor.profwang.nativemodule.PWSearchContentView.data.FooterView
import com.lanvalor.profwang.nativemodule.PWSearchContentView.data.SearchItemData

import org.json.JSONObject

class Config {
    lateinit var keyWords: MutableList<String>
    lateinit var itemDatas: MutableList<SearchItemData>
    var footerView: FooterView? = null

    constructor(jsonObject: JSONObject) {
        val style = jsonObject.optJSONObject("style")
        if (style != null) {
            var footerJson = style.optJSONObject("footerView")
            if (footerJson != null) {
                footerView = FooterView(footerJson.optString("title"))
            }
        }
        initData(jsonObject)
    }

    /**
     * Each call replaces both lists with new ones, so earlier contents are dropped. A missing
     * "keywords" or "datas" array leaves that list empty rather than unset.
     */
    fun initData(jsonObject: JSONObject) {
        keyWords = mutableListOf<String>()
        val keyWordArr = jsonObject.optJSONArray("keywords")
        if (keyWordArr != null) {
            for (i in 0 until keyWordArr.length()) {
                val keyWord = keyWordArr.optString(i)
                keyWords.add(keyWord)
            }
        }

        itemDatas = mutableListOf<SearchItemData>()
        val dataArr = jsonObject.optJSONArray("datas")
        if (dataArr != null) {
            for (i in 0 until dataArr.length()) {
                val obj = dataArr.optJSONObject(i)
                itemDatas.add(SearchItemData(obj))
            }
        }
    }
}
