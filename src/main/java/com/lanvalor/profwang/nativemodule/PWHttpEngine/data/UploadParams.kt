/*
 * Reads blockSize from the files object, or -1 when it is missing or not a number.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.data

import org.json.JSONObject

class UploadParams(jsonObject: JSONObject) {
    val blockSize: Int

    init {
        this.blockSize = jsonObject.optInt("blockSize", -1)
    }
}
