package prof.wang.data

/**
 * 上传中的附件。status：0 上传中，1 已上传，2 失败（或文件不存在），3 超过大小限制
 */
class UploadAttachmentFileData : AttachmentFileData() {
    var fileSize: Long = 0
    /** 服务端给的表单 uid（formUid），创建问题时一并确认 */
    var uuid: String = ""
    var batchId: String = ""
    var subType: String = ""
    var status: Int = 0
    /** 0 到 1 */
    var progress: Float = 0f
    var position: Int = 0
    var addTime: Long = 0
    var thumbNail: String? = null
    /** 讨论中发送的附件对应的消息 */
    var issueLogItemData: IssueLogItemData? = null
}
