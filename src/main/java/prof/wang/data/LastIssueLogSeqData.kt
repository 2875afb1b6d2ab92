package prof.wang.data

/**
 * 本地最新一条问题日志的 seq 与 id
 */
class LastIssueLogSeqData(var seq: Long?, var id: String?)
