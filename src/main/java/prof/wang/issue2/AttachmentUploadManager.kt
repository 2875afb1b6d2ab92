/*
 * Uploads local files one at a time on a single-worker pausable pool, keeping a record and a task
 * for each file under the same locally generated UUID. addUploadFile checks size limits, builds an
 * UploadAttachmentFileData record and submits an UploadAttachmentRunnable. reUpload, removeTask
 * and removeAllTask find records and tasks by that UUID. Files over a limit are posted over
 * EventBus and not kept; missing files are kept with status 2. Instances come only from the two
 * companion factories, which fix subType.
 */
package prof.wang.issue2

import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import prof.wang.data.IssueLogItemData
import prof.wang.data.IssueLogSubType
import prof.wang.data.UploadAttachmentFileData
import prof.wang.holders.UploadAttachmentHolder
import prof.wang.logging.Logger
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import java.io.File
import java.util.HashMap
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.TimeUnit

/**
 * subType is written to every accepted record; when it equals COMMENT, the given IssueLogItemData
 * is attached and its metaJson receives the local UUID.
 */
class AttachmentUploadManager private constructor(val subType: String = IssueLogSubType.ISSUE_DETAIL_EXTRA.value) {

    /**
     * Both maps share the local UUID as key; a missing-file record sits here with no matching
     * task.
     */
    private var uploadDataMap = HashMap<String, UploadAttachmentFileData>()
    private var uploadTaskMap = HashMap<String, CancelableTask>()

    // Tasks rejected by the pool are queued for later
    private val uploadHandler = RejectedExecutionHandler { r, executor ->
        synchronized(taskQueue) { taskQueue.offer(r as CancelableTask) }
    }
    private val taskQueue = LinkedList<CancelableTask>()

    /**
     * With one worker, uploads run one at a time. Once 100 tasks are waiting, any further task
     * goes to uploadHandler instead, and each finished upload hands the oldest of those back.
     */
    private val threadPool = object : PausableThreadPool(1, 1, 100L, TimeUnit.SECONDS,
            ArrayBlockingQueue(100), uploadHandler) {
        override fun afterExecute(r: Runnable?, t: Throwable?) {
            super.afterExecute(r, t)
            synchronized(taskQueue) { taskQueue.poll() }?.let { execute(it) }
        }
    }

    /**
     * Created once per manager and copied into each accepted record; being a public var, a
     * reassignment affects only records added afterwards.
     */
    var batchId = createUUID()

    private fun createUUID(): String {
        return UUID.randomUUID().toString()
    }

    private fun addExecuteTask(id: String, task: CancelableTask?) {
        if (task != null) {
            // Storing the task before execute lets removeTask find it even while it waits in the
            // pool queue or in taskQueue.
            uploadTaskMap.put(id, task)
            threadPool.execute(task)
        }
    }

    /**
     * Reuses the stored record with its fields, so the file is not re-checked against the size
     * limits; the new runnable replaces any earlier task under the key, and unknown ids do
     * nothing.
     */
    fun reUpload(uuid: String) {
        val uploadData = uploadDataMap[uuid]
        uploadData?.let {
            // 0: uploading
            it.status = 0
            val task = UploadAttachmentRunnable(it)
            addExecuteTask(uuid, task)
        }
    }

    fun addUploadFile(filePath: String, issueLogItemData: IssueLogItemData? = null) {
        val file = File(filePath)
        val uuid = createUUID()
        val uploadData = UploadAttachmentFileData()
        if (file.exists()) {
            val fileSize = file.length()
            // 10 * 1024 * 1024 = 10,485,760 bytes, so a file of 10,485,761 bytes is refused and,
            // returning early, never enters uploadDataMap.
            if (fileSize > 10 * 1024 * 1024) {//10M
                DialogUtil.showToastRes(R.string.pw_attachment_can_not_larger_than_10M)
                // 3: size limit exceeded
                uploadData.status = 3
                //通知界面刷新
                EventBus.getDefault().post(UploadAttachmentHolder(uploadData))
                return
            }
            // Starts from the new file's size and adds every stored record whatever its status,
            // e.g. 30 MB + 15 MB stored plus a new 6 MB gives 51 MB, over the 50 MB limit.
            var totalSize = uploadDataMap.asSequence().fold(fileSize) { total, next ->
                total + next.value.fileSize
            }

            if (totalSize > 50 * 1024 * 1024) {//50M
                DialogUtil.showToastRes(R.string.pw_attachment_total_can_not_larger_than_50M)
                uploadData.status = 3
                EventBus.getDefault().post(UploadAttachmentHolder(uploadData))
                return
            }

            uploadData.status = 0
            uploadData.filePath = filePath
            uploadData.fileName = file.name
            uploadData.uuid = ""
            uploadData.localUUid = uuid
            uploadData.subType = subType
            uploadData.batchId = batchId
            uploadData.fileSize = fileSize
            uploadData.addTime = System.currentTimeMillis()
            uploadData.thumbNail = Utils.getThumbPathFromImagePath(filePath)
            if (subType == IssueLogSubType.COMMENT.value) {
                uploadData.issueLogItemData = issueLogItemData
                issueLogItemData?.metaJson?.let {
                    it.localUuid = uploadData.localUUid
                }
            }
            val task = UploadAttachmentRunnable(uploadData)
            addExecuteTask(uuid, task)
        } else {
            // 2: file missing
            uploadData.status = 2
        }
        uploadDataMap.put(uuid, uploadData)

    }

    /**
     * Follows the addTime order of uploadDatas and includes records of every status.
     */
    val confirmFormUids: List<String> get() {
        return uploadDatas.map {
            it.uuid
        }
    }

    /**
     * Drops record and task, marks the task finished with onFinished(true), then asks the pool to
     * remove it; the pool's answer is only logged.
     */
    fun removeTask(id: String) {
        Logger.debug("AttachmentUploadManager", "removeTask $id")
        val retainRunnable = uploadTaskMap.remove(id)
        uploadDataMap.remove(id)
        val message = if (retainRunnable != null) {
            retainRunnable.onFinished(true)
            "threadPool removeTask  ret is:" + threadPool.remove(retainRunnable)
        } else {
            "removeTask  NetRunnable == null"
        }

        Logger.debug("AttachmentUploadManager", message)
    }
    /**
     * A new list sorted by addTime, earliest first, so callers can change it without affecting the
     * map.
     */
    val uploadDatas: List<UploadAttachmentFileData> get() {
        val list = uploadDataMap.values.toMutableList()
        if (list.size > 1) {
            list.sortWith(UploadTimeComparator())
        }
        return list
    }

    /**
     * True while any record still has status 0.
     */
    fun isUploading(): Boolean {
        return uploadDataMap.filter {
            it.value.status == 0
        }.isNotEmpty()
    }

    /**
     * Records are cleared first; each task is then marked finished and removed from the pool.
     */
    fun removeAllTask() {
        uploadDataMap.clear()
        uploadTaskMap.forEach {
            it.value.onFinished(true)
            threadPool.remove(it.value)
        }
        uploadTaskMap.clear()
    }

    /**
     * Casts both arguments to UploadAttachmentFileData and orders them by addTime.
     */
    private class UploadTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as UploadAttachmentFileData).addTime, (o2 as UploadAttachmentFileData).addTime)
        }
    }

    companion object {
        fun createCommentManager(): AttachmentUploadManager {
            return AttachmentUploadManager(IssueLogSubType.COMMENT.value)
        }

        fun createDefaultManager(): AttachmentUploadManager {
            return AttachmentUploadManager()
        }
    }
}
