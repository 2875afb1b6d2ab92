/*
 * Turns the constant lookup response into a list of expert group keys, each with a display name in
 * the device language. getISPName searches that list.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult
import java.util.Locale

/**
 * 服务商专家组常量，来自 /utils/const?keys=expertGroups
 */
class ISPsData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var datas: ArrayList<ISPItem> = ArrayList()

    override fun onHttpOKJson(json: JSONObject) {
        val groups = json.optJSONObject("content")?.optJSONObject("expertGroups") ?: return
        // Any locale whose text contains zh, such as zh_CN or zh_TW, picks the zh_CN name; every
        // other locale picks en_US.
        val zh = Locale.getDefault().toString().contains("zh")
        // The list is replaced, not appended to; when content or expertGroups is missing, the
        // previous list stays.
        datas = ArrayList<ISPItem>().apply {
            groups.keys().forEach { key ->
                val displayName = groups.optJSONObject(key)?.optJSONObject("displayName")
                // The key is used only when displayName is missing; a displayName without the
                // chosen language gives an empty string.
                add(ISPItem(key, displayName?.optString(if (zh) "zh_CN" else "en_US") ?: key))
            }
        }
    }

    /** 服务商标识对应的条目，未知时为 null */
    fun getISPName(key: String): ISPItem? = datas.firstOrNull { it.expertGroup == key }

    class ISPItem(var expertGroup: String, var name: String)
}
