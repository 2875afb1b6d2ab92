package prof.wang.data

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 某个成员在某个问题里读到的最后一条日志 seq（issue_log_read_record 表）
 */
@Entity(tableName = "issue_log_read_record", primaryKeys = ["issue_id", "account_id"])
class IssueLogLastReadSeqData(
    @ColumnInfo(name = "issue_id") var issueId: String,
    @ColumnInfo(name = "account_id") var accountId: String,
    @ColumnInfo(name = "last_read_seq") var lastReadSeq: Long
)
