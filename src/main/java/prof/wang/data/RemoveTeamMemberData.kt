/*
 * Reads the account ids listed under content.accountIdsNotInTeam in a member-removal response into
 * a list of strings.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * /team/account/{id}/remove 的结果：移出后已不在团队中的账号 id
 */
class RemoveTeamMemberData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var accountIdsNotInTeam: List<String>? = null

    override fun onHttpOKJson(json: JSONObject) {
        // If content or the array is absent, the list is not assigned and stays null.
        accountIdsNotInTeam = json.optJSONObject("content")?.optJSONArray("accountIdsNotInTeam")?.let { array ->
            (0 until array.length()).map { array.optString(it) }
        }
    }
}
