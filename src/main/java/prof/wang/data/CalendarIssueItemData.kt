package prof.wang.data

import org.json.JSONObject

/**
 * 日历与报告列表的一行：一条问题日志（带着它所属的问题，服务端放在 "issue" 下），
 * 或者直接是一个问题（报告列表，/issue/general-list）。seq 是下一页的 pageMarker。
 */
class CalendarIssueItemData() {
    var id: String? = null
    var type: String? = null
    var subType: String? = null
    var createTime: String? = null
    var seq: Int = 0
    /** 操作人 */
    var originInfoAccountName: String? = null
    /** 被指派的处理人 */
    var assignAccountName: String? = null
    var childIssueTitle: String? = null
    /** 专家组变化的日志中涉及的专家组 */
    var expertGroup: String? = null
    var issueItemData: IssueItemData? = null

    constructor(json: JSONObject) : this() {
        val issue = json.optJSONObject("issue")
        if (issue == null) {
            // 列表项本身就是问题
            issueItemData = IssueItemData(json)
            id = json.optString("id")
            type = json.optString("type")
            subType = json.optString("subType")
            createTime = json.optString("createTime")
            seq = json.optInt("seq")
            return
        }
        issueItemData = IssueItemData(issue)
        id = json.optString("id")
        type = json.optString("type")
        subType = json.optString("subType")
        createTime = json.optString("createTime")
        seq = json.optInt("seq")
        originInfoAccountName = json.optJSONObject("accountInfo")?.optString("name")
        assignAccountName = json.optJSONObject("assignedToAccountInfo")?.optString("name")
        childIssueTitle = json.optJSONObject("childIssue")?.optString("title")
        val meta = json.optJSONObject("metaJSON")
        expertGroup = json.optString("expertGroup").ifEmpty { meta?.optJSONArray("expertGroups")?.optString(0) }
    }
}
