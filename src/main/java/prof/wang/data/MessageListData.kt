/*
 * Turns each JSON item of a message page into a MessageItemData; onContent reads nothing else from
 * the reply.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.ReturnResult
import prof.wang.paging.JsonListData

/**
 * /system_message/list 的结果：content.data 为一页消息
 */
class MessageListData(returnResult: ReturnResult) : JsonListData<MessageItemData>(returnResult, "content", "data", false) {
    /**
     * A null item gives a message whose fields keep their defaults.
     */
    override fun getItemData(jsonItem: JSONObject?): MessageItemData = MessageItemData(jsonItem)

    override fun onContent(content: JSONObject) {}
}
