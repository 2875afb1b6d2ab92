/*
 * Reads the team id from the response.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 创建、修改或解散团队的结果：该团队的 id
 */
class CreateTeamData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var id: String? = null

    override fun onHttpOKJson(json: JSONObject) {
        // This is null when content is missing or its id is missing or empty.
        id = json.optJSONObject("content")?.optString("id")?.takeIf { it.isNotEmpty() }
    }
}
