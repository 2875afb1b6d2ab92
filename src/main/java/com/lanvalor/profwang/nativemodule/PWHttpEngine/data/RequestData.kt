/*
 * Turns the script's request object into typed fields: URL, method, headers, timeout, data type
 * and the parts of the data object. Under data, the files object gives the block size and a list
 * of upload files. A single file object or an array of them both end up in files. From jsonValues,
 * only entries whose valueType is checkSum become FileCheckSumJsonValue items in jsonValueList.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.data

import org.json.JSONObject

class RequestData(jsonObject: JSONObject) {
    val url: String
    val method: String
    val encode: String
    val tag: String
    val timeout: Int
    val dataType: String
    val charset: String
    val headers: JSONObject?
    val returnAll: Boolean
    val report: Boolean
    val certificate: JSONObject?
    val uploadParams: UploadParams

    private val data: JSONObject
    val stream: String
    val body: String
    val values: JSONObject
    private val jsonValues: JSONObject
    val files: ArrayList<UploadFileData>
    var finishConfigJson: JSONObject?

    val jsonValueList:ArrayList<JsonValue>


    init {
        this.url = jsonObject.optString("url")
        this.method = jsonObject.optString("method")
        this.encode = jsonObject.optString("encode")
        this.tag = jsonObject.optString("tag")
        // optInt gives 0 when timeout is missing.
        this.timeout = jsonObject.optInt("timeout")
        // Falls back to text, which the engine sends through a plain request worker.
        this.dataType = jsonObject.optString("dataType", "text")
        this.charset = jsonObject.optString("charset")
        this.headers = jsonObject.optJSONObject("headers")
        this.returnAll = jsonObject.optBoolean("returnAll")
        // The engine forwards multipart progress responses to the script only when this is true.
        this.report = jsonObject.optBoolean("report")
        this.certificate = jsonObject.optJSONObject("certificate")
        this.data = jsonObject.optJSONObject("data")
        this.stream = this.data.optString("stream")
        this.body = this.data.optString("body")
        this.values = this.data.optJSONObject("values")
        this.jsonValues = this.data.optJSONObject("jsonValues")
        val filesJson = this.data.optJSONObject("files")
        this.uploadParams = UploadParams(filesJson)
        this.files = ArrayList()
        this.finishConfigJson = null
        // "file" may be a single object or an array of objects
        if (!filesJson.isNull("file")) {
            val fileJsonArray = filesJson.optJSONArray("file")
            // optJSONArray returns null when "file" holds an object, so that case adds a single
            // entry.
            if (fileJsonArray == null) {
                val jsonObject = filesJson.optJSONObject("file")
                files.add(UploadFileData(jsonObject))
            } else {
                for (i in 0 until fileJsonArray.length()) {
                    val jsonObject = fileJsonArray.optJSONObject(i)
                    files.add(UploadFileData(jsonObject))
                }
            }
            // finishConfig is read only when "file" is present; otherwise it stays null.
            this.finishConfigJson =  filesJson.optJSONObject("finishConfig")
        }
        jsonValueList = ArrayList()
        // Example: with {"a":{"valueType":"checkSum"},"b":{"valueType":"text"}}, only "a" is
        // added, as a FileCheckSumJsonValue keyed "a".
        jsonValues.keys().iterator().forEach {
            val itemJson = jsonValues.optJSONObject(it)
            if (itemJson.optString("valueType") == "checkSum") {
                val fileJsonValue = FileCheckSumJsonValue(itemJson, it)
                jsonValueList.add(fileJsonValue)
            }
        }
    }


}
