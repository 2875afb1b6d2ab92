/*
 * Adds a file path and checksum type to JsonValue, both read from the entry's object; missing
 * fields become empty strings.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.data

import org.json.JSONObject

class FileCheckSumJsonValue(jsonObject: JSONObject, override var key: String) : JsonValue(jsonObject, key) {
    val path: String
    val checkSumType: String

    init {
        this.path = jsonObject.optString("path")
        this.checkSumType = jsonObject.optString("checkSumType")
    }
}
