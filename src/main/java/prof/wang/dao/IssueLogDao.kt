/*
 * Room access for issue log rows and their cached original images. It also looks up the latest log
 * seq, either from the issue rows or from the log rows. Single statements handle insert, update,
 * delete and status changes, and the raw-query methods run SQL that the caller builds. insertAll
 * runs a lookup and then an update or insert for each item of a batch, all in one transaction.
 */
package prof.wang.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import prof.wang.data.IssueLogItemData
import prof.wang.data.IssueLogOriginCache
import prof.wang.data.LastIssueLogSeqData

/**
 * 问题日志表 issue_log_list 与原图缓存表 issl_origin_cache 的读写
 */
@Dao
interface IssueLogDao {
    /**
     * A plain insert uses Room's default abort strategy, so a row whose primary key already exists
     * makes the call throw; insertAll looks each item up before choosing this or an update.
     */
    @Insert
    fun insertIssueLogItem(issue: IssueLogItemData)

    @Insert
    fun insertOriginCache(issueCache: IssueLogOriginCache)

    /**
     * The stored row is matched by the entity's primary key; when none matches, nothing changes.
     */
    @Update
    fun updateIssueLogItem(item: IssueLogItemData)

    @Query("DELETE FROM issue_log_list WHERE id=? ")
    fun deleteById(id: String?)

    /** 仍在发送中（1）的日志改为发送失败（2） */
    @Query("UPDATE issue_log_list SET send_status =2 WHERE issue_id=? AND send_status=1")
    fun markUnsentAsFailed(issueId: String?)

    /**
     * Only the row with both this issue and this seq is changed, so logs of other issues that
     * share the seq stay flagged.
     */
    @Query("UPDATE issue_log_list SET data_check_flag=0 WHERE issue_id=? AND seq=? ")
    fun resetDataCheckFlag(issueId: String?, seq: Long)

    /**
     * The caller supplies the SQL and its arguments, and the result is read as one nullable value,
     * so an empty result can come back as null.
     */
    @RawQuery
    fun getLongByQuery(query: SupportSQLiteQuery): Long?

    @RawQuery
    fun getIntByQuery(query: SupportSQLiteQuery): Int

    /**
     * Descending order with LIMIT 1 gives the largest seq for the issue, or null when the issue
     * has no row.
     */
    @Query("SELECT last_issue_log_seq FROM issue_list WHERE issue_id=? ORDER BY last_issue_log_seq DESC LIMIT 1")
    fun getLastIssueLogSeqByIssueId(issueId: String?): Long?

    @Query("SELECT last_issue_log_seq FROM issue_list ORDER BY last_issue_log_seq DESC LIMIT 1")
    fun getLastIssueLogSeq(): Long?

    @Query("SELECT seq, id FROM issue_log_list  ORDER BY seq DESC LIMIT 1")
    fun getLastIssueLogSeqData(): LastIssueLogSeqData?

    @Query("SELECT seq, id FROM issue_log_list WHERE issue_id=? ORDER BY seq DESC LIMIT 1")
    fun getLastIssueLogSeqDataByIssueId(issueId: String?): LastIssueLogSeqData?

    @Query("SELECT * FROM issue_log_list WHERE issue_id=? AND read_all=0")
    fun getUnreadByIssueId(issueId: String?): List<IssueLogItemData>

    @RawQuery
    fun getAllByQuery(query: SupportSQLiteQuery): List<IssueLogItemData>

    @Query("SELECT * FROM issue_log_list WHERE issue_id=? AND id=?")
    fun findByIssueIdAndId(id: String?, issueId: String?): IssueLogItemData?

    @Query("SELECT * FROM issl_origin_cache WHERE issue_log_id=? ")
    fun findOriginByIssueLogId(issueLogId: String?): IssueLogOriginCache?

    /** 已有的日志（同一问题、同一 id）就地更新，其余插入 */
    @Transaction
    fun insertAll(issue: List<IssueLogItemData>) {
        // The whole loop runs in one transaction, so a failure on any item rolls back the items
        // written before it.
        for (item in issue) {
            if (findByIssueIdAndId(item.id, item.issueId) != null) {
                updateIssueLogItem(item)
            } else {
                insertIssueLogItem(item)
            }
        }
    }
}
