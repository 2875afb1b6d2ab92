/*
 * Parses the send-message reply and keeps only content.id. id stays null when content is absent
 * and is empty when content lacks id.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 发送讨论消息的结果：服务端给这条日志的 id
 */
class IssueSendMsgData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var id: String? = null

    override fun onHttpOKJson(json: JSONObject) {
        id = json.optJSONObject("content")?.optString("id")
    }
}
