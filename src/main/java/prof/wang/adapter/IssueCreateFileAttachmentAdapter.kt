/*
 * Lists the attachments waiting to upload when an issue is created, with a thumbnail or a type
 * icon, the name, the formatted size and the upload state for each. Taps on the info area, the
 * re-upload text and the delete icon become adapter positions, and each goes to its own callback.
 * The owner swaps the list through setDatas and then has to notify the adapter itself.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.data.IssueLogItemData
import prof.wang.data.UploadAttachmentFileData
import prof.wang.util.ImageLoader
import prof.wang.utils.FileUtils

/**
 * 创建问题时待上传的附件：图标（图片为缩略图）、文件名、大小与上传状态；
 * 失败时可重新上传，任意时候可删除
 */
class IssueCreateFileAttachmentAdapter(
        private val context: Context,
        private var datas: List<UploadAttachmentFileData>,
        private val itemClick: (Int) -> Unit,
        private val reUploadClick: (Int) -> Unit,
        private val deleteClick: (Int) -> Unit
) : RecyclerView.Adapter<IssueCreateFileAttachmentAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.pw_issue_create_attachment_file_image_iv)
        val fileName: TextView = itemView.findViewById(R.id.pw_issue_create_attachment_file_name_tv)
        val fileSize: TextView = itemView.findViewById(R.id.pw_issue_create_attachment_file_size_tv)
        val status: TextView = itemView.findViewById(R.id.pw_issue_create_attachment_upload_status_tv)
        val reUpload: TextView = itemView.findViewById(R.id.pw_issue_create_attachment_re_upload_tv)
        val delete: ImageView = itemView.findViewById(R.id.pw_issue_create_attachment_upload_cancel_iv)
    }

    /**
     * Only replaces the list reference. Until the caller makes a notify call, the bound rows still
     * show the previous list.
     */
    fun setDatas(datas: List<UploadAttachmentFileData>) {
        this.datas = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pw_rv_issue_create_attachment_file_item, parent, false)
        val holder = ItemViewHolder(view)
        // Listeners are attached once per holder and read the position on each tap. A NO_POSITION
        // tap is dropped, so the three callbacks receive only real adapter positions.
        view.findViewById<View>(R.id.pw_issue_create_attachment_info_ll).setOnClickListener {
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(itemClick)
        }
        holder.reUpload.setOnClickListener {
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(reUploadClick)
        }
        holder.delete.setOnClickListener {
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(deleteClick)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = datas[position]
        holder.fileName.text = data.fileName
        holder.fileSize.text = FileUtils.formatFileSize(data.fileSize)
        // Image files use the stored thumbnail, or the file path when thumbNail is null, loaded at
        // 100 by 100. Other files get a static icon chosen from the file name.
        if (FileUtils.isImageFile(data.fileName)) {
            ImageLoader.displayImage(context, data.thumbNail ?: data.filePath, holder.image, 100, 100)
        } else {
            holder.image.setImageResource(IssueLogItemData.getImageResFromName(data.fileName))
        }
        // Holders are recycled, so the button is hidden first. Otherwise a row that once failed
        // would keep its re-upload button after it starts uploading again or succeeds.
        holder.reUpload.visibility = View.GONE
        when (data.status) {
            // Status 0 shows the uploading text with progress turned from a fraction into a
            // percent: 0.457 times 100 is 45.7, and toInt truncates it to 45. Status 1 shows
            // success. Any other value counts as a failure and shows re-upload.
            0 -> holder.status.text = context.getString(R.string.pw_issue_create_attachment_uploading_format, (data.progress * 100).toInt())
            1 -> holder.status.text = context.getString(R.string.pw_issue_create_attachment_upload_success)
            else -> {
                holder.status.text = context.getString(R.string.pw_issue_create_attachment_upload_fail)
                holder.reUpload.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int = datas.size
}
