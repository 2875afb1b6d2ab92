package com.lanvalor.profwang.nativemodule.PWHttpEngine.upload

import com.lanvalor.profwang.nativemodule.PWHttpEngine.PWHttpEngine
import com.lanvalor.profwang.nativemodule.PWHttpEngine.data.RequestData
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sends one json or text request as requestData describes it: its method (GET when none is given),
 * its headers, and data.body as the body, or for text with no body data.values as a form. The
 * script is answered once with the code and body, unless the request was stopped.
 */
class RequestRunnable(private val requestData: RequestData, val uzContext: UZModuleContext): StopRunnable() {

    override fun run() {
        val charset = requestData.charset.ifEmpty { "UTF-8" }
        val method = requestData.method.ifEmpty { "GET" }.uppercase()
        var body = requestData.body
        var contentType = "application/json; charset=$charset"
        if (requestData.dataType == PWHttpEngine.DATA_TYPE_TEXT) {
            contentType = "text/plain; charset=$charset"
            if (body.isEmpty()) {
                body = requestData.values.keys().asSequence().joinToString("&") {
                    URLEncoder.encode(it, charset) + "=" + URLEncoder.encode(requestData.values.optString(it), charset)
                }
                contentType = "application/x-www-form-urlencoded; charset=$charset"
            }
        }
        // A GET carries no body.
        val hasBody = method != "GET" && body.isNotEmpty()
        val connection = URL(requestData.url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        // timeout is in seconds; 0 waits as long as the connection does by default.
        connection.connectTimeout = requestData.timeout * 1000
        connection.readTimeout = requestData.timeout * 1000
        connection.setRequestProperty("User-Agent", PWHttpEngine.USER_AGENT)
        if (hasBody) {
            connection.setRequestProperty("Content-Type", contentType)
        }
        val headers = requestData.headers
        if (headers != null) {
            for (key in headers.keys()) {
                connection.setRequestProperty(key, headers.optString(key))
            }
        }
        var code = 0
        var result = ""
        try {
            if (hasBody) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray(charset(charset))) }
            }
            code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            result = stream?.use { String(it.readBytes(), charset(charset)) } ?: ""
        } catch (e: IOException) {
            // No response could be read: the script is answered with code 0 and an empty body.
        } finally {
            connection.disconnect()
        }
        if (!isStop()) {
            val json = JSONObject()
            json.put("body", result)
            json.put("code", code)
            uzContext.success(json, true)
        }
    }
}
