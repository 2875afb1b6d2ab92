package prof.wang.issue2

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import com.wangjiao.prof.wang.R
import okhttp3.Request
import prof.wang.activity.ImageViewerActivity
import prof.wang.api.PWHttpEngine
import prof.wang.data.AttachmentExternalDownloadData
import prof.wang.data.ImageData
import prof.wang.util.AsyncLambdaTask
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import java.io.File

/**
 * 查看与打开附件：图片用大图浏览，其他文件下载到缓存目录后交给系统打开；
 * 也把相册、文件管理器选中的 Uri 换成本地文件路径
 */
class FileHelper(private val context: Context) {

    /**
     * 大图浏览 images，从 id（附件 id 或本地路径）对应的那张开始
     */
    fun viewImages(id: String, images: List<ImageData>) {
        val intent = Intent(context, ImageViewerActivity::class.java)
        intent.putParcelableArrayListExtra("datas", ArrayList(images))
        intent.putExtra("imagePath", id)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 用系统应用打开本地文件
     */
    fun openFile(path: String) {
        Utils.openFile(context, path)
    }

    /**
     * 打开讨论中的附件：已下载过则直接打开，否则先取下载地址、下载到缓存目录
     */
    fun viewDocument(id: String, fileName: String) {
        val target = File(File(context.cacheDir, "attachments/$id"),
                File(fileName).name.takeIf { it != "." && it != ".." }.orEmpty().ifEmpty { id })
        if (target.exists() && target.length() > 0) {
            openFile(target.absolutePath)
            return
        }
        var task: AsyncLambdaTask<String?>? = null
        val dialog = DialogUtil.createDialogCancelByBack(context) {
            task?.onFinished(true)
            Unit
        }
        task = AsyncLambdaTask<String?>({ download(id, target) }, { path ->
            dialog.dismissDialog(false)
            if (path != null) {
                openFile(path)
            } else {
                DialogUtil.showToastRes(R.string.pw_issue_attachment_download_fail)
            }
        })
        task.execute2()
    }

    /** 下载完成返回文件路径，失败返回 null */
    private fun download(id: String, target: File): String? {
        val data = PWHttpEngine.INSTANCE.getIssueLogDetail(id)
                .executeSync(AttachmentExternalDownloadData::class, null)
        val url = data.downloadUrl
        if (data.code != 200 || url.isNullOrEmpty()) {
            return null
        }
        return try {
            val response = PWHttpEngine.INSTANCE.getOkHttpClient(null)
                    .newCall(Request.Builder().url(url).build()).execute()
            response.use {
                val body = it.body
                if (!it.isSuccessful || body == null) {
                    return null
                }
                target.parentFile?.mkdirs()
                val temp = File(target.parentFile, target.name + ".part")
                temp.outputStream().use { out -> body.byteStream().copyTo(out) }
                temp.renameTo(target)
                target.absolutePath
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 选中文件的本地路径。file:// 直接取路径；content:// 复制到缓存目录后返回副本的路径
     */
    fun getFilePath(uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        val resolver = context.contentResolver
        var name: String? = null
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                name = cursor.getString(0)
            }
        }
        val fileName = name?.takeIf { it.isNotEmpty() } ?: uri.lastPathSegment ?: return null
        val dir = File(context.cacheDir, "picked/" + System.currentTimeMillis())
        dir.mkdirs()
        val target = File(dir, File(fileName).name)
        val input = resolver.openInputStream(uri) ?: return null
        input.use { ins -> target.outputStream().use { out -> ins.copyTo(out) } }
        return target.absolutePath
    }
}
