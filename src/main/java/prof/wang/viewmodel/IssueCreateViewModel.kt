/*
 * Backs an issue-creation screen: it turns activity results from image picking, camera capture,
 * member selection and file choosing into attachment uploads or a chosen assignee, then submits
 * the issue. All attachments live in one upload manager, and each method that changes it
 * re-publishes its list through uploadDatasLD so the view can redraw. bindData must run before any
 * path that uses fileHelper, since it sets that lateinit field and the parent issue. finishIssue
 * refuses to submit while uploads are still running. On success it hands the view a callback that
 * builds a local IssueItemData for the new issue.
 */
package prof.wang.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import prof.wang.account.PWAccountManager
import prof.wang.analytics.IssueEvent
import prof.wang.api.PWHttpEngine as CloudCareApiClient
import prof.wang.core.base.data.BaseData
import prof.wang.e.o.request.HttpEngine
import prof.wang.logging.Logger
import prof.wang.utils.FileUtils
import prof.wang.utils.Utils
import prof.wang.imagepicker.PickerConfig
import prof.wang.data.AttachmentFileData
import prof.wang.data.ImageData
import prof.wang.data.IssueDetailData
import prof.wang.data.IssueItemData
import prof.wang.data.IssueLevel
import prof.wang.data.IssueOriginFilter
import prof.wang.data.IssueStatus
import prof.wang.data.IssueType
import prof.wang.data.TeamMemberData
import prof.wang.data.UploadAttachmentFileData
import prof.wang.holders.UploadAttachmentHolder as AttachmentUploadEvent
import prof.wang.eventbus.ChildIssueCreatedEvent
import prof.wang.issue2.AttachmentUploadManager
import prof.wang.issue2.FileHelper

class IssueCreateViewModel : BaseViewModel() {
    /**
     * Set only in bindData, so selectItem or request code 2011 before bindData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileHelper: FileHelper
    /**
     * Sent as the issue level in finishIssue and copied into the locally built item.
     */
    var level: String = IssueLevel.DANGER.value
    var issueType: String = IssueType.TASK.value
    /**
     * Assignee picked through request code 1; its id goes into addIssue, and its id, name and
     * avatar go into the built item's account info.
     */
    var selectMember: TeamMemberData? = null
    /**
     * Single owner of every attachment task; its uploadDatas, batchId and confirmFormUids feed
     * both the list UI and the create request.
     */
    private val uploadManager = AttachmentUploadManager.createDefaultManager()

    val parentIssueLD = MutableLiveData<IssueItemData>()
    val uploadDatasLD = MutableLiveData<List<UploadAttachmentFileData>>()
    /**
     * Carries a string resource id for the failure dialog, not a count.
     */
    val dialogFailLD = MutableLiveData<Int>()
    val dialogLoadingLD = MutableLiveData<Boolean>()
    val dialogSuccessLD = MutableLiveData<IssueCreateSuccessParams>()
    val easyDialogLD = MutableLiveData<Int>()
    val mediaScanLD = MutableLiveData<Uri>()
    /**
     * Carries the list index of one attachment whose row should be redrawn.
     */
    val updateItemLD = MutableLiveData<Int>()
    val handlerNameLD = MutableLiveData<String>()
    val scrollDownLD = MutableLiveData<Boolean>()

