/*
 * Keeps the raw content of a successful response, and on an error response the wait time the
 * server returns.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 只关心 content 的通用结果
 */
class ContentReturnData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    /** content 原样：多为 JSONObject，也可能是布尔值等 */
    var contentJsob: Any? = null
    /** 失败时服务端给出的等待秒数（如验证码发送过于频繁） */
    var ttl: Int = 0

    override fun onHttpOKJson(json: JSONObject) {
        // A JSON null here comes back as JSONObject.NULL, not Kotlin null.
        contentJsob = json.opt("content")
    }

    override fun onHttpErrorJson(json: JSONObject) {
        super.onHttpErrorJson(json)
        // This is read after the base class has handled the error, and a missing ttl gives 0.
        ttl = json.optInt("ttl")
    }
}
