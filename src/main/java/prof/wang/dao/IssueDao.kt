/*
 * Declares the Room operations on the issue_list table: a batch upsert, a lookup by issue_id,
 * caller-built raw queries, the highest act_seq, single-column updates keyed by issue_id, and
 * deletes. IssueDaoImpl provides the code behind each one.
 */
package prof.wang.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import prof.wang.data.IssueItemData

/**
 * 问题表 issue_list 的读写
 */
@Dao
interface IssueDao {
    /** 同一 issue_id 的旧行被替换 */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(issues: List<IssueItemData>)

    /**
     * Returns null when no row has that issue_id.
     */
    @Query("SELECT * FROM issue_list WHERE issue_id=?")
    fun getById(id: String?): IssueItemData?

    /** 按筛选条件拼出的查询（IssueManager.getIssueDatasByPageFromDB） */
    @RawQuery
    fun getByQuery(query: SupportSQLiteQuery): List<IssueItemData>

    /**
     * Nullable because MAX over an empty table yields NULL.
     */
    @Query("SELECT MAX(act_seq) FROM issue_list")
    fun getMaxActSeq(): Long?

    @Query("UPDATE issue_list SET read=1 WHERE issue_id=?")
    fun markRead(id: String?)

    @Query("UPDATE issue_list SET extra=? WHERE issue_id=?")
    fun updateExtra(extra: String?, id: String?)

    /**
     * Only accountId is declared non-null here; every other string argument may be null.
     */
    @Query("UPDATE issue_list SET assigned_to_account_info=?, assigned_to_account_id=? WHERE issue_id=?")
    fun updateAssignAccountInfo(accountInfo: String?, accountId: String, id: String?)

    @Query("UPDATE issue_list SET watch_info_json=? WHERE issue_id=?")
    fun updateWatchInfo(watchInfo: String?, id: String?)

    /** 讨论区已读到的日志 seq */
    @Query("UPDATE issue_list SET iss_log_chat_read_seq=? WHERE issue_id=?")
    fun updateChatReadSeq(seq: Long, id: String?)

    @Query("DELETE FROM issue_list")
    fun deleteAll()

    /** 忽略的问题从本地列表去掉 */
    @Query("DELETE FROM issue_list WHERE issue_id=?")
    fun deleteById(id: String?)
}
