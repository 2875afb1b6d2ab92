/*
 * Turns a module JSON object into notice settings. The nested style object supplies the rotation
 * interval, the left image and an optional right-button image. The top-level datas array becomes a
 * list of titled items. PWNoticeView reads these fields and calls initData again to swap in new
 * items.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView

import com.lanvalor.profwang.nativemodule.PWNoticeView.data.ButtonInfo
import com.lanvalor.profwang.nativemodule.PWNoticeView.data.ItemData
import org.json.JSONObject

class Config(jsonObject: JSONObject) {

    var style = jsonObject.optJSONObject("style")
    lateinit var datas: MutableList<ItemData>
    /**
     * Milliseconds between title rotations, 3000 when the style gives none.
     */
    var duration: Int = style.optInt("duration", 3000)
    var leftImage = style.optString("leftImage")
    var rightBtn: ButtonInfo? = null

    init {
        style.optJSONObject("rightBtn")?.let {
            rightBtn = ButtonInfo().apply {
                image = it.optString("image")
            }
        }
        initData(jsonObject)
    }

    fun initData(json: JSONObject?) {
        // Each call starts a fresh list, so a null json or a missing datas array leaves no items.
        datas = mutableListOf<ItemData>()
        var jsDatas = json?.optJSONArray("datas")
        if (jsDatas != null) {
            for (index in 0 until jsDatas.length()) {
                var jsItem = jsDatas.optJSONObject(index)
                datas.add(ItemData().apply {
                    title = jsItem.optString("title", "")
                })
            }
        }
    }
}
