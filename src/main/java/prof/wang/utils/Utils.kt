/*
 * Groups stateless helpers in a companion object: bitmap decoding with downsampling and EXIF
 * rotation, QR encoding and decoding, UTC timestamp parsing with relative-time formatting, intents
 * for files and media, third-party share calls, and clipboard, keyboard, locale and permission
 * helpers. Time strings go through parseTimeToMillis (via getMsSecondsDateline or
 * getSecondsDateline) into formatRelativeTime or formatRelativeDay, which read localized patterns
 * from string resources. Image loading runs a bounds-only decode, computeSampleSize,
 * getBitmapDegree and then rotateBitmap. Each share helper reads its app id from manifest
 * meta-data through getMetaData before calling its SDK. The companion declares no properties, but
 * helpers that take no context assert ApplicationHelper.getApplication() non-null, so it must
 * already be set.
 */
package prof.wang.utils

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.LocaleList
import android.provider.MediaStore
import android.provider.Settings
import android.text.ClipboardManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.tencent.tauth.Tencent
import prof.wang.AppConfig
import prof.wang.app.ApplicationHelper
import prof.wang.app.StringRes
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

class Utils {

    /**
     * Every member sits in the companion, so callers use Utils.name(...) and never need an
     * instance.
     */
    companion object {
        fun decodeSampledBitmapFromFile(file: File): Bitmap? {
            // The 512 px target applies to the longer side of the image, not strictly its width
            // (see decodeBitmapFromFileWithSize).
            val reqWidth = 512
            return decodeBitmapFromFileWithSize(file, reqWidth)
        }
        private fun decodeBitmapFromFileWithSize(file: File, reqWidth: Int): Bitmap? {
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight, so the real size is known before choosing a sample size.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.path, options)
            val picOriginalWidth = options.outWidth
            val picOriginalHeight = options.outHeight
            // A missing or non-image file leaves the bounds at -1 or 0, and null is returned
            // before any pixel decode.
            if (picOriginalWidth <= 0 || picOriginalHeight <= 0) {
                return null
            }
            val widthReq: Float
            val heightReq: Float
            if ((picOriginalWidth / picOriginalHeight) >= 3) {
                val radio = picOriginalHeight / picOriginalWidth
            }
            // Scales the longer side to reqWidth and keeps the aspect ratio with integer math,
            // e.g. 4000x3000 with 512 gives widthReq 512 and heightReq 3000*512/4000 = 384; a
            // 3000x4000 portrait gives 384x512.
            if (picOriginalWidth > picOriginalHeight) {
                heightReq = (picOriginalHeight * reqWidth / picOriginalWidth).toFloat()
                widthReq = reqWidth.toFloat()
            } else {
                widthReq = (picOriginalWidth * reqWidth / picOriginalHeight).toFloat()
                heightReq = reqWidth.toFloat()
            }
            // The shorter target side is the minimum side length and the target area is the pixel
            // budget; for 4000x3000 that is 384 and 196608, which computeSampleSize turns into 8,
            // so the decode is about 500x375.
            options.inSampleSize = computeSampleSize(options, Math.min(widthReq.toInt(), heightReq.toInt()),
                    widthReq.toInt() * heightReq.toInt())
            // The second pass must decode pixels, so the bounds-only flag is cleared on the same
            // options that now carry inSampleSize.
            options.inJustDecodeBounds = false
            // These two flags have no effect on Android 5.0 and above.
            options.inInputShareable = true
            options.inPurgeable = true
            var bitmap: Bitmap? = null
            try {
                // The EXIF angle is read from the file before decoding; only a nonzero angle pays
                // for the extra rotated copy.
                val degree = getBitmapDegree(file.path)
                if (degree != 0) {
                    val bm = BitmapFactory.decodeFile(file.path, options)
                    if (bm != null) {
                        bitmap = rotateBitmap(bm, degree)
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(file.path, options)
                }
            } catch (e: OutOfMemoryError) {
            }

            return bitmap
        }
        /**
         * Returns the pixel width for one cell of an image grid: the column count is the screen
         * width in whole inches (pixels divided by dpi), raised to at least 3, with a 2 dp gap
         * between columns.
         */
        fun getImageItemWidth(activity: Activity): Int {
            val screenWidth = activity.resources.displayMetrics.widthPixels
            var cols = screenWidth / activity.resources.displayMetrics.densityDpi
            cols = if (cols < 3) 3 else cols
            val spaceing = (2 * activity.resources.displayMetrics.density).toInt()
            // Example: 1080 px at 480 dpi gives 2 columns, raised to 3; spacing is 2*3.0 = 6 px,
            // so each item is (1080 - 6*2) / 3 = 356 px.
            return (screenWidth - spaceing * (cols - 1)) / cols
        }

        /**
         * Returns a rotated copy and recycles the input, so the caller must not use the passed
         * bitmap afterwards unless it was returned unchanged.
         */
        fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap? {
            val w = bitmap.width
            val h = bitmap.height
            var rotateBitmap: Bitmap? = null
            val mtx = Matrix()
            mtx.postRotate(degree.toFloat())
            try {
                // With filter true the rotated pixels are bilinearly smoothed; width and height
                // swap for 90 and 270 degrees because the matrix rotates the whole bitmap.
                rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true)
            } catch (e: OutOfMemoryError) {
            }
            // Bitmap.createBitmap may return the source object itself, so the input is recycled
            // only when a distinct bitmap came back; if memory ran out, rotateBitmap is null, the
            // source is still recycled and null is returned.
            if (bitmap != rotateBitmap) {
                bitmap.recycle()
            }
            return rotateBitmap
        }
        /**
         * Turns the raw ratio from computeInitialSampleSize into a decoder-friendly inSampleSize:
         * a power of two up to 8, otherwise the next multiple of 8.
         */
        fun computeSampleSize(options: BitmapFactory.Options, mininumSideLength: Int, maxiNumOfPixels: Int): Int {
            val initialSize = computeInitialSampleSize(options, mininumSideLength, maxiNumOfPixels)
            var roundedSize: Int
            // Ratios up to 8 are rounded up to the next power of two by doubling, e.g. 3 becomes 4
            // and 8 stays 8; 0 or 1 give 1.
            if (initialSize <= 8) {
                roundedSize = 1
                while (roundedSize < initialSize) {
                    roundedSize = roundedSize shl 1
                }
            } else {
                // Larger ratios round up to a multiple of 8, e.g. 10 becomes (10+7)/8*8 = 16 and
                // 17 becomes 24.
                roundedSize = (initialSize + 7) / 8 * 8
            }
            return roundedSize
        }
        /**
         * Computes two bounds from the decoded outWidth and outHeight; -1 in either argument means
         * that limit is not applied.
         */
        private fun computeInitialSampleSize(options: BitmapFactory.Options, minSideLength: Int, maxNumOfPixels: Int): Int {
            val w = options.outWidth.toDouble()
            val h = options.outHeight.toDouble()
            // The lower bound is the smallest whole ratio that keeps the pixel count within
            // maxNumOfPixels, e.g. 4000x3000 with 196608 pixels gives ceil(sqrt(61.04)) = 8.
            val lowerBound = if (maxNumOfPixels == -1)
                1
            else
                Math.ceil(Math.sqrt(w * h / maxNumOfPixels)).toInt()
            // The upper bound is the largest ratio that still leaves both sides at least
            // minSideLength, e.g. min(floor(4000/384), floor(3000/384)) = min(10, 7) = 7; with no
            // side limit it is capped at 128.
            val upperBound = if (minSideLength == -1)
                128
            else
                Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength)).toInt()
            // When the two limits conflict the pixel budget wins, so in the 4000x3000 example 8 is
            // returned rather than 7.
            if (upperBound < lowerBound) {
                return lowerBound
            }
            // With both limits off the image is decoded at full size; with only a pixel budget the
            // lower bound is used, otherwise the side-length bound.
            return if (maxNumOfPixels == -1 && minSideLength == -1)
                1
            else
                if (minSideLength == -1) lowerBound else upperBound

        }
        /**
         * 获取图片旋转的角度
         *
         * @param path 图片绝对路径
         */
        fun getBitmapDegree(path: String): Int {
            // Stays 0 for normal orientation, for the mirrored EXIF orientations, and when the
            // file cannot be read.
            var degree = 0
            try {
                val exifInterface = ExifInterface(path)
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return degree
        }

        /**
         * 编码二位数
         *
         * @param number number
         * @return String
         */
        fun padTwoDigits(number: Int): String {
            // Example: 7 becomes "07" while 12 stays "12".
            return if (number < 10) {
                "0$number"
            } else number.toString()
        }

        /**
         * Formats epoch milliseconds as a UTC timestamp with millisecond precision and a literal Z
         * suffix, e.g. 0 gives 1970-01-01T00:00:00.000Z; it is the output counterpart of
         * getMsSecondsDateline.
         */
        fun getISOTimeWithMsDateline(dateline: Long): String {
            val formatTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            formatTime.timeZone = TimeZone.getTimeZone("GMT+0:00")
            return formatTime.format(dateline)

        }

        /**
         * 将毫米秒数解析成自定义时间
         *
         * @param milliseconds milliseconds
         * @param time_format  时间格式
         * @return string
         */
        fun formatTime(milliseconds: Long, time_format: String): String {
            // The pattern is applied with the default locale, but the time zone is fixed at GMT+8
            // whatever the device zone is, so the same instant prints the same wall-clock time on
            // every device.
            val sdr = SimpleDateFormat(time_format)
            val date = Date(milliseconds)
            sdr.timeZone = TimeZone.getTimeZone("GMT+8")
            return sdr.format(date)
        }
        /**
         * Parses a millisecond ISO string in UTC and renders it relative to now; an unparsable
         * string becomes 0, which falls into the dated branch of formatRelativeTime.
         */
        fun formatDurationTimeWithSqlMsTime(timeMSString: String): String {
            return formatRelativeTime(getMsSecondsDateline(timeMSString))
        }
        /**
         * Returns the local midnight that starts the day of the given UTC timestamp, in the device
         * time zone; null input returns 0 without parsing.
         */
        fun getDayStartTime(time: String?): Long {
            if (time == null) {
                return 0
            }
            val dateline = getMsSecondsDateline(time)
            val date = Date()
            date.time = dateline
            val cal = Calendar.getInstance()
            cal.time = date
            cal[Calendar.HOUR_OF_DAY] = 0
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            cal[Calendar.MILLISECOND] = 0
            return cal.timeInMillis
        }
        /**
         * Expects the millisecond form, e.g. 2000-01-01T00:00:00.000Z; a value without the
         * fraction fails to parse and yields 0.
         */
        fun getMsSecondsDateline(timeSecondsString: String): Long {
            return parseTimeToMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timeSecondsString)
        }
        /**
         * Expects the whole-second form without fractional milliseconds; a value with a fraction
         * fails to parse and yields 0.
         */
        fun getSecondsDateline(timeSecondsString: String): Long {
            return parseTimeToMillis("yyyy-MM-dd'T'HH:mm:ss'Z'", timeSecondsString)
        }
        /**
         * Returns 0 for an empty string, for the literal text "null", and when parsing fails, so
         * callers cannot tell those cases apart from the epoch itself.
         */
        fun parseTimeToMillis(format:String,timeSecondsString:String):Long{
            if (timeSecondsString.isNotEmpty() && timeSecondsString != "null") {
                val simpleDateFormat2 = SimpleDateFormat(format, Locale.getDefault())
                try {
                    // The trailing Z is quoted in the pattern and so is not read as a zone; fixing
                    // the parser to GMT+0 is what makes the result a UTC instant.
                    simpleDateFormat2.timeZone = TimeZone.getTimeZone("GMT+0:00")
                    val date = simpleDateFormat2.parse(timeSecondsString)
                    return date.time
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }
            return 0
        }
        /**
         * Truncates a date to 00:00:00.000 in the device time zone; formatRelativeTime subtracts
         * two of these to count calendar days rather than elapsed 24-hour spans.
         */
        private fun getDayStartMillis(date: Date): Long {
            val cal = Calendar.getInstance()
            cal.time = date
            cal[Calendar.HOUR_OF_DAY] = 0
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            cal[Calendar.MILLISECOND] = 0
            return cal.time.time
        }
        /***
         * 将毫秒转换成时间
         * @param milliseconds 毫米秒
         * @param isShort
         * @return String 返回
         */
        fun formatRelativeTime(milliseconds: Long, isShort: Boolean = false): String {
            // Reads its format strings from the global application, which must already be set or
            // the non-null assertion throws.
            val context = ApplicationHelper.getApplication()!!.applicationContext
            val now = System.currentTimeMillis()
            val diff = now - milliseconds
            val then = Date(milliseconds)
            val nthen = Date(now)
            // Holds the difference between the two local midnights in milliseconds, so dividing by
            // day_ms gives whole calendar days; something 23:00 yesterday seen at 01:00 today is 2
            // hours in diff but 1 day here.
            val days = getDayStartMillis(nthen) - getDayStartMillis(then)
            var time: String
            val minute_ms = 60 * 1000
            val hour_ms = 60 * minute_ms
            val day_ms = 24 * hour_ms
            // Branches run from finest to coarsest: under a minute, under an hour, under 24 hours,
            // under 7 calendar days, and otherwise an absolute date; each later branch is reached
            // only when every earlier test failed.
            if (diff / 1000 < 60) {
                time = context.getString(StringRes.pw_a_moment_ago)
            } else if (diff / minute_ms < 60) {
                val minutes = diff / minute_ms
                time = if (isShort) {
                    String.format(context.getString(StringRes.pw_for_minutes_format), minutes)
                } else {
                    String.format(context.getString(StringRes.pw_minutes_ago_format), minutes)
                }
            } else if (diff / hour_ms < 24) {
                val hours = diff / hour_ms
                time = if (isShort) {
                    // In short form the hours keep their leftover minutes, e.g. a 90-minute
                    // difference gives hours 1 and minutes 30; exactly 2 hours has no remainder
                    // and uses the hours-only format.
                    val minutes = diff % hour_ms / minute_ms
                    if (minutes > 0) {
                        String.format(context.getString(StringRes.pw_for_hours_minutes_format), hours, minutes)
                    } else {
                        String.format(context.getString(StringRes.pw_for_hours_format), hours)
                    }
                } else {
                    String.format(context.getString(StringRes.pw_hours_ago_format), hours)
                }
            } else if (days < 7 * day_ms) {
                time = if (isShort) {
                    String.format(context.getString(StringRes.pw_for_days_format), days / day_ms)
                } else {
                    String.format(context.getString(StringRes.pw_date_before), days / day_ms)
                }
            } else {
                // The same Calendar instance is reused to read the year of the timestamp and then
                // of now, choosing a month-day pattern within the current year and a
                // year-month-day pattern otherwise.
                val cal = Calendar.getInstance()
                cal.time = Date(milliseconds)
                val thenYear = cal[Calendar.YEAR]
                cal.time = Date(now)
                val nowYear = cal[Calendar.YEAR]
                time = if (!isShort) {
                    val simpleDateFormat: SimpleDateFormat = if (thenYear == nowYear) {
                        SimpleDateFormat(context.getString(StringRes.time_format_month_day), Locale.getDefault())
                    } else {
                        SimpleDateFormat(context.getString(StringRes.time_format_year_month_day), Locale.getDefault())
                    }
                    simpleDateFormat.format(milliseconds)
                } else {
                    // The short form does not print a date and passes the whole day count to the
                    // more-than-a-week string.
                    String.format(context.getString(StringRes.pw_for_more_than_a_week), days / day_ms)
                }
            }
            return time
        }

        /**
         * 获取设备唯一id
         */
        fun deviceUniqueId(c: Context): String {
            // Returns the Settings.Secure ANDROID_ID string as provided by the platform.
            return Settings.Secure.getString(
                    c.contentResolver,
                    Settings.Secure.ANDROID_ID
            )
        }

        /**
         * Resolves a content URI to the file path stored in the MediaStore DATA column; returns an
         * empty string when the query gives no cursor or no rows.
         */
        fun getRealPathFromURI(context: Context, contentUri: Uri): String {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            try {
                if (cursor != null && cursor.count > 0) {
                    val column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    cursor.moveToFirst()
                    val path = cursor.getString(column_index)
                    return path
                }
            } finally {
                // The finally block closes the cursor on both the early return of the path and the
                // fall-through to the empty string.
                cursor?.close()
            }
            return ""
        }

        fun getTodayZeroTime(isMs: Boolean): Long {
            // Builds today's local midnight; with isMs false the value is divided by 1000 and
            // returned in epoch seconds instead of milliseconds.
            val calendar = Calendar.getInstance().clone() as Calendar
            calendar.set(calendar.get(Calendar.YEAR), calendar
                    .get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return if (!isMs) calendar.timeInMillis / 1000 else calendar.timeInMillis
        }

        /**
         * Parses a whole-second UTC string and formats it as today, yesterday or a full date
         * through formatRelativeDay.
         */
        fun formatPreciseTimeWithSqlSecondsTime(timeSecondsString: String, isShort: Boolean = false): String {
            return formatRelativeDay(getSecondsDateline(timeSecondsString), isShort)
        }

        fun formatRelativeDay(dateline: Long, isShort: Boolean): String {
            val context = ApplicationHelper.getApplication()!!.applicationContext
            // Despite its name, days holds milliseconds between the timestamp and today's local
            // midnight: non-negative means today, down to -86400000 means yesterday, below that is
            // older.
            val days = dateline - getTodayZeroTime(true)
            val time: String
            if (days >= 0) {
                // Today and yesterday are formatted through formatTime, which always uses GMT+8,
                // while the midnight they are compared against comes from the device time zone.
                time = formatTime(dateline, context.getString(StringRes.pw_time_format_today))
            } else if (days < -1 * 86400000) {
                val cal = Calendar.getInstance()
                cal.time = Date(dateline)
                val thenYear = cal[Calendar.YEAR]
                cal.time = Date(System.currentTimeMillis())
                val nowYear = cal[Calendar.YEAR]
                // The short and long resource variants are picked separately for the current-year
                // and other-year patterns.
                val simpleDateFormat: SimpleDateFormat = if (thenYear == nowYear) {
                    SimpleDateFormat(context.getString(
                            if (isShort) {
                                StringRes.time_format_month_day_accurate_short
                            } else {
                                StringRes.time_format_month_day_accurate
                            }), Locale.getDefault())
                } else {
                    SimpleDateFormat(context.getString(if (isShort) {
                        StringRes.time_format_year_month_day_accurate_short
                    } else {
                        StringRes.time_format_year_month_day_accurate
                    }), Locale.getDefault())
                }
                time = simpleDateFormat.format(dateline)
            } else {
                time = formatTime(dateline, context.getString(StringRes.pw_time_format_yesterday))
            }
            return time
        }

        /**
         * Same as formatPreciseTimeWithSqlSecondsTime but for strings carrying milliseconds.
         */
        fun formatPreciseTimeWithSqlMsTime(timeMSString: String, isShort: Boolean = false): String {
            return formatRelativeDay(getMsSecondsDateline(timeMSString), isShort)
        }

        /**
         * Copies every ARGB pixel into an int array of width*height entries and hands it to ZXing;
         * MultiFormatReader tries all formats it supports, not only QR codes.
         */
        fun scanQRImage(bMap: Bitmap): String? {
            var contents: String? = null
            val intArr = IntArray(bMap.width * bMap.height)
            bMap.getPixels(intArr, 0, bMap.width, 0, 0, bMap.width, bMap.height)
            val source = RGBLuminanceSource(bMap.width, bMap.height, intArr)
            val bitmap1 = BinaryBitmap(HybridBinarizer(source))
            try {
                val reader = MultiFormatReader()
                // Failure to find or read a code throws, and the catch turns any such error into a
                // null result.
                val result = reader.decode(bitmap1)
                contents = result.text
            } catch (e: Exception) {
                Log.e("QrTest", "Error decoding barcode", e)
            }

            return contents
        }

        /**
         * description : 生成二维码的bitmap
         */
        fun createQRCode(content: String, w: Int, h: Int) :Bitmap {
            // Asks the encoder to treat the content as UTF-8 so non-ASCII text round-trips through
            // scanners.
            val hshTable = Hashtable<EncodeHintType, Any>()
            hshTable[EncodeHintType.CHARACTER_SET] = "utf-8"
            // The returned matrix has the requested w by h size, so it can be copied pixel for
            // pixel without scaling.
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hshTable)
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                for (x in 0 until w) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row-major at y*w+x; set modules become opaque black
                        // and clear modules opaque white.
                        pixels[y * w + x] = 0xff000000L.toInt()
                    } else {
                        pixels[y * w + x] = 0xffffffffL.toInt()
                    }
                }
            }

            val bitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888)

            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
            return bitmap
        }
        /**
         * Opens an image URI in a chooser; a null URI is ignored and a missing handler shows a
         * toast instead of throwing.
         */
        private fun viewImage(context: Context, uri: Uri?) {
            if (uri == null) {
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            // The new-task flag lets this start from a non-activity context, and the read grant
            // lets the chosen app open a content URI from the FileProvider.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "image/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                context.startActivity(Intent.createChooser(intent, context.getText(StringRes.pw_title_open_image)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, StringRes.pw_no_way_to_open_image, Toast.LENGTH_SHORT).show()
            }

        }
        /**
         * Same flow as viewImage with a video MIME wildcard and video-specific strings.
         */
        private fun viewVideo(context: Context, uri: Uri?) {
            if (uri == null) {
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "video/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                context.startActivity(Intent.createChooser(intent, context.getText(StringRes.pw_title_open_video)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, StringRes.pw_no_way_to_open_video, Toast.LENGTH_SHORT).show()
            }

        }
        /**
         * Same flow as viewImage with an audio MIME wildcard and audio-specific strings.
         */
        private fun viewAudio(context: Context, uri: Uri?) {
            if (uri == null) {
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "audio/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                context.startActivity(Intent.createChooser(intent, context.getText(StringRes.pw_title_open_audio)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, StringRes.pw_no_way_to_open_audio, Toast.LENGTH_SHORT).show()
            }
        }
        /**
         * Opens any other file with its exact MIME type; unlike the media variants it grants both
         * read and write access to the receiving app.
         */
        private fun viewFile(context: Context, uri: Uri?, type: String) {
            if (uri == null) {
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, type)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            try {
                context.startActivity(Intent.createChooser(intent, context.getText(StringRes.pw_title_open_file)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, StringRes.pw_no_way_to_open_file, Toast.LENGTH_SHORT).show()
            }

        }
        /**
         * Chooses the URI form by platform level and dispatches on the MIME type; an unknown type
         * becomes an empty string and goes to viewFile.
         */
        fun openFile(context: Context, filePath: String) {
            var type = FileUtils.getMimeType(filePath)
            type = type ?: ""
            var uri: Uri
            val tempFile = File(filePath)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 file URIs cannot be passed to other apps, so a content URI is
                // built; the authority must match a FileProvider declared as applicationId plus
                // ".fileprovider" and the file must lie in its configured paths, or getUriForFile
                // throws.
                uri = FileProvider.getUriForFile(context,
                        ApplicationHelper.getApplicationId() + ".fileprovider", tempFile) ?: return
            } else {
                uri = Uri.fromFile(tempFile)
            }
            when {
                // Checks run in order on substrings, so a type is matched by the first of image,
                // audio or video it contains.
                type.contains("image/") -> viewImage(context, uri)
                type.contains("audio/") -> viewAudio(context, uri)
                type.contains("video/") -> viewVideo(context, uri)
                else -> viewFile(context, uri, type)
            }
        }

        /**
         * Returns the MD5 of the string as 32 lowercase hex characters, or null if the platform
         * lacks MD5; Kotlin's toByteArray encodes the text as UTF-8 first.
         */
        fun convert2MD532(inStr: String): String? {
            val md5: MessageDigest
            try {
                md5 = MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
                return null
            }

            val cs = inStr.toByteArray()
            md5.update(cs)
            val digest = md5.digest()
            val strBuf = StringBuffer("")
            for (i in digest.indices) {
                // Bytes are signed, so negatives are shifted into 0..255 and values below 16 get a
                // leading zero, e.g. -1 becomes "ff" and 10 becomes "0a".
                var tmp = digest[i].toInt()
                if (tmp < 0)
                    tmp += 256
                if (tmp < 16)
                    strBuf.append("0")
                strBuf.append(Integer.toHexString(tmp))
            }
            return strBuf.toString()
        }


        /**
         * 分享到qq
         *
         * @param activity    activity
         * @param qqTitle     分享到qq空间的标题
         * @param qqContent   分享到qq分享给朋友里面的内容
         * @param qqImgPath   分享的图片地址
         * @param qqShareLink 点击分享内容跳转的连接
         * @param listener    分享回调
         */
        fun shareToQQWithSDK(activity: Activity, qqTitle: String, qqContent: String?, qqImgPath: String?, qqShareLink: String, listener: IUiListener, metaDataKey: String, qzoneFlag: Boolean) {
            // The app id passed to the SDK is read from manifest meta-data under metaDataKey; when
            // the client is not installed a toast is shown and nothing is shared.
            val mTencent = Tencent.createInstance(getMetaData(activity, metaDataKey), activity)
            if (!mTencent.isQQInstalled(activity)) {
                DialogUtil.showToast(activity.getString(StringRes.pw_check_qq_uninstall))
                return
            }
            val params = Bundle()
            params.putInt("req_type", 1)
            params.putString("title", qqTitle)
            // Summary and image are optional and simply left out of the bundle when null.
            if (qqContent != null) {
                params.putString("summary", qqContent)
            }
            params.putString("targetUrl", qqShareLink)
            params.putString("appName", activity.getString(StringRes.app_name))
            params.putInt("cflag", 2)
            // The two targets take the image differently: the space share wants a list under
            // imageUrl, the chat share a single string.
            if (qzoneFlag) {
                if (qqImgPath != null) {
                    params.putStringArrayList("imageUrl", arrayListOf(qqImgPath))
                }
                mTencent.shareToQzone(activity, params, listener)
            } else {
                if (qqImgPath != null) params.putString("imageUrl", qqImgPath)
                mTencent.shareToQQ(activity, params, listener)
            }
        }

        /**
         * Reports whether there is an active network that is connected; no active network gives
         * false.
         */
        private fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

        /**
         * Uses the global application, so it throws if that has not been set.
         */
        fun isNetworkAvailableEx(): Boolean {
            return isNetworkAvailable(ApplicationHelper.getApplication()!!)
        }

        /**
         * Prefers the last forward slash and looks for a backslash only when no forward slash
         * exists; -1 means no separator.
         */
        private fun getPathLastIndex(path: String): Int {
            var index = path.lastIndexOf('/')
            if (index == -1) {
                index = path.lastIndexOf('\\')
            }
            return index
        }

        /**
         * Appends the current epoch milliseconds, e.g. "webpage" followed by the current millis,
         * giving a transaction tag that differs between calls made in different milliseconds.
         */
        private fun appendTimestamp(str: String?): String {
            return if (str == null) System.currentTimeMillis().toString() else str + System.currentTimeMillis()
        }

        /**
         * Sets the JVM default locale and the application's resource configuration so later string
         * lookups through this Resources object use the new locale.
         */
        fun setLocale(context: Application, locale: Locale) {
            val resources = context.resources
            val configuration = resources.configuration
            // From Android 7.0 the locale list must be set along with the single locale, because
            // resource lookup there reads the list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                Locale.setDefault(locale)
                configuration.setLocale(locale)
                configuration.setLocales(localeList)
            } else {
                Locale.setDefault(locale)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLocale(locale)
                } else {
                    // Before API 17 there is no setLocale, so the public field is written and the
                    // configuration applied immediately, skipping the later steps.
                    configuration.locale = locale
                    context.resources.updateConfiguration(configuration, null)
                    return
                }
            }
            context.createConfigurationContext(configuration)
            // Applying the configuration to the application's own resources is what makes
            // getString return text in the new locale.
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }


        /**
         * 对输入框上的软键盘进行隐藏
         *
         * @param context  context
         * @param editText editText
         */
        fun hideSoftKeyBoard(context: Context, editText: View?) {
            // A null view does nothing; failures from the input method manager are swallowed
            // because hiding the keyboard is best effort.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (editText != null) {
                try {
                    imm.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } catch (ignored: Exception) {
                }

            }
        }

        // 分享到钉钉
        fun shareToDingDing(metaDataKey: String, context: Context, mTitle: String, mContent: String?, mThumbUrl: String?, mUrl: String) {
            // The share client is created with the app id read from meta-data; installation and
            // API support are checked in that order, each with its own tip before returning.
            val mIDDShareApi = DDShareApiFactory.createDDShareApi(context, getMetaData(context, metaDataKey), true)
            if (!mIDDShareApi.isDDAppInstalled) {
                DialogUtil.showDefaultTip(StringRes.pw_check_dd_uninstall)
                return
            }
            if (!mIDDShareApi.isDDSupportAPI) {
                DialogUtil.showDefaultTip(StringRes.pw_tip_app_not_support_share)
                return
            }
            // Shares a web page: the link goes into the media object, while title, optional
            // description and optional thumbnail URL go into the message.
            val webPageMessage = DDWebpageMessage()
            webPageMessage.mUrl = mUrl
            val ddMediaMessage = DDMediaMessage()
            ddMediaMessage.mMediaObject = webPageMessage
            ddMediaMessage.mTitle = mTitle
            if (mContent != null) {
                ddMediaMessage.mContent = mContent
            }
            if (mThumbUrl != null) {
                ddMediaMessage.mThumbUrl = mThumbUrl
            }
            val req = SendMessageToDD.Req()
            req.mMediaMessage = ddMediaMessage
            mIDDShareApi.sendReq(req)
        }

        /**
         * 发送邮件给指定邮箱
         *
         * @param context context
         * @param email   收件邮箱
         * @param subject 邮件主题
         * @param content 邮件内容
         */
        fun sendEmail(context: Context, email: String, subject: String, content: String) {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; a
            // device without one gets a toast.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", email, null))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, content)
            try {
                context.startActivity(Intent.createChooser(emailIntent, context.getText(StringRes.pw_title_send_file)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, StringRes.pw_no_way_to_send_email, Toast.LENGTH_SHORT).show()
            }

        }
        /**
         * 分享到微信
         *
         * @param context      context
         * @param mTitle       mTitle
         * @param mContent     mContent
         * @param mThumb       mThumb
         * @param mUrl         mUrl
         * @param isShareToTl isShareTL
         */

        fun shareToWeiXinWithSDK(context: Context, mTitle: String, mContent: String?, mThumb: Bitmap?, mUrl: String, isShareToTl: Boolean, metaDataKey: String) {
            // The app id comes from meta-data and is registered with the SDK before checking
            // whether the client is installed.
            val APP_ID = getMetaData(context, metaDataKey) //appid 获取微信分享activity用到
            val wxApi = WXAPIFactory.createWXAPI(context, APP_ID)
            wxApi.registerApp(APP_ID)
            if (!wxApi.isWXAppInstalled) {
                DialogUtil.showToast(context.getString(StringRes.pw_check_wx_uninstall))
                return
            }
            val webpage = WXWebpageObject()
            webpage.webpageUrl = mUrl
            val msg = WXMediaMessage(webpage)
            msg.title = mTitle
            if (mContent != null) {
                msg.description = mContent
            }

            if (mThumb != null) {
                // The thumbnail is converted to PNG bytes and recycled inside bmpToByteArray, so
                // callers must not use mThumb after this call.
                val thumbBitmap = bmpToByteArray(mThumb, true)
                msg.thumbData = thumbBitmap
            }

            val req = SendMessageToWX.Req()
            req.transaction = appendTimestamp("webpage")
            req.message = msg
            // isShareToTl selects the timeline scene; otherwise the page is sent into a chat
            // session.
            req.scene = if (isShareToTl) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            wxApi.sendReq(req)
        }
        /**
         * bitmap转byte[] 数组
         *
         * @param bmp            bmp
         * @param needRecycle 是否回收bitmap
         * @return byte[]
         */
        fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            // PNG is lossless, so the quality argument is ignored and the result is the full-size
            // image encoded as PNG.
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            // Recycling happens only after compress has written every byte, so the returned array
            // is complete either way.
            if (needRecycle) {
                bmp.recycle()
            }

            val result = output.toByteArray()
            try {
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        /**
         * 读取应用 meta-data 中的值
         *
         * @param c   context
         * @param key key
         * @return String
         */

        fun getMetaData(c: Context, key: String): String {
            // Reads this app's own manifest meta-data; the value is converted with toString, so
            // numeric values come back as decimal text and a missing key gives the four-letter
            // string "null".
            val info = c.packageManager.getApplicationInfo(c
                    .packageName, PackageManager.GET_META_DATA)
            return info.metaData.get(key).toString()
        }

        /**
         * 粗使用时间格式
         *
         * @return String　
         */
        fun getWeeKAndDate(msTime: String): String {
            // Parses a millisecond UTC string and prints month, day and localized weekday with
            // year, month and day markers, adding the year only when it differs from the current
            // one.
            val dateline = getMsSecondsDateline(msTime)
            val cal = Calendar.getInstance()
            cal.time = Date(dateline)
            val thenYear = cal[Calendar.YEAR]
            cal.time = Date(System.currentTimeMillis())
            val nowYear = cal[Calendar.YEAR]
            val simpleDateFormat: SimpleDateFormat
            if (thenYear == nowYear) {
                simpleDateFormat = SimpleDateFormat("M 月 d 日 E", Locale.getDefault())
            } else {
                simpleDateFormat = SimpleDateFormat("yyyy 年 M 月 d 日 E", Locale.getDefault())
            }
            return simpleDateFormat.format(dateline)
        }

        fun copyToClipboard(context: Context, str: String) {
            // 获取剪贴板管理器：
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // Before API 11 only the text clipboard exists; newer versions store a plain-text
                // ClipData labelled with the app name.
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.text = str
            } else {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val mClipData = ClipData.newPlainText(context.getString(StringRes.app_name), str)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
            }

        }
        /**
         * 验证手机格式
         */
        fun isValidPhoneNumber(number: String): Boolean {
            // Accepts exactly 11 digits starting with 1; matches() requires the whole string to
            // fit, so spaces or a country prefix fail.
            val regex = "^1\\d{10}$"
            val p = Pattern.compile(regex)
            val mm = p.matcher(number)
            return mm.matches()

        }

        /**
         * 转换markdown语法的链接
         * @param markdownLink 链接
         */
        fun replaceLinkFormat(markdownLink: String): String {
            // [baidu](http://www.baidu.com)
            val pattern =
                    "!?\\[((?:\\[[^\\[\\]]*\\]|\\\\[\\[\\]]?|`[^`]*`|[^\\[\\]\\\\])*?)\\]\\(\\s*(<(?:\\\\[<>]?|[^\\s<>\\\\])*>|(?:\\\\[()]?|\\([^\\s\\x00-\\x1f\\\\]*\\)|[^\\s\\x00-\\x1f()\\\\])*?)(?:\\s+(\"(?:\\\\\"?|[^\"\\\\])*\"|'(?:\\\\'?|[^'\\\\])*'|\\((?:\\\\\\)?|[^)\\\\])*\\)))?\\s*\\)"
            // Group 1 is the link text and group 2 the destination; an optional title is matched
            // but dropped, and a leading ! for images is consumed too, e.g. [a](b) becomes <a
            // href="b">a</a>.
            var targetStr = markdownLink
            for (m in Regex(pattern).findAll(markdownLink)) {
                if (!m.groupValues.isEmpty()) {
                    // Replacement is plain text over the whole string, so every identical
                    // occurrence is converted at once and a later equal match finds nothing left
                    // to replace.
                    targetStr = targetStr.replace(m.groups[0]!!.value, "<a href=\"" + m.groups[2]!!.value + "\">" + m.groups[1]!!.value + "</a>")
                }
            }
            return targetStr
        }
        /**
         * decode html to string
         * @param htmlStr html
         * @return Spanned
         */
        fun decodeHtmlString(htmlStr: String):Spanned {
            // FROM_HTML_MODE_LEGACY keeps the same block spacing as the single-argument call used
            // before Android 7.0, so output looks alike on all versions.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(htmlStr)
            }
        }
        /**
         * 保存bitmap到本地
         * @param context CONTEXT
         * @param mBitmap BITMAP
         */
        fun saveImageToGallery(context: Context, mBitmap: Bitmap): Boolean {
            // Images go into a folder directly under external storage root; mkdir creates only
            // that last level.
            val sdcardPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "wangprof"
            /**
             * 保存图片到图库中
             */
            // 首先保存图片
            val dir = File(sdcardPath)
            if (!dir.exists()) {
                dir.mkdir()
            }
            // The epoch-millis file name keeps separate saves from overwriting each other unless
            // two happen within the same millisecond.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(dir, fileName)
            var fOut: FileOutputStream? = null
            return try {
                fOut = FileOutputStream(file)
                // JPEG quality 60 trades size for detail; the boolean from compress becomes the
                // return value once the remaining steps have not thrown.
                val isSaved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut)
                fOut.flush()
                fOut.close()
                // 其次把文件插入到系统图库
                MediaStore.Images.Media.insertImage(context.contentResolver,
                        file.absolutePath, fileName, null)
                // 最后通知图库更新
                val uri = Uri.fromFile(file)
                // The scan broadcast makes the media store index the new file; any exception in
                // the sequence is printed and reported as false.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                isSaved
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Check if the permissions was granted.
         * @param activity Activity
         * @param permissions corresponding permission which you wanted to check.
         * @param requestCode requestCode.
         */
        fun checkPermission(activity: Activity, permissions: Array<String>, requestCode: Int): Boolean {
            // Below API 21 nothing is checked and true is returned; otherwise permissions already
            // granted are removed and only the rest are requested.
            var allPermissionGranted = true
            if (Build.VERSION.SDK_INT >= 21) {
                val needRequestPermissionList = java.util.ArrayList<String>(Arrays.asList<String>(*permissions))
                val iterator = needRequestPermissionList.iterator()
                while (iterator.hasNext()) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(activity, iterator.next()) == PackageManager.PERMISSION_GRANTED) {
                        iterator.remove()
                    }
                }
                allPermissionGranted = needRequestPermissionList.size == 0
                if (!allPermissionGranted) {
                    // The request is asynchronous: the result arrives in the activity's permission
                    // callback with requestCode, and this call returns false right away.
                    ActivityCompat.requestPermissions(activity, needRequestPermissionList.toTypedArray(), requestCode)
                }
            }
            return allPermissionGranted
        }


        /** 时、分补足两位，如 5 -> "05" */
        fun formatTimeUnit(unit: Int): String = String.format("%02d", unit)

        fun sendCall(c: Context, number: String) {
            val toCall = Uri.parse("tel:$number")
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed; there is no handler check before startActivity.
            c.startActivity(Intent(Intent.ACTION_DIAL, toCall))
        }


        /**
         * 用已保存的登录令牌刷新网页的登录 Cookie
         */
        fun refreshObsAuth() {
            // Does nothing when no application is registered; otherwise the saved token is read
            // with that context and written into the login cookie.
            val context = ApplicationHelper.getApplication() ?: return
            AppConfig.setLoginCookie(AppConfig.getToken(context))
        }

        fun displayOrHiddenKeyboard() {
            // toggleSoftInput flips the keyboard state, so calling it twice returns the keyboard
            // to where it was.
            val imm = ApplicationHelper.getApplication()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS)
        }
        fun keyboardDisplay():Boolean{
            val imm = ApplicationHelper.getApplication()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // isActive reports whether any view is currently the input method target, which can be
            // true while the keyboard is hidden.
            return imm.isActive
        }
        /**
         * 显示软件盘
         *
         * @param context  context
         * @param editText 弹出软件盘的editText
         */
        fun showSoftKeyBoard(context: Context, editText: View) {
            // Focus is requested first because showSoftInput only acts on the focused view.
            editText.requestFocus()
            // The 200 ms delay runs the task on the view's UI thread after layout and focus have
            // settled; calling showSoftInput at once often has no effect.
            editText.postDelayed(ShowKeyboardTask(context, editText), 200)
        }

        /**
         * Holds the context and view until the delayed run, then asks the input method manager to
         * show the keyboard for that view.
         */
        private class ShowKeyboardTask(private val context: Context, private val editText: View) : Runnable {

            override fun run() {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, 0)
            }
        }


        fun getVersion(context: Context): String {
            return try {
                val pi: PackageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                )
                pi.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                "0.0.0.0"
            }
        }



        /**
         * Sends plain text through a chooser with the given title; there is no guard if no app
         * accepts text.
         */
        fun shareText(context: Context, shareText: String, title: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareText)
            context.startActivity(Intent.createChooser(intent, title))
        }



        /**
         * 通知系统刷新
         * @param context CONTEXT
         * @param uri uri
         */
        fun mediaScan(context: Context, uri: Uri) {
            // Asks the media scanner to index one file so galleries pick it up without a full
            // rescan.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            context.sendBroadcast(intent)
        }
        /**
         * One trailing slash is dropped first, so "/a/b/" and "/a/b" both give "b"; "a\\b" gives
         * "b" through the backslash fallback, and text without a separator is returned whole.
         */
        fun getNameFromPath(path: String): String {
            val realPath = if(path.endsWith("/")) path.substring(0,path.length - 1) else path
            var index = getPathLastIndex(realPath)
            val allLenth = realPath.length
            return if (index == -1) {
                realPath.replace("/", "")
            } else {
                realPath.substring(index + 1, allLenth).replace("/", "")
            }
        }

        // 通过图片路径在媒体库中查找对应缩略图的路径
        fun getThumbPathFromImagePath(path: String?): String? {
            var thumbPath: String? = null
            if (path != null) {
                // Finds media rows whose data path ends with the given path, using a leading %
                // wildcard in LIKE.
                val projection = arrayOf("_id")
                val selectionArgs = arrayOf("%$path")
                val cursor = ApplicationHelper.getApplication()?.contentResolver?.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data LIKE ?", selectionArgs, null)
                if (cursor != null) {
                    val idIndex = cursor.getColumnIndex("_id")
                    cursor.moveToFirst()
                    var imageId = -1L
                    // The walk keeps the id of the last matching image; -1 remains when nothing
                    // matched.
                    while (!cursor.isAfterLast) {
                        imageId = cursor.getString(idIndex).toLong()
                        cursor.moveToNext()
                    }
                    if (imageId != -1L) {
                        val thumbProjection = arrayOf("_data")
                        // Only rows whose image_id equals this id are matched.
                        // The loop keeps the data path of the last matching row.
                        val thumbSelectionArgs = arrayOf("$imageId")
                        val thumbCursor = ApplicationHelper.getApplication()?.contentResolver?.query(
                                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection,
                                "image_id LIKE ?", thumbSelectionArgs, null)
                        if (thumbCursor != null) {
                            val dataIndex = thumbCursor.getColumnIndex("_data")
                            thumbCursor.moveToFirst()
                            while (!thumbCursor.isAfterLast) {
                                thumbPath = thumbCursor.getString(dataIndex)
                                thumbCursor.moveToNext()
                            }
                            thumbCursor.close()
                        }
                    }
                    cursor.close()
                }
            }
            return thumbPath
        }
        /**
         * 获取状态栏高度
         *
         * @param context context
         * @return 分配高度
         */
        fun getStatusHeight(context: Context): Int {
            var statusHeight = -1
            try {
                // Reads the status bar dimension id by reflection on the internal resource class
                // and converts it to pixels; any failure is printed and -1 is returned.
                val clazz = Class.forName("com.android.internal.R\$dimen")
                val `object` = clazz.newInstance()
                val height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(`object`).toString())
                statusHeight = context.resources.getDimensionPixelSize(height)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return statusHeight
        }

        fun getDeviceName(): String {
            // Falls back to "Android" when Devices.getDeviceName() returns null or an empty
            // string; it is called a second time for the returned value.
            return if (TextUtils.isEmpty(Devices.getDeviceName())) {
                "Android"
            } else {
                Devices.getDeviceName()
            }
        }
        /**
         * XORs each character code with the key character at the same position, cycling through
         * the key; running the result through again with the same key restores the input, e.g.
         * codes 65 and 3 give 66, and 66 with 3 gives 65 back.
         */
        fun strEnDecodeXor(str: String, privateKey: String): String {
            val msgBuff = StringBuilder()
            val stringLength = str.length
            for (i in 0 until stringLength) {
                msgBuff.append(str[i].toInt().xor(privateKey[i % privateKey.length].toInt()).toChar())
            }
            return msgBuff.toString()
        }
    }

}