    /**
     * A branch either adds files and falls through to the shared publish at the end, or returns on
     * its own; codes 1 and 2011 always return, so only successful 2005 and 2007 reach the last two
     * lines.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A missing intent or path list hits the elvis return, so nothing is published; an
            // empty list still falls through and re-publishes the unchanged data.
            2005 -> if (resultCode == 1004) {
                //相册选择图片
                data?.getStringArrayListExtra("extra_selected_img_path_list")?.run {
                    forEach { it ->
                        uploadManager.addUploadFile(it)
                    }

                } ?: return
            } else {
                return
            }
            2007 -> if (resultCode == Activity.RESULT_OK) {
                //相机拍照
                val imagePicker = PickerConfig.getInstance()
                //刷新相册
                mediaScanLD.value = Uri.fromFile(imagePicker.cameraFile)
                // The photo path comes from the picker singleton's cameraFile, not from the result
                // intent.
                val path = imagePicker.cameraFile.absolutePath
                uploadManager.addUploadFile(path)
            } else {
                return
            }
            1 -> {


                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result without the extra resets selectMember to null, so handlerNameLD
                    // then gets null; a member with a null name gives an empty string.
                    selectMember = data.getSerializableExtra("extra_select_member")?.let {
                        it as TeamMemberData
                    }
                    handlerNameLD.value = selectMember?.let { it.name ?: "" }
                }
                return
            }
            2011 -> {
                // This branch publishes the list itself because it returns before the shared
                // publish; it does so only when a non-empty path was resolved, and any exception
                // from path resolution is printed and leaves the list unchanged.
                if (Activity.RESULT_OK == resultCode) {
                    data?.data?.let {
                        try {
                            val imagePath: String? = fileHelper.getFilePath(it)
                            Logger.debug("1--", imagePath ?: "错误")
                            if (!imagePath.isNullOrEmpty()) {
                                uploadManager.addUploadFile(imagePath)
                                uploadDatasLD.value = uploadManager.uploadDatas
                                scrollDownLD.value = true

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return
            }
            else -> return
        }
        uploadDatasLD.value = uploadManager.uploadDatas
        scrollDownLD.value = true
    }

    fun bindData(intent: Intent, fileHelper: FileHelper) {
        this.fileHelper = fileHelper

        // Without the "issue_parent" extra, null is still posted so observers always get a value.
        val parentIssue: IssueItemData? = if (intent.hasExtra("issue_parent")) {
            val data: Parcelable? = intent.getParcelableExtra("issue_parent")
            data as IssueItemData
        } else {
            null
        }
        parentIssueLD.value = parentIssue
    }

    fun finishIssue(title: String, content: String) {
        // While any upload is running, only a notice dialog is shown and no request is sent.
        if (uploadManager.isUploading()) {
            easyDialogLD.value = R.string.pw_issue_create_attachment_not_upload_complete
            return
        }
        // Read once here, so the success callback uses the parent that was set when the issue was
        // submitted.
        val parentIssue = parentIssueLD.value
        dialogLoadingLD.value = true
        addEntry(CloudCareApiClient.INSTANCE.addIssue(level, issueType, title, content,

                selectMember?.id, parentIssue?.id, uploadManager.batchId, uploadManager.confirmFormUids)
                .executeAsync(object : HttpEngine.DataListener<BaseData> {
                    override fun onData(apiId: Int, data: BaseData) {
                        val cast = data as IssueDetailData

                        // The analytics event is tracked for every response, whatever its code;
                        // the attachment flag is true when at least one confirmed uid exists.
                        IssueEvent().apply {
                            createProblem()
                            withAttachment(!uploadManager.confirmFormUids.isEmpty())
                            trackEvent()
                        }
                        if (cast.code == 200) {
                            // Posting the child event and building the item happen only when the
                            // observer invokes successEvent, not when the response arrives.
                            dialogSuccessLD.value = IssueCreateSuccessParams(R.string.pw_issue_create_success) {
                                // Only issues whose parent has a non-empty id post
                                // ChildIssueCreatedEvent.
                                if (!parentIssue?.id.isNullOrEmpty()) EventBus.getDefault().post(ChildIssueCreatedEvent())
                                val currentAccountId = PWAccountManager.getAccountInfoFromCache()?.id
                                IssueItemData().apply {
                                    this.id = cast.issueItemData.id
                                    this.title = title
                                    this.content = content
                                    origin = IssueOriginFilter.USER.value
                                    status = IssueStatus.CREATED.value
                                    level = this@IssueCreateViewModel.level
                                    // Created, updated and local update times share this one
                                    // value.
                                    createTime = Utils.getISOTimeWithMsDateline(System.currentTimeMillis())
                                    updateTime = createTime
                                    localUpdateTime = createTime
                                    accountId = currentAccountId
                                    accountInfo = IssueItemData.AccountInfo(null).apply {
                                        // With no member selected, the id, name and avatar all
                                        // become empty strings.
                                        id = selectMember?.id ?: ""
                                        accountName = selectMember?.name ?: ""
                                        pwAvatar = selectMember?.tags?.pwAvatar ?: ""

                                    }
                                    // Serializes the account info set just above.
                                    assignedToAccountInfoString = this.accountInfo?.toJsonString()
                                }
                            }
                        } else {
                            dialogFailLD.value = R.string.pw_issue_create_fail
                        }

                    }
                }, IssueDetailData::class, -1))
    }

    /**
     * For an image, the viewer gets every image attachment as its gallery, starting at the clicked
     * path; e.g. [a.jpg, b.pdf, c.png] at position 2 shows a.jpg and c.png, opening on c.png.
     * Non-images go to fileHelper.openFile.
     */
    fun selectItem(position: Int) {
        val allData = uploadManager.uploadDatas
        val clickData: AttachmentFileData = allData[position]
        if (FileUtils.isImageFile(clickData.fileName)) {
            allData.filter {
                FileUtils.isImageFile(it.fileName)
            }.run {
                val mutableList: MutableList<ImageData> = mutableListOf()
                this.forEach {
                    val data = ImageData().apply {
                        // The file path serves as both id and thumbnail.
                        id = it.filePath
                        thumbnail = it.filePath
                    }
                    mutableList.add(data)
                }

                fileHelper.viewImages(clickData.filePath, mutableList)
            }
        } else {
            fileHelper.openFile(clickData.filePath)
        }

    }

    /**
     * Stamps every item's position with its current index while scanning, then posts the position
     * of the first item whose localUUid matches the event; e.g. uuids [x, y, z] with event y posts
     * 1.
     */
    fun updateItem(event: AttachmentUploadEvent) {
        val updateIndexList = mutableListOf<UploadAttachmentFileData>()
        uploadManager.uploadDatas.forEachIndexed { index, uploadAttachmentFileData ->
            uploadAttachmentFileData.position = index
            if (uploadAttachmentFileData.localUUid == event.attachment.localUUid) {
                updateIndexList.add(uploadAttachmentFileData)
            }
        }

        updateItemLD.value = updateIndexList[0].position
    }

    /**
     * The position indexes the manager's current list; the retry itself is keyed by localUUid.
     */
    fun reUpload(position: Int) {
        val data = uploadManager.uploadDatas
        val clickData: AttachmentFileData = data[position]
        uploadManager.reUpload(clickData.localUUid)
        uploadDatasLD.value = uploadManager.uploadDatas
    }

    /**
     * The task is removed by localUUid, then the shortened list is re-published.
     */
    fun deleteUpload(position: Int) {
        val data = uploadManager.uploadDatas
        val clickData: AttachmentFileData = data[position]
        uploadManager.removeTask(clickData.localUUid)
        uploadDatasLD.value = uploadManager.uploadDatas

    }

    /**
     * Clears all tasks from the manager without re-publishing uploadDatasLD.
     */
    fun destroyUploadData() {
        uploadManager.removeAllTask()
    }


    /**
     * Pairs the success message with a deferred builder that the view calls to get the new issue
     * item.
     */
    data class IssueCreateSuccessParams(
            @StringRes val messageRes: Int,
            val successEvent: () -> IssueItemData
    )
}
