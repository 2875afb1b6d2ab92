/*
 * A mutable holder for a local attachment file, in which every field starts as an empty string.
 */
package prof.wang.data

/**
 * 附件文件：本地路径、文件名与本地唯一 id
 */
open class AttachmentFileData {
    var fileName: String = ""
    var filePath: String = ""
    var localUUid: String = ""
}
