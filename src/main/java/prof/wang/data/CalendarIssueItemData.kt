/*
 * Builds one calendar row from JSON. Whether the JSON holds an issue object decides if it is read
 * as a log entry or as the issue itself. For the issue itself, type and subType are set to the
 * key-point issue-created pair, and the operator is taken from the issue's creator.
 */
package prof.wang.data

import org.json.JSONObject

/**
 * 日历页的一条记录：一条问题日志（带它的问题，来自 /issue/log/list），
 * 或一个问题本身（来自 /issue/general-list）。没有 id 的是"当天没有问题"的占位行。
 */
class CalendarIssueItemData() {
    var id: String? = null
    var issueItemData: IssueItemData? = null
    var createTime: String? = null
    var type: String? = null
    var subType: String? = null
    /** 专家组变化日志里的专家组标识 */
    var expertGroup: String? = null
    /** 操作者 */
    var originInfoAccountName: String? = null
    /** 被指派的人 */
    var assignAccountName: String? = null
    /** 新增子问题日志里的子问题标题 */
    var childIssueTitle: String? = null
    var seq: Int = 0

    constructor(json: JSONObject) : this() {
        id = json.optString("id")
        createTime = json.optString("createTime")
        // seq is 0 when the key is missing.
        seq = json.optInt("seq")
        val issue = json.optJSONObject("issue")
        if (issue != null) {
            // 问题日志
            issueItemData = IssueItemData(issue)
            type = json.optString("type")
            subType = json.optString("subType")
            originInfoAccountName = json.optJSONObject("accountInfo")?.optString("name")
            // The issue's handler is used only when assignedToAccountInfo is absent; a present
            // object without a name gives an empty string instead of the fallback.
            assignAccountName = json.optJSONObject("assignedToAccountInfo")?.optString("name")
                ?: issueItemData?.assignAccountInfo?.name
            childIssueTitle = json.optJSONObject("childIssue")?.optString("title")
            val groups = json.optJSONObject("metaJSON")?.optJSONArray("expertGroups")
            // The first entry of metaJSON.expertGroups is used when there is one; otherwise the
            // top-level expertGroup is used, with an empty value turned into null.
            expertGroup = if (groups != null && groups.length() > 0) groups.optString(0) else json.optString("expertGroup").ifEmpty { null }
        } else {
            // 问题本身：显示为创建
            issueItemData = IssueItemData(json)
            type = IssueLogType.KEY_POINT.value
            subType = IssueLogSubType.ISSUE_CREATED.value
            originInfoAccountName = issueItemData?.accountInfo?.name
        }
    }
}
