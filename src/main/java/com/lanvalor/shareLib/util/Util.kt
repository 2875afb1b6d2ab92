/*
 * Static helpers for the module, held in a companion object so callers use Util.method without an
 * instance. They measure a list's full height from its adapter, sort a path string into HTTP,
 * local or invalid, load a local image through the widget path resolver, and send event JSON back
 * through a UZModuleContext. Others format a countdown, build colored and highlighted spannable
 * text, hash a file with MD5, request missing runtime permissions, resolve a module path to a file
 * path and show the soft keyboard after a delay. The only state the calls share is the three
 * path-kind constants.
 */
package com.lanvalor.shareLib.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import com.lanvalor.shareLib.R
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.UZUtility
import com.uzmap.pkg.uzkit.data.UZWidgetInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONException
import org.json.JSONObject

class Util {
    companion object {
        /**
         * Adds up the height each adapter row takes when laid out without limits, plus offset per
         * row and one divider between each pair of rows. Example: 3 rows of 40 px with offset 2
         * and divider 1 give 3*(40+2) + 1*2 = 128. An empty adapter gives 0, because maxOf keeps
         * the divider count from going below zero.
         */
        fun getListHeight(baseAdapter: BaseAdapter, listview: ListView, offset: Int): Int {
            var totalHeight = 0
            val count = baseAdapter.count
            for (i in 0..(count - 1)) {
                // A new view is built for each row, with no recycled view passed in, so each row
                // is measured on its own.
                val listItem = baseAdapter.getView(i, null, listview)
                // Zero specs are MeasureSpec UNSPECIFIED, so the row reports its natural size.
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight + offset
            }
            return totalHeight + listview.dividerHeight * maxOf(baseAdapter.count - 1, 0)
        }

        val PATH_IS_HTTP = 1
        val PATH_IS_LOCAL = 0
        val PATH_INVALIDATE = 2

        fun checkPath(path: String?): Int {
            return if (path.isNullOrEmpty()) {
                PATH_INVALIDATE
            } else {
                var pattern = "^(http|https)://.+\\..+\\..+$".toRegex()
                if (pattern.matches(path)) {
                    PATH_IS_HTTP
                } else {
                    pattern = "^(widget|fs)://.+$".toRegex()
                    if (pattern.matches(path)) {
                        PATH_IS_LOCAL
                    } else {
                        pattern = "^/.+$".toRegex()
                        if (pattern.matches(path)) PATH_IS_LOCAL else PATH_INVALIDATE
                    }
                }
            }
        }

        /**
         * 获取本地图片Bitmap
         *
         * @return Bitmap对象, 如果没有此文件返回null
         */
        fun getBitmapFromLocal(path: String?, wInfo: UZWidgetInfo): Bitmap? {
            var bitmap: Bitmap? = null
            if (!TextUtils.isEmpty(path)) {
                val realPath = UZUtility.makeRealPath(path, wInfo)
                try {
                    val inputStream = UZUtility.guessInputStream(realPath)
                    // The bitmap stays null when the path is empty, when the stream holds no image
                    // that can be decoded, or when an IOException is caught.
                    bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return bitmap
        }

        /**
         * Sends eventType, index and btnIndex as a success result. A negative index or btnIndex
         * leaves that key out, so callers pass -1 to omit it. A JSON error is only logged, and the
         * object is sent with whatever keys were already added.
         */
        fun callback(uzContext: UZModuleContext, eventType: String, index: Int, btnIndex: Int) {
            val ret = JSONObject()
            try {
                ret.put("eventType", eventType)
                if (index >= 0) {
                    ret.put("index", index)
                }
                if (btnIndex >= 0) {
                    ret.put("btnIndex", btnIndex)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uzContext.success(ret, false)
        }

        /**
         * Same shape as callback, but with indexInGroup and groupIndex keys, each left out when
         * negative.
         */
        fun callbackGroup(uzContext: UZModuleContext, eventType: String,
                          groupIndex: Int, indexInGroup: Int) {
            val ret = JSONObject()
            try {
                ret.put("eventType", eventType)
                if (indexInGroup >= 0) {
                    ret.put("indexInGroup", indexInGroup)
                }
                if (groupIndex >= 0) {
                    ret.put("groupIndex", groupIndex)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uzContext.success(ret, false)
        }

        /**
         * Treats the difference as seconds and splits it into days, hours, minutes and seconds.
         * Example: 90061 gives 1 day, 1 hour, 1 minute and 1 second, so the day format is filled
         * with 01, 01, 01, 01. A difference of zero or less returns an empty string.
         */
        fun getTimeRemainString(context: Context, deadLine: Long,
                                currentTime: Long): String {
            val timeDiff = deadLine - currentTime
            var string = ""
            if (timeDiff > 0) {
                val seconds = timeDiff % 60
                val minutes = timeDiff / 60 % 60
                val hours = timeDiff / 3600 % 24
                val day = timeDiff / 86400

                // With less than one whole day, the day field is dropped and the shorter format
                // gets only hours, minutes and seconds.
                if (day > 0) {
                    string = String.format(context
                            .getString(R.string.pw_share_lib_remain_time_day_format), getClockString(day.toInt()),
                            getClockString(hours.toInt()), getClockString(minutes.toInt()), getClockString(seconds.toInt()))
                } else {
                    string = String.format(context.getString(R.string.pw_share_lib_remain_time_format),
                            getClockString(hours.toInt()), getClockString(minutes.toInt()), getClockString(seconds.toInt()))
                }
            }
            return string
        }

        private fun getClockString(time: Int): String {
            // Pads only single digits, so 7 becomes "07" while a day count of 123 stays "123".
            return if (time < 10) "0$time" else "" + time.toString()
        }

        /**
         * Colors all of content with the normal color, then lays the highlight color over each
         * case-insensitive match of keyword. When content has no match, one match is searched for
         * in letter and its index is applied to content. Example: content "Zhang San", letter
         * "zs", keyword "zs": content has no match, letter matches at 0, so "Zh" (0..2) is
         * highlighted, and the next search in content from 2 finds nothing.
         */
        fun getHighlightString(content: String, letter: String, keyword: String,
                               normalColor: Int, highLightColor: Int): SpannableStringBuilder {
            val sb = getSpecifyString(content,
                    normalColor, 0, 0, content.length)
            var keywordIndex = content.lowercase().indexOf(keyword.lowercase(), 0)
            if (!TextUtils.isEmpty(letter) && keywordIndex == -1) {
                // A match in letter marks the same places in content, so one that ends past the
                // content is dropped.
                keywordIndex = letter.lowercase().indexOf(keyword.lowercase(), 0)
                        .takeIf { it + keyword.length <= content.length } ?: -1
            }
            // An empty keyword is kept out of the loop, since indexOf would keep returning the
            // same index and the loop would never end.
            while (keyword.isNotEmpty() && keywordIndex >= 0) {
                val start = keywordIndex
                val end = keywordIndex + keyword.length
                sb.setSpan(ForegroundColorSpan(highLightColor), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                // Later matches always come from content, searched from the end of the previous
                // match, so matches never overlap.
                keywordIndex = content.lowercase().indexOf(keyword.lowercase(), end)
            }
            return sb
        }

        /**
         * Puts one color span and one style span on the same range; typeface is a Typeface style
         * constant, and 0 means normal.
         */
        fun getSpecifyString(text: String, color: Int, typeface: Int,
                             start: Int, end: Int): SpannableStringBuilder {
            val sb = SpannableStringBuilder(text)
            val fcs = ForegroundColorSpan(color)
            val bss = StyleSpan(typeface)
            sb.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            sb.setSpan(bss, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return sb
        }

        /**
         * Reads the file through MD5 in 8192-byte chunks and returns the digest as 32 uppercase
         * hex digits. A missing file throws FileNotFoundException from the stream constructor,
         * before the try; read and close errors are wrapped in RuntimeException.
         */
        @Throws(FileNotFoundException::class, NoSuchAlgorithmException::class)
        fun getFileMD5(file: File): String {
            val digest: MessageDigest
            val fis = FileInputStream(file)
            var buffer: ByteArray
            var n = 8192
            var read: Int
            var md5sum: ByteArray
            val output: BigInteger
            var md5Str: String = ""
            try {
                digest = MessageDigest.getInstance("MD5")
                buffer = ByteArray(n)
                read = fis.read(buffer)
                while (read > 0) {
                    digest.update(buffer, 0, read)
                    read = fis.read(buffer)
                }
                md5sum = digest.digest()
                output = BigInteger(1, md5sum)
                // BigInteger drops leading zero bytes, so the padding restores all 32 digits; a
                // digest whose first byte is 0x0A would otherwise start with "a" and be 31 digits
                // long.
                md5Str = output.toString(16).padStart(32, '0')
                md5Str = md5Str.uppercase()
            } catch (e: IOException) {
                throw RuntimeException("Unable to process file for MD5", e)
            } finally {
                try {
                    fis.close()
                } catch (e: IOException) {
                    throw RuntimeException("Unable to close input stream for MD5 calculation", e)
                }
            }
            return md5Str
        }

        /**
         * Removes each permission that is already granted and requests only the rest, returning
         * true only when none are left. When it returns false, the user's answer arrives later
         * through the activity's permission result callback with this requestCode. An empty array
         * returns true without any request.
         */
        fun checkPermission(activity: Activity, permissionArr: Array<String>, requestCode: Int): Boolean {
            val permissionList = ArrayList(permissionArr.asList())
            val iterator = permissionList.iterator()

            while (iterator.hasNext()) {
                val permission = iterator.next()
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    iterator.remove()
                }
            }

            val allHasPermission = permissionList.size == 0
            if (!allHasPermission) {
                val permissions = permissionList.toTypedArray()
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
            }
            return allHasPermission
        }

        fun generatePath(uzContext: UZModuleContext, pathname: String): String {
            var path = pathname
            if (!File(path).exists()) {
                path = uzContext.makeRealPath(path)
                path = path.replaceFirst("file://", "", ignoreCase = false)
            }

            return path
        }

        fun showSoftKeyBoard(context: Context, text: EditText) {
            // Focus is requested first; the keyboard request then runs 200 ms later from the
            // view's message queue.
            text.requestFocus()
            text.postDelayed({
                val k = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                k.showSoftInput(text, 0)

            }, 200)
        }
    }
}
