/*
 * Reads a download url from the response's content object.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 附件的下载地址
 */
class AttachmentExternalDownloadData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var downloadUrl: String? = null

    override fun onHttpOKJson(json: JSONObject) {
        val content = json.optJSONObject("content")
        // This is null when content is missing or its url is missing or empty, so callers only
        // need a null check.
        downloadUrl = content?.optString("url")?.takeIf { it.isNotEmpty() }
    }
}
