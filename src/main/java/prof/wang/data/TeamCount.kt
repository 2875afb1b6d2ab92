/*
 * Holds one team's issue count and @-me count; the nested ListData fills a map of these, keyed by
 * team id, from the content array.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 某团队的问题数与 @我 的数量，来自 /auth/team-issue-count
 */
class TeamCount(var issueCount: Int = 0, var atCount: Int = 0) {

    /** /auth/team-issue-count 的结果，按团队 id 索引 */
    class ListData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
        val counts = HashMap<String, TeamCount>()

        override fun onHttpOKJson(json: JSONObject) {
            val content = json.optJSONArray("content") ?: return
            for (i in 0 until content.length()) {
                val item = content.optJSONObject(i) ?: continue
                // A repeated id overwrites the earlier entry, missing counts read as 0, and a
                // missing id is stored under the empty string.
                counts[item.optString("id")] = TeamCount(item.optInt("issueCount"), item.optInt("atCount"))
            }
        }
    }
}
