/*
 * Formats log lines and routes them to a registered callback or the console. The debug, error and
 * warn methods each pass their level word to printLog. When a ResultCallback has been set,
 * printLog hands it the tag, the level and the text and prints nothing. Otherwise it builds a
 * timestamped line and prints it, sending warn and error to System.err and info and debug to
 * standard output.
 */
package prof.wang.base.log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BaseLog {
    private var detector: ResultCallback? = null
    val debugTag: String
        get() = DEBUG_TAG
    val errorTag: String
        get() = ERROR_TAG
    val infoTag: String
        get() = INFO_TAG
    val warnTag: String
        get() = WARN_TAG
    private var INFO_TAG = "info"
    private var DEBUG_TAG = "debug"
    private var ERROR_TAG = "error"
    private var WARN_TAG = "warn"
    /**
     * The arguments are the time, the level in upper case, the tag and the text, for example
     * "12:03:04.567 WARN\tBaseLog net - timeout".
     */
    private val LOG_FORMAT = "%s %s\tBaseLog %s - %s"

    fun debug(logTag: String, log: String){
        printLog(logTag, DEBUG_TAG, log)
    }

    private fun currentTime(): String {
        val dateFormat = SimpleDateFormat("HH:mm:ss.SSS")
        return dateFormat.format(Date())
    }

    fun setDetector(detector: ResultCallback) {
        this.detector = detector
    }

    fun error(logTag: String, log: String){
        printLog(logTag, ERROR_TAG, log)
    }

    fun warn(logTag: String, log: String){
        printLog(logTag, WARN_TAG, log)
    }

    private fun printLog(tag: String, type: String, log: String) {
        // Once set, the callback takes every line, and it gets the level word in lower case as
        // stored.
        if (detector != null) {
            detector!!.onResult(tag, type, log)
            return
        }
        val formatLog = String.format(LOG_FORMAT, currentTime(), type.uppercase(Locale.getDefault()), tag, log)
        if (type == WARN_TAG || type == ERROR_TAG) { // print warn and error logs to System.err
            System.err.println(formatLog)
        } else if (type == INFO_TAG || type == DEBUG_TAG) {
            println(formatLog)
        }
    }
}
