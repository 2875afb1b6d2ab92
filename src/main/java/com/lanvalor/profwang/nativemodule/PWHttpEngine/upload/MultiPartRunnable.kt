/*
 * Uploads each file in requestData to requestData.url as one multipart post per block, or posts
 * the form values once when no files are given. For each file it builds checksum fields from the
 * FileCheckSumJsonValue entries, then reads blocks from the file's starting block index and sends
 * each with the form values and checksums. Every answer goes to responseListener as JSON with body
 * and code, plus blockIndex and progress on success. A file ends at end of file, on a non-200
 * code, on a finishConfigJson match or after stop(); a missing file ends the whole run.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.upload

import com.lanvalor.profwang.nativemodule.PWHttpEngine.data.FileCheckSumJsonValue
import com.lanvalor.profwang.nativemodule.PWHttpEngine.data.RequestData
import com.lanvalor.profwang.nativemodule.PWHttpEngine.data.ReturnResult
import com.lanvalor.profwang.nativemodule.PWHttpEngine.multipart.MsMultiPartFormData
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class MultiPartRunnable(private val requestData: RequestData, val uzContext: UZModuleContext): StopRunnable() {
    /**
     * Bytes per block; -1 is replaced in init by DEFAULT_BLOCK_SIZE, 512 KiB (524288 bytes).
     */
    private var blockSize = requestData.uploadParams.blockSize
    /**
     * Chooses in run between the per-block file upload and a single post of form fields.
     */
    private val isFileRequest = requestData.files.size > 0

    companion object {
        /**
         * Sent as errorCode to the listener when a file to upload does not exist.
         */
        const val ERROR_CODE_WRONG_FILE_NOT_EXIST = 400001
        const val DEFAULT_BLOCK_SIZE = 1024 * 512
    }

    interface ResponseListener {
        fun onResponse(json: JSONObject)
    }

    /**
     * While null, every result JSON is dropped.
     */
    var responseListener: ResponseListener? = null

    init {
        if (blockSize == -1) blockSize = DEFAULT_BLOCK_SIZE
    }

    override fun run() {
        val apiUrl = requestData.url
        if (isFileRequest) {
            for (uploadFileData in requestData.files) {
                val filePath = uploadFileData.path
                // Block to resume from; it grows by one after each block answered with 200.
                var startBlockIndex = uploadFileData.blockIndex
                val realFilePath = Util.generatePath(uzContext, filePath)
                val file = File(realFilePath)
                if (!file.exists()){
                    val json = JSONObject()
                    json.put("errorCode", ERROR_CODE_WRONG_FILE_NOT_EXIST)
                    responseListener?.onResponse(json)
                    // Returning ends the whole run, so files listed after the missing one are not
                    // sent.
                    return
                }
                // Rebuilt for each file; holds the checksum of each FileCheckSumJsonValue's own
                // path, sent as an extra form field with every block.
                val preDealValueMap = hashMapOf<String, String>()
                for (jsonValue in requestData.jsonValueList) {
                    if (jsonValue is FileCheckSumJsonValue) {
                        val checkSumFileRealPath = Util.generatePath(uzContext, jsonValue.path)
                        val checkSumFile = File(checkSumFileRealPath)
                        var hashCode = ""
                        // Only md5 computes a hash; any other type sends an empty string.
                        when(jsonValue.checkSumType) {
                            "md5" -> {
                                hashCode = Util.getFileMD5(checkSumFile)
                            }
                        }
                        try {
                            preDealValueMap[jsonValue.key] = hashCode
                        } catch (e: FileNotFoundException) {
                        }
                    }
                }
                val fileTotalBytes = file.length()
                val finishConfigJson = requestData.finishConfigJson
                val fis = FileInputStream(file)
                try {
                    // A resumed file is read from its block startBlockIndex on.
                    fis.skip(blockSize * startBlockIndex)
                    val bis = BufferedInputStream(fis)
                    var buffer = ByteArray(blockSize)
                    bis.mark(blockSize)
                    // The stop flag is checked after each read, so stop() takes effect before the
                    // next block is sent.
                    while (bis.read(buffer) != -1 && !isStop()) {
                        // Position of this block's last byte, used for progress: with blockSize
                        // 524288 and startBlockIndex 0 it is 524287. For a 1000000-byte file at
                        // index 1, 1048575 reaches the file size, so blockBytes becomes 1000000
                        // and the buffer is cut to 1000000 - 524288 = 475712 bytes.
                        var blockBytes = blockSize * (startBlockIndex + 1) - 1L
                        // last block: trim the buffer to the bytes left in the file
                        if (blockBytes >= fileTotalBytes) {
                            blockBytes = fileTotalBytes
                            val fitBytes = ByteArray((blockBytes - blockSize * startBlockIndex).toInt())
                            System.arraycopy(buffer, 0, fitBytes, 0, fitBytes.size)
                            buffer = fitBytes
                        }
                        // A block that gets no response is reported with code 0 and an empty body.
                        val result = try {
                            // A new form per block makes each block its own request, carrying the
                            // block under field name file plus all form fields.
                            val formData = MsMultiPartFormData(apiUrl, "UTF-8")
                            formData.addFileBlob("file", ByteArrayInputStream(buffer))
                            val keys = requestData.values.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                formData.addFormField(key, requestData.values.optString(key))
                            }
                            for (key in preDealValueMap.keys) {
                                formData.addFormField(key, preDealValueMap[key])
                            }
                            formData.finish()
                        } catch (e: IOException) {
                            ReturnResult(0, "")
                        }
                        val json = JSONObject()
                        json.put("body", result.result)
                        json.put("code", result.code)
                        // Only 200 counts as success; any other code is reported and ends this
                        // file's loop, and run moves on to the next file.
                        if (result.code == 200) {
                            json.put("blockIndex", startBlockIndex)
                            // E.g. blockBytes 524287 of a 1000000-byte file gives about 0.524; the
                            // last block gives 1.0.
                            val progress = (blockBytes.toFloat() / fileTotalBytes.toFloat())
                            if (progress > 0) {
                                json.put("progress", progress)
                            }
                            var isFinishFlag = false
                            // Null when the body is not a JSON object; then no finish key can
                            // match.
                            val repJson = runCatching { JSONObject(result.result) }.getOrNull()
                            // The block is reported before the finish check, so the block that
                            // ends the upload still reaches the listener.
                            responseListener?.onResponse(json)
                            // stop uploading once any finish config value matches the response data
                            if (finishConfigJson != null) {
                                val keys = finishConfigJson.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    // One key whose value in the response's data object equals the
                                    // configured value is enough to finish.
                                    if (repJson?.optJSONObject("data")?.opt(key) == finishConfigJson.opt(key)) {
                                        isFinishFlag = true
                                        break
                                    }
                                }
                            }
                            if (isFinishFlag) {
                                // Ends this file's loop only; later files are still uploaded.
                                break
                            }

                            startBlockIndex ++
                        } else {
                            responseListener?.onResponse(json)
                            break
                        }
                    }
                } finally {
                    fis.close()
                }
            }
        } else {
            // Without files, a single post carries the form values and checksum fields, and one
            // result is reported.
            val formData = MsMultiPartFormData(apiUrl, "UTF-8")
            val keys = requestData.values.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                formData.addFormField(key, requestData.values.optString(key))
            }
            for (jsonValue in requestData.jsonValueList) {
                if (jsonValue is FileCheckSumJsonValue) {
                    val checkSumFileRealPath = Util.generatePath(uzContext, jsonValue.path)
                    val checkSumFile = File(checkSumFileRealPath)
                    try {
                        var hashCode = ""
                        when(jsonValue.checkSumType) {
                            "md5" -> {
                                hashCode = Util.getFileMD5(checkSumFile)
                            }
                        }
                        formData.addFormField(jsonValue.key, hashCode)
                    } catch (e: FileNotFoundException) {
                        continue
                    }
                }
            }
            val result = formData.finish()
            val json = JSONObject()
            json.put("body", result.result)
            json.put("code", result.code)
            responseListener?.onResponse(json)
        }
    }
}
