package prof.wang.utils

import android.webkit.MimeTypeMap
import prof.wang.app.ApplicationHelper
import prof.wang.core.R
import prof.wang.logging.Logger
import prof.wang.mime.MimeTypeRegistry
import prof.wang.mime.MimeTypeXmlParser
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.util.Locale
import org.xmlpull.v1.XmlPullParserException

class FileUtils {

    companion object {
        private val IMAGE_EXTENSIONS = arrayOf("png", "gif", "jpeg", "jpg", "bmp")
        val imageExtensions: Array<String>
            get() = IMAGE_EXTENSIONS

        private fun getDirectorySize(f: File): Long {
            var size: Long = 0
            // listFiles returns null when the path is not a directory or cannot be listed, and
            // that counts as size 0.
            val files = f.listFiles() ?: return size
            for (file in files) {
                size += if (file.isDirectory) {
                    getDirectorySize(file)
                } else getFileSize(file)
            }
            return size
        }

        private fun getFileSize(f: File): Long {
            var size: Long = 0
            if (f.exists()) {
                var fis: FileInputStream
                fis = FileInputStream(f)
                // The size comes from the stream's channel, and use closes the stream even if
                // size() throws. A missing file counts as 0.
                size = fis.use { it.channel.size() }
            }
            return size
        }

        /**
         * The steps are powers of 1024, and "#.##" keeps at most two decimals and drops trailing
         * zeros. For example, 500 gives "500B", 1536/1024 gives "1.5KB" and 1048576 gives "1MB".
         */
        fun formatFileSize(fileSize: Long): String {
            val df = DecimalFormat("#.##")
            val formatSizeBuilder = StringBuilder()
            if (fileSize == 0L) {
                formatSizeBuilder.append("0B")
            } else if (fileSize < 1024) {
                formatSizeBuilder.append(df.format(fileSize)).append("B")
            } else if (fileSize < 1048576) {
                formatSizeBuilder.append(df.format(fileSize.toDouble() / 1024)).append("KB")
            } else if (fileSize < 1073741824) {
                formatSizeBuilder.append(df.format(fileSize.toDouble() / 1048576)).append("MB")
            } else {
                formatSizeBuilder.append(df.format(fileSize.toDouble() / 1073741824)).append("GB")
            }
            return formatSizeBuilder.toString()
        }

        fun readFile(fileName: String, codeType: Charset): String {
            var result = ""
            try {
                val file = File(fileName)
                // A missing file and any exception both give "", the same result as an empty file.
                if (!file.exists()) {
                    return result
                }
                FileInputStream(fileName).use { fis ->
                    val length = fis.available()
                    val buffer = ByteArray(length)
                    fis.read(buffer)
                    result = String(buffer, codeType)
                }
            } catch (e: Exception) {
                // a failed read yields an empty string
            }
            return result
        }

        fun deleteFile(filePath: String): Boolean {
            val file = File(filePath)
            if (file.exists()) {
                if (file.isDirectory) {
                    // Children are removed first because File.delete cannot remove a directory
                    // that still has entries.
                    val files = file.listFiles() ?: emptyArray()
                    for (f in files) {
                        deleteFile(f.path)
                    }
                    file.delete()
                } else {
                    file.delete()
                }
            }
            // The result is true on every path, including a path that does not exist.
            return true
        }

        fun writeFile(fileName: String, content: String, codeType: Charset): Boolean {
            return try {
                val obj = File(fileName)
                // Missing parent directories are created so the output stream can open the file.
                if (!obj.parentFile.exists()) {
                    obj.parentFile.mkdirs()
                }
                // A failure to create the file is only logged. The stream below creates or
                // truncates the file anyway, and if that fails the method returns false.
                if (!obj.exists()) {
                    try {
                        obj.createNewFile()
                    } catch (e: IOException) {
                        Logger.info(javaClass.javaClass.simpleName, e.toString())
                    }
                }
                FileOutputStream(fileName).use { it.write(content.toByteArray(codeType)) }
                true
            } catch (e: Exception) {
                Logger.info(Companion::class.java.javaClass.simpleName, e.toString())
                false
            }
        }

         //return the app registry mimetype as per the XML file
        fun loadMimeTypes(): MimeTypeRegistry? {
            val parser = MimeTypeXmlParser()
            // The !! throws when no application is available.
            val resources = ApplicationHelper.getApplication()!!.resources
            val xml = resources.getXml(R.xml.mimetypes)
            // Parse and read errors are rethrown as unchecked RuntimeExceptions, so getMimeType
            // passes them on to its callers.
            try {
                return parser.parse(xml)
            } catch (e: XmlPullParserException) {
                throw RuntimeException("PreselectedChannelsActivity: XmlPullParserException")
            } catch (e: IOException) {
                throw RuntimeException("PreselectedChannelsActivity: IOException")
            }
        }

        //return the extension name including the dot <.>
        fun getExtensionWithDot(path: String?): String {
            if (path == null)
                return ""
            // Everything from the last dot is taken, so "a.tar.gz" gives ".gz" and "README" gives
            // "".
            var separatorPos = path.lastIndexOf(".")
            var ext = ""
            // The dot is searched across the whole path, so "dir.v2/file" gives ".v2/file". The
            // result is lower-cased, so "Photo.JPG" gives ".jpg".
            if (separatorPos >= 0) {
                ext = path.substring(separatorPos)
                ext = ext.lowercase(Locale.getDefault())
            }
            return ext
        }

        //return the extension name without the dot
        fun getExtension(uri: String): String {
            var ext = getExtensionWithDot(uri)
            // The dot is removed, so ".gz" becomes "gz".
            ext = ext.replace(".", "")
            return ext
        }

        //return the mimetype of a file name without a call to remote service
        fun getMimeType(filename: String): String? {
            // first try the return according to the xml file
            var mimetype: String? = null
            // The XML resource is parsed again on every call.
            val registry = loadMimeTypes()
            if (registry != null) {
                mimetype = registry.getMimeType(filename)
            }
            // can't find it in our xml, check the extension of the last segment
            var url = filename
            if (mimetype == null) {
                // Only the last segment's name is used for the extension, so directory names do
                // not affect the lookup.
                val segment = Utils.getNameFromPath(url)
                url = getExtension(segment)
                // fall back to Android's MimeTypeMap
                mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(url)
            }
            //couldn't find it, so return the default mimetype
            return mimetype ?: "*/*"
        }

        fun getPathSize(filePath: String): Long {
            var size: Long = 0
            val file = File(filePath)
            // A path that does not exist has size 0.
            if (file.exists()) {
                size += if (file.isDirectory) {
                    getDirectorySize(File(filePath))
                } else {
                    getFileSize(file)
                }
            }
            return size
        }

        fun isImageFile(fileName: String): Boolean {
            val ext = getExtension(fileName)
            var isImgExt = false
            for (ie in imageExtensions) {
                // The extension is lower-cased before the comparison, so "a.PNG" matches "png",
                // while "a.tiff" matches nothing in the list.
                if (ie == ext.lowercase(Locale.getDefault())) {
                    isImgExt = true
                    break
                }
            }
            return isImgExt
        }
    }
}
