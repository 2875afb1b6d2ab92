/*
 * Wraps one issue taken from a response's content.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 一个问题的详情（获取详情、创建问题的结果）
 */
class IssueDetailData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var issueItemData: IssueItemData = IssueItemData()

    override fun onHttpOKJson(json: JSONObject) {
        // When content is missing, the empty default stays, so issueItemData is never null.
        json.optJSONObject("content")?.let { issueItemData = IssueItemData(it) }
    }
}
