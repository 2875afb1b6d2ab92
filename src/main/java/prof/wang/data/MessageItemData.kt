/*
 * Represents one system message. The JSONObject constructor fills it from an item of a list page,
 * and onHttpOKJson fills it from a detail reply by reading the content object. Both paths go
 * through read, so the server key names live in one place.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 系统消息：消息列表中的一项，或 /system_message/{id}/get 的 content
 */
class MessageItemData : BaseJsonData {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    /** 有链接的消息点开后进网页 */
    var uri: String? = null
    /** 消息类型，名称见 SystemMessageType */
    var messageType: String? = null
    /** 如 2026-12-16T08:00:00Z */
    var createTime: String? = null
    var readed: Boolean = false

    constructor(returnResult: ReturnResult) : super(returnResult)

    /**
     * Gives the base class an empty body with code 200; a null item leaves every field at its
     * default.
     */
    constructor(item: JSONObject?) : super(ReturnResult(ByteArray(0), 200)) {
        item?.let { read(it) }
    }

    override fun onHttpOKJson(json: JSONObject) {
        json.optJSONObject("content")?.let { read(it) }
    }

    private fun read(item: JSONObject) {
        id = item.optString("id")
        title = item.optString("title")
        content = item.optString("content")
        uri = item.optString("uri")
        // Server keys differ from field names here: systemMessageType goes into messageType and
        // isRead into readed.
        messageType = item.optString("systemMessageType")
        createTime = item.optString("createTime")
        readed = item.optBoolean("isRead")
    }
}
