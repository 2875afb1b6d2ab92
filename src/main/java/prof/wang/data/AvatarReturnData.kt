/*
 * Reads the new avatar address from the response.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 上传头像的结果：content.pwAvatar 为新头像的地址
 */
class AvatarReturnData(returnResult: ReturnResult) : BaseJsonData(returnResult) {
    var pwAvatar: String? = null

    override fun onHttpOKJson(json: JSONObject) {
        // This is null when content is missing, and an empty string when content has no pwAvatar.
        pwAvatar = json.optJSONObject("content")?.optString("pwAvatar")
    }
}
