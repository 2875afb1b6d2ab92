/*
 * Sends a multipart/form-data POST as a stream. The constructor opens the connection and its
 * output stream, each add call writes one part straight to that stream, and finish writes the
 * closing boundary, reads the status and body, and disconnects. Parts can't be added after finish
 * because the stream is closed by then. All text is encoded in the charset passed in.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.multipart

import com.lanvalor.profwang.nativemodule.PWHttpEngine.data.ReturnResult

import java.io.DataOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * One multipart/form-data POST to url. Parts are written in the order they are added; finish()
 * closes the body and returns the HTTP status and the response text.
 */
class MsMultiPartFormData(url: String, private val charset: String) {
    /**
     * A random UUID with its dashes removed makes a boundary that is unlikely to appear inside any
     * part's content.
     */
    private val boundary = "----PWFormBoundary" + UUID.randomUUID().toString().replace("-", "")
    private val connection = URL(url).openConnection() as HttpURLConnection
    private val out: DataOutputStream

    init {
        connection.doOutput = true
        connection.requestMethod = "POST"
        connection.useCaches = false
        // Chunked mode with 0 uses the default chunk size, so the body goes out as it is written
        // instead of being buffered to learn its length.
        connection.setChunkedStreamingMode(0)
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        out = DataOutputStream(connection.outputStream)
    }

    private fun writeHeader(disposition: String, contentType: String?) {
        out.write("--$boundary\r\n".toByteArray(charset(charset)))
        out.write("Content-Disposition: form-data; $disposition\r\n".toByteArray(charset(charset)))
        if (contentType != null) {
            out.write("Content-Type: $contentType\r\n".toByteArray(charset(charset)))
        }
        out.write("\r\n".toByteArray(charset(charset)))
    }

    fun addFormField(name: String, value: String?) {
        writeHeader("name=\"$name\"", null)
        out.write((value ?: "").toByteArray(charset(charset)))
        out.write("\r\n".toByteArray(charset(charset)))
    }

    /**
     * The stream is sent as a file part named "blob" and closed.
     */
    fun addFileBlob(name: String, input: InputStream) {
        writeHeader("name=\"$name\"; filename=\"blob\"", "application/octet-stream")
        // use closes the input stream even when the copy fails.
        input.use { it.copyTo(out) }
        out.write("\r\n".toByteArray(charset(charset)))
    }

    fun finish(): ReturnResult {
        out.write("--$boundary--\r\n".toByteArray(charset(charset)))
        out.close()
        val code = connection.responseCode
        // For status 400 and above the body is on the error stream; that stream can be null, and
        // then the body is empty.
        val stream = if (code >= 400) connection.errorStream else connection.inputStream
        val body = stream?.use { String(it.readBytes(), charset(charset)) } ?: ""
        connection.disconnect()
        return ReturnResult(code, body)
    }
}
