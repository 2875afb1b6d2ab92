/*
 * One released version, parsed either from a whole response through onHttpOKJson or straight from
 * a list item through the second constructor. Both paths fill the fields through read.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 一个发布的版本：/app/version/latest 的 content，或 /app/version/list 中的一项
 */
class AppVersionData : BaseJsonData {
    /** 版本号，如 1.2.0 */
    var version: String? = null
    /** 更新说明 */
    var content: String? = null
    /** 安装包地址 */
    var downloadUrl: String? = null
    var createTime: String? = null

    constructor(returnResult: ReturnResult) : super(returnResult)

    /**
     * The base class gets an empty body with code 200, and the fields come from the given item.
     */
    constructor(item: JSONObject) : super(ReturnResult(ByteArray(0), 200)) {
        read(item)
    }

    override fun onHttpOKJson(json: JSONObject) {
        json.optJSONObject("content")?.let { read(it) }
    }

    private fun read(item: JSONObject) {
        // An empty or missing version becomes null, while the other fields stay empty strings when
        // their keys are missing.
        version = item.optString("version").ifEmpty { null }
        content = item.optString("content")
        downloadUrl = item.optString("downloadUrl")
        createTime = item.optString("createTime")
    }
}
