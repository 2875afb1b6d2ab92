package prof.wang.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 附件日志原图地址的缓存（issl_origin_cache 表）
 */
@Entity(tableName = "issl_origin_cache")
class IssueLogOriginCache(
    @ColumnInfo(name = "issue_log_id") var issueLogId: String?,
    @ColumnInfo(name = "origin_url") var originUrl: String?
) {
    /**
     * A value of 0 lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
