/*
 * Parses the team list response, turning each object in content into a TeamData through read() and
 * skipping entries that are not objects.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * /auth/team-list 的结果：当前账号所在的全部团队
 */
class TeamListData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var teamDataList: ArrayList<TeamData>? = null

    override fun onHttpOKJson(json: JSONObject) {
        // Without a content array, teamDataList is not assigned and stays null.
        val content = json.optJSONArray("content") ?: return
        teamDataList = ArrayList<TeamData>().apply {
            for (i in 0 until content.length()) {
                content.optJSONObject(i)?.let { add(TeamData().read(it)) }
            }
        }
    }
}
