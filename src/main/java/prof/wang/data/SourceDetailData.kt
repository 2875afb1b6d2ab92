/*
 * Copies an issue source's id, name, provider and parent id from the content object; all four stay
 * empty strings when content is absent.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 问题来源（云账号）的详情；有上级来源时 parentId 非空
 */
class SourceDetailData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var id: String = ""
    var name: String = ""
    var provider: String = ""
    var parentId: String = ""

    override fun onHttpOKJson(json: JSONObject) {
        val content = json.optJSONObject("content") ?: return
        id = content.optString("id")
        name = content.optString("name")
        provider = content.optString("provider")
        // optString turns a JSON null into the text "null", so that text is mapped back to an
        // empty parentId.
        parentId = content.optString("parentId").takeIf { it != "null" } ?: ""
    }
}
