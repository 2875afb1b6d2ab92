/*
 * One file to upload: its path, plus a block index that is 0 when absent.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.data

import org.json.JSONObject

class UploadFileData(jsonObject: JSONObject) {
    val path: String
    val blockIndex: Long

    init {
        this.path = jsonObject.optString("path")
        this.blockIndex = jsonObject.optLong("blockIndex")
    }
}
