/*
 * Manages the local issue database and its syncing. The database is a Room database named after
 * the account and last team id. prepare compares that key with the one the open database was built
 * for; when they differ it shuts the database down, clears the memory caches and marks the data
 * unsynced. The methods that touch the database call prepare first. fetchIssuesSync pages issues
 * from the server starting at an actSeq marker kept in SharedPreferences per key. fetchIssueAsync
 * and mergeIssues run it on a background task under fetchLock. Local reads build raw SQL with
 * bound arguments. Log history is paged in 50s, source lists are replaced as a whole, and results
 * come back through AsyncLambdaTask callbacks.
 */
package prof.wang.issue

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import com.wangjiao.prof.wang.R
import prof.wang.AppConfig
import prof.wang.PWApplication
import prof.wang.account.PWAccountManager
import prof.wang.api.PWHttpEngine
import prof.wang.core.base.data.BaseData
import prof.wang.data.IssueItemData
import prof.wang.data.IssueLevel
import prof.wang.data.IssueOriginFilter
import prof.wang.data.IssueType
import prof.wang.data.IssueListData
import prof.wang.data.IssueLogItemData
import prof.wang.data.IssueLogLastReadSeqListData
import prof.wang.data.IssueLogListData
import prof.wang.data.IssueLogOriginCache
import prof.wang.data.IssueOrderType
import prof.wang.data.IssueSourceItemData
import prof.wang.data.IssueViewType
import prof.wang.data.MultiMergeData
import prof.wang.database.IssueDataBase
import prof.wang.e.o.request.HttpEngine
import prof.wang.e.o.request.StateCallback
import prof.wang.storage.BaseRoomManager
import prof.wang.sync.SyncState
import prof.wang.util.AsyncLambdaTask
import kotlin.reflect.KClass

/**
 * 问题数据的本地库（每个账号、每个团队一个库）与它和服务端的同步：
 * 问题列表按 actSeq 增量拉取后写入本地，列表、搜索、统计都从本地按条件查询；
 * 问题日志（讨论区）按页拉取并缓存，用 data_check_flag 标出还没拉取的更早记录；
 * 问题来源整表同步。
 */
object IssueManager : BaseRoomManager<IssueDataBase>() {
    /** 拉取问题列表的每页条数 */
    private const val FETCH_PAGE_SIZE = 100
    /** 本地列表每页条数 */
    const val LIST_PAGE_SIZE = 20
    /** 讨论区每页日志条数 */
    const val LOG_PAGE_SIZE = 50
    /** 问题来源每页条数 */
    const val SOURCE_PAGE_SIZE = 20

    /**
     * SharedPreferences file and key prefix. The full key appends the current account_team key, so
     * each team keeps its own marker.
     */
    private const val PREF_NAME = "pw_issue_sync"
    private const val KEY_FETCH_MARKER = "fetch_marker_"

    /** 当前打开的库属于哪个账号与团队 */
    @Volatile
    private var databaseKey: String? = null

    /**
     * Serialises the background fetches from fetchIssueAsync and mergeIssues, so two of them never
     * page through the server and move the marker at the same time.
     */
    private val fetchLock = Object()
    /**
     * Memory caches, each guarded by synchronizing on the map itself. prepare empties both when
     * the account or team changes.
     */
    private val downloadUrlCache = HashMap<String, String>()
    private val attachmentCache = HashMap<String, IssueLogListData>()

    private val context: Context
        get() = PWApplication.getInstance()

    /**
     * For example, account "a" in team "t" gives "a_t". That key names the database file
     * ("a_t_issue") and the marker preference.
     */
    private fun currentKey(): String =
        AppConfig.getAccountName(context) + "_" + AppConfig.getLastTeamId(context)

    /**
     * Records the key the opened database belongs to, so prepare can tell when it no longer
     * matches.
     */
    override fun createDatabase(): IssueDataBase {
        val key = currentKey()
        databaseKey = key
        // 版本 1 的库直接重建；讨论区在主线程读本地日志
        return Room.databaseBuilder(context, IssueDataBase::class.java, key + "_issue")
            .fallbackToDestructiveMigrationFrom(1)
            .allowMainThreadQueries()
            .build()
    }

    private val db: IssueDataBase
        get() = database

    /** 账号或团队换过后，关掉旧库，下次读写打开当前团队的库 */
    @Synchronized
    fun prepare() {
        // Nothing happens before a database has been opened (databaseKey is null) or while the key
        // is unchanged.
        val key = currentKey()
        if (databaseKey != null && databaseKey != key) {
            shutDown()
            databaseKey = null
            synchronized(downloadUrlCache) { downloadUrlCache.clear() }
            synchronized(attachmentCache) { attachmentCache.clear() }
            // The new team's issues have not been fetched yet, so the next fetchIssueAsync must
            // not be skipped.
            SyncState.setSynced(false)
        }
    }

    override fun shutDown() {
        super.shutDown()
        // Also cleared here, so after a shutDown the next prepare does nothing until
        // createDatabase sets the key again.
        databaseKey = null
    }

    // ---------------------------------------------------------------- 问题

    private fun prefs() = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /** 增量拉取的位置：已拉到的最大 actSeq */
    private fun getFetchMarker(): Long = prefs().getLong(KEY_FETCH_MARKER + currentKey(), 0L)

    private fun setFetchMarker(marker: Long) {
        prefs().edit().putLong(KEY_FETCH_MARKER + currentKey(), marker).apply()
    }

    /** 把拉取位置与本地库对齐：库里已有更大的 actSeq 时以库为准，库被清空时从头拉取 */
    fun persistLastFetchMarker() {
        prepare()
        // If the database holds actSeq up to 500 while the stored marker is 300, the marker
        // becomes 500. An emptied database gives 0, and the next fetch starts from the beginning.
        val max = db.issueDao().getMaxActSeq() ?: 0L
        if (max != getFetchMarker()) {
            setFetchMarker(max)
        }
    }

    /**
     * 在当前线程把服务端新增或变化的问题拉到本地（按 actSeq 递增分页，直到最后一页）。
     * 返回最后一次请求的结果。
     */
    fun fetchIssuesSync(): BaseData {
        prepare()
        // Aligning first means a cleared or rebuilt database is refilled from the start.
        persistLastFetchMarker()
        var marker = getFetchMarker()
        while (true) {
            val data = PWHttpEngine.INSTANCE.getIssues(marker, FETCH_PAGE_SIZE, null, null)
                .executeSync(IssueListData::class, null)
            // A failed page ends the loop with that result. Pages saved before it stay saved, and
            // the synced flag is left as it was.
            if (data.code != 200) {
                return data
            }
            val issues = data.datas
            if (issues.isNotEmpty()) {
                saveIssues(issues)
                // The marker moves to the largest actSeq in the page and never moves back. It is
                // saved after each page, so an interrupted fetch resumes after the last saved
                // page.
                marker = issues.maxOf { it.actSeq }.coerceAtLeast(marker)
                setFetchMarker(marker)
            }
            // A short page (for example 37 of 100) means nothing newer is left. Only this exit
            // sets the synced flag.
            if (issues.size < FETCH_PAGE_SIZE) {
                SyncState.setSynced(true)
                return data
            }
        }
    }

    /** 写入拉到的问题；本地的已读与讨论区状态保留 */
    private fun saveIssues(issues: List<IssueItemData>) {
        val dao = db.issueDao()
        for (issue in issues) {
            // New issues have no local row and are inserted as received. For an existing row, its
            // chat read position, last @ seq and provider fields are copied onto the incoming
            // issue, because insertOrReplace writes the whole row.
            val local = dao.getById(issue.id) ?: continue
            issue.issueLogChatReadSeq = local.issueLogChatReadSeq
            issue.issueLogLastAtSeq = local.issueLogLastAtSeq
            issue.providerType = local.providerType
            issue.providerName = local.providerName
            // Keeps the larger lastIssueLogSeq, so a newer log already stored locally is not
            // rolled back by the server's value.
            if (issue.lastIssueLogSeq < local.lastIssueLogSeq) {
                issue.lastIssueLogSeq = local.lastIssueLogSeq
            }
        }
        dao.insertOrReplace(issues)
    }

    /**
     * 后台拉取问题，完成后在主线程回调结果。force 为 false 且已同步时不请求，直接回调成功。
     */
    fun fetchIssueAsync(force: Boolean, callback: ((BaseData) -> Unit)? = null): StateCallback? {
        // When skipped, the callback runs at once on the caller's thread, and null is returned
        // instead of a StateCallback.
        if (!force && SyncState.isSynced()) {
            callback?.invoke(okResult())
            return null
        }
        return AsyncLambdaTask<BaseData>({
            // Under fetchLock, so it cannot overlap with mergeIssues.
            synchronized(fetchLock) {
                fetchIssuesSync()
            }
        }, { result -> if (result != null) callback?.invoke(result) }, false).execute2()
    }

    /** 从服务端刷新问题列表（force 为 false 且已同步时不请求），完成后回调 */
    fun refreshIssues(force: Boolean = false, callback: (BaseData) -> Unit): StateCallback? =
        fetchIssueAsync(force, callback)

    /** 拉取服务端的新问题并写入本地，然后回调合并结果 */
    fun mergeIssues(callback: (MultiMergeData) -> Unit): StateCallback? {
        return AsyncLambdaTask<MultiMergeData>({
            synchronized(fetchLock) {
                prepare()
                // mergedCount is the change in row count; 120 rows before and 125 after gives 5.
                // Issues that were only updated add nothing.
                val countBefore = countIssues()
                val result = fetchIssuesSync()
                MultiMergeData(result.code, result.errorMsg).apply { mergedCount = countIssues() - countBefore }
            }
        }, { result -> if (result != null) callback(result) }, false).execute2()
    }

    /**
     * Row count of issue_list, run as a raw query through the log DAO's integer query method.
     */
    private fun countIssues(): Int =
        db.issueLogDao().getIntByQuery(SimpleSQLiteQuery("SELECT COUNT(*) FROM issue_list"))

    /**
     * A parsed success result built from an empty JSON object with code 200, returned when no
     * request is made.
     */
    private fun okResult(): BaseData {
        val result = prof.wang.core.base.data.SimpleReturnData(
            prof.wang.core.base.data.ReturnResult("{}".toByteArray(), 200))
        result.parse()
        return result
    }

    /**
     * 从本地库查询一页问题。
     * @param seq 上一页最后一条的 seq（按创建时间）或 actSeq（按更新时间），-1 为第一页
     * @param type 问题类型，空为全部
     * @param viewType 全部、与我相关（创建、处理或关注）、或按类别
     * @param level 等级，ALL 为全部
     * @param origin 来源（origin 字段），空为全部
     * @param alertHubName 告警来源名（alertHubOrigin），空为全部
     * @param source 问题来源 id（issueSourceId），空为全部
     * @param assignAccountId 处理人 id，空为全部
     * @param search 标题或内容中的关键字
     * @param all 为 true 时不分页
     */
    fun getIssueDatasByPageFromDB(
        seq: Long, type: String?, viewType: IssueViewType, orderType: IssueOrderType,
        level: IssueLevel?, origin: String?, alertHubName: String?, source: String?,
        assignAccountId: String?, search: String? = null, all: Boolean = false
    ): List<IssueItemData> {
        prepare()
        // Conditions and their bound values are collected in step and joined with AND. Filter
        // values go in as bound arguments; only column names and the page size are written into
        // the SQL text.
        val where = ArrayList<String>()
        val args = ArrayList<Any>()
        if (!type.isNullOrEmpty()) {
            where.add("type=?"); args.add(type)
        }
        // A view filter can add a second type condition, and both must then hold together with any
        // type argument.
        when (viewType) {
            IssueViewType.MINE -> {
                val me = PWAccountManager.getAccountInfoFromCache()?.id ?: ""
                where.add("(account_id=? OR assigned_to_account_id=? OR watch_info_json LIKE ?)")
                args.add(me); args.add(me); args.add("%\"$me\"%")
            }
            // 告警即 alarm 类问题，诊断即定时任务（crontab）发起的问题
            IssueViewType.ALERT -> {
                where.add("type=?"); args.add(IssueType.ALARM.value)
            }
            IssueViewType.DIAGNOSE -> {
                where.add("origin=?"); args.add(IssueOriginFilter.CRONTAB.value)
            }
            IssueViewType.TASK, IssueViewType.REPORT -> {
                where.add("type=?"); args.add(viewType.value)
            }
            else -> {
            }
        }
        if (level != null && level != IssueLevel.ALL) {
            where.add("level=?"); args.add(level.value)
        }
        if (!origin.isNullOrEmpty()) {
            where.add("origin=?"); args.add(origin)
        }
        if (!alertHubName.isNullOrEmpty()) {
            where.add("alert_hub_origin=?"); args.add(alertHubName)
        }
        if (!source.isNullOrEmpty()) {
            where.add("issue_source_id=?"); args.add(source)
        }
        if (!assignAccountId.isNullOrEmpty()) {
            where.add("assigned_to_account_id=?"); args.add(assignAccountId)
        }
        if (!search.isNullOrEmpty()) {
            where.add("(title LIKE ? OR content LIKE ? OR render_text LIKE ?)")
            val like = "%$search%"
            args.add(like); args.add(like); args.add(like)
        }
        // Keyset paging: pass the last row's act_seq or seq, and the next page takes rows strictly
        // below it. With seq 900, the next page is up to 20 rows below 900, newest first.
        val orderColumn = if (orderType == IssueOrderType.UPDATE_TIME) "act_seq" else "seq"
        if (seq >= 0) {
            where.add("$orderColumn<?"); args.add(seq)
        }
        val sql = StringBuilder("SELECT * FROM issue_list")
        if (where.isNotEmpty()) sql.append(" WHERE ").append(where.joinToString(" AND "))
        sql.append(" ORDER BY ").append(orderColumn).append(" DESC")
        // With all set, the query has no LIMIT and returns every match.
        if (!all) {
            sql.append(" LIMIT ").append(LIST_PAGE_SIZE)
        }
        return db.issueDao().getByQuery(SimpleSQLiteQuery(sql.toString(), args.toTypedArray()))
    }

    fun getIssueDataById(id: String?): IssueItemData? {
        prepare()
        return db.issueDao().getById(id)
    }

    /** 按 issueSourceId 给问题填上来源的类型与名称 */
    fun attachSources(issues: List<IssueItemData>, sources: List<IssueSourceItemData>) {
        // Issues whose issueSourceId has no matching source keep their current provider fields.
        val byId = sources.associateBy { it.id }
        for (issue in issues) {
            val source = byId[issue.issueSourceId] ?: continue
            issue.providerType = source.provider
            issue.providerName = source.name
        }
    }

    /** 标为已读 */
    fun readIssue(id: String?) {
        prepare()
        db.issueDao().markRead(id)
    }

    /** 忽略的问题不再留在本地列表 */
    fun deleteIssue(id: String?) {
        prepare()
        db.issueDao().deleteById(id)
    }

    fun addExtraData(id: String?, extraJson: String?) {
        prepare()
        db.issueDao().updateExtra(extraJson, id)
    }

    fun updateAssignAccountInfo(id: String, accountInfo: String?, assignedAccountId: String) {
        prepare()
        db.issueDao().updateAssignAccountInfo(accountInfo, assignedAccountId, id)
    }

    fun updateWatchInfo(id: String?, watchInfoJson: String?) {
        prepare()
        db.issueDao().updateWatchInfo(watchInfoJson, id)
    }

    // ---------------------------------------------------------------- 问题日志

    /**
     * 本地的讨论区日志，最多一页。
     * @param before 不为 null 时取 seq 小于它的（更早的）一页
     * @param after before 为 null 时取 seq 大于它的最新一页
     * @param order "ASC"（默认，旧的在前）或 "DESC"
     */
    fun getChatIssueLogDatas(issueId: String, before: Long?, after: Long, order: String = "ASC"): List<IssueLogItemData> {
        prepare()
        val args = ArrayList<Any>()
        args.add(issueId)
        // With before, an older page is read. Otherwise the newer rows are read, together with
        // rows whose seq is null.
        val range = if (before != null) {
            args.add(before); "seq<?"
        } else {
            args.add(after); "(seq>? OR seq IS NULL)"
        }
        // Takes the page nearest the boundary (DESC, LIMIT 50) and reverses it for ASC; with
        // before 300 and no gaps, this returns seq 250 to 299, oldest first. SQLite sorts NULL
        // lowest, so null-seq rows come last in the DESC order.
        val sql = "SELECT * FROM issue_log_list WHERE issue_id=? AND $range ORDER BY seq DESC LIMIT $LOG_PAGE_SIZE"
        val page = db.issueLogDao().getAllByQuery(SimpleSQLiteQuery(sql, args.toTypedArray()))
        return if (order.equals("DESC", true)) page else page.reversed()
    }

    /** 本地新建（发送中或失败）的日志，或发送成功后换成服务端 id 的日志 */
    fun insertChatIssueLogData(item: IssueLogItemData, replaceLocal: Boolean = false) {
        prepare()
        val dao = db.issueLogDao()
        // When a server id replaces a local temp id, the temp row is deleted first so the message
        // is not listed twice. For example, temp "t1" becoming "srv9" removes "t1" and inserts
        // "srv9".
        if (replaceLocal && item.localTempUniqueId.isNotEmpty() && item.localTempUniqueId != item.id) {
            dao.deleteById(item.localTempUniqueId)
        }
        // A log without an id is stored under its temp id, which is the id that replaceLocal later
        // deletes.
        if (item.id.isNullOrEmpty()) {
            item.id = item.localTempUniqueId
        }
        dao.insertAll(listOf(item))
    }

    fun updateIssueLog(item: IssueLogItemData, replaceLocal: Boolean = false) {
        insertChatIssueLogData(item, replaceLocal)
    }

    fun setIssueLogItemData(item: IssueLogItemData, replaceLocal: Boolean = false) {
        insertChatIssueLogData(item, replaceLocal)
    }

    /** 仍标着发送中的日志改为发送失败（进入讨论区时调用） */
    fun setSendingDataFailInDataDB(issueId: String) {
        prepare()
        db.issueLogDao().markUnsentAsFailed(issueId)
    }

    /** 本地日志是否已拉到问题的最后一条 */
    fun checkIssueLastStatus(issueId: String): Boolean {
        prepare()
        val dao = db.issueLogDao()
        // No local log means not complete. A missing value from getLastIssueLogSeqByIssueId counts
        // as 0.
        val local = dao.getLastIssueLogSeqDataByIssueId(issueId)?.seq ?: return false
        val last = dao.getLastIssueLogSeqByIssueId(issueId) ?: 0L
        return local >= last
    }

    /**
     * seq 小于 before 的一页本地日志里，标着"更早的还没拉取"的那条的 seq；没有时为 0。
     */
    fun getLastDataCheckSeqInOnePage(issueId: String, before: Long = Long.MAX_VALUE): Long {
        prepare()
        // The inner query takes the 50 newest rows below before, and the outer query keeps the
        // largest flagged seq. MAX over no rows is NULL, which is returned as 0. With the default
        // before, this looks at the newest page.
        val sql = "SELECT MAX(seq) FROM (SELECT seq, data_check_flag FROM issue_log_list WHERE issue_id=? " +
            "AND seq<? ORDER BY seq DESC LIMIT $LOG_PAGE_SIZE) WHERE data_check_flag=1"
        return db.issueLogDao().getLongByQuery(SimpleSQLiteQuery(sql, arrayOf<Any>(issueId, before))) ?: 0L
    }

    /**
     * 从服务端拉取 seq 小于 before 的一页日志（before 为 null 时拉最新一页）写入本地，完成后在主线程回调。
     * 拉满一页时，最早那条标上 data_check_flag，表示更早的还没拉取。
     */
    fun fetchHistory(issueId: String, before: Long?, callback: (BaseData) -> Unit): StateCallback {
        return AsyncLambdaTask<BaseData>({
            prepare()
            val data = PWHttpEngine.INSTANCE.getCalendarIssueLogList(LOG_PAGE_SIZE, issueId, before, "desc")
                .executeSync(IssueLogListData::class, null)
            if (data.code == 200) {
                val logs = data.datas
                for (log in logs) {
                    log.issueId = issueId
                    // readAll comes from the server's @ status: true when no @ account is left
                    // unread.
                    log.readAll = log.atStatus.unreadAccounts.isEmpty()
                }
                // Only a full page of 50 gets a flag. The oldest log carries it; a null seq is
                // treated as largest, so it is never chosen while any log has a seq.
                if (logs.size == LOG_PAGE_SIZE) {
                    val oldest = logs.minByOrNull { it.seq ?: Long.MAX_VALUE }
                    oldest?.dataCheckFlag = true
                }
                // The insert and the flag reset share one transaction, so readers see both or
                // neither. With before null (the newest page), no reset is done.
                db.runInTransaction {
                    db.issueLogDao().insertAll(logs)
                    if (before != null) {
                        db.issueLogDao().resetDataCheckFlag(issueId, before)
                    }
                }
            }
            data
        }, { result -> if (result != null) callback(result) }, false).execute2()
    }

    /** 拉取问题里各成员读到的位置，存进 issue_log_read_record */
    fun fetchIssueLogLastReadSeqInIssue(issueId: String): StateCallback {
        // The database write is handed to a background task instead of running in onData. Failed
        // or empty answers leave the read records untouched.
        return PWHttpEngine.INSTANCE.getIssueDetailWithReadSeq(issueId).executeAsync(
            object : HttpEngine.DataListener<IssueLogLastReadSeqListData> {
                override fun onData(id: Int, data: IssueLogLastReadSeqListData) {
                    if (data.code == 200 && data.datas.isNotEmpty()) {
                        AsyncLambdaTask<Unit>({
                            prepare()
                            db.issueLogReadRecordDao().cacheLastReqsDatas(data.datas)
                        }, null, false).execute2()
                    }
                }
            }, IssueLogLastReadSeqListData::class as KClass<IssueLogLastReadSeqListData>, -1)
    }

    /** 讨论区是否已读到本地最后一条日志 */
    fun getIssueLogReadStatus(issueId: String): Boolean {
        prepare()
        // A missing issue, or an issue with no local logs, counts as read, so nothing is shown as
        // unread.
        val issue = db.issueDao().getById(issueId) ?: return true
        val last = db.issueLogDao().getLastIssueLogSeqDataByIssueId(issueId)?.seq ?: return true
        return issue.issueLogChatReadSeq >= last
    }

    /** 讨论区读到本地最后一条日志 */
    fun readIssueLog(issueId: String) {
        prepare()
        // Does nothing when the issue has no local logs.
        val last = db.issueLogDao().getLastIssueLogSeqDataByIssueId(issueId)?.seq ?: return
        db.issueDao().updateChatReadSeq(last, issueId)
    }

    /** 带 @ 且还有人未读的日志 */
    fun filterRemindDatas(list: List<IssueLogItemData>): List<IssueLogItemData> =
        list.filter { !it.readAll && it.atStatus.unreadAccounts.isNotEmpty() }

    /**
     * 按已读记录更新这些 @ 日志的未读成员；有变化的写回本地并返回 true。
     */
    fun getUnReadRemindIssueLog(list: List<IssueLogItemData>): Boolean {
        prepare()
        val readDao = db.issueLogReadRecordDao()
        var changed = false
        for (item in list) {
            // Logs without a seq cannot be compared with read positions and are skipped.
            val seq = item.seq ?: continue
            val unread = item.atStatus.unreadAccounts
            // An unread account moves to read when the read-record table returns a match for it at
            // this log's seq in this issue.
            val nowRead = unread.filter { readDao.reMatchUnReadAccountIdStatus(it, seq, item.issueId).isNotEmpty() }
            if (nowRead.isEmpty()) continue
            // Unread [a, b] and read [c] with a match for a gives read [c, a], unread [b] and
            // readAll false. The status JSON is rebuilt and the row is updated.
            val read = item.atStatus.readAccounts + nowRead
            val stillUnread = unread - nowRead.toSet()
            item.atStatusString = org.json.JSONObject()
                .put("readAccounts", org.json.JSONArray(read))
                .put("unreadAccounts", org.json.JSONArray(stillUnread))
                .toString()
            item.readAll = stillUnread.isEmpty()
            db.issueLogDao().updateIssueLogItem(item)
            changed = true
        }
        return changed
    }

    /** 问题的附件日志（内存缓存） */
    fun getAttachment(issueId: String?): IssueLogListData? =
        synchronized(attachmentCache) { attachmentCache[issueId ?: ""] }

    fun addAttachment(issueId: String?, data: IssueLogListData?) {
        synchronized(attachmentCache) {
            // Null data drops the entry. A null issueId maps to the same key here and in
            // getAttachment.
            if (data == null) attachmentCache.remove(issueId ?: "") else attachmentCache[issueId ?: ""] = data
        }
    }

    /** 附件的原图地址（本地缓存） */
    fun getCachedDownloadUrl(issueLogId: String): String? {
        // Checks memory first. On a miss, the stored origin row is read from the database.
        synchronized(downloadUrlCache) { downloadUrlCache[issueLogId] }?.let { return it }
        prepare()
        return db.issueLogDao().findOriginByIssueLogId(issueLogId)?.originUrl
    }

    fun saveDownloadUrl(issueLogId: String, url: String) {
        // Written to both memory and the database, so getCachedDownloadUrl still finds it after
        // prepare clears the memory map, as long as the same database is open.
        synchronized(downloadUrlCache) { downloadUrlCache[issueLogId] = url }
        prepare()
        db.issueLogDao().insertOriginCache(IssueLogOriginCache(issueLogId, url))
    }

    // ---------------------------------------------------------------- 问题来源

    /**
     * 本地的问题来源（顶层）。page 从 1 开始；page 或 size 小于 1 时返回全部。
     */
    fun getIssueSourceDatas(page: Int, size: Int = SOURCE_PAGE_SIZE): List<IssueSourceItemData> {
        prepare()
        val dao = db.issueSourceDao()
        // Page 3 with size 20 reads 20 rows from offset 40. Page 0 or size -1 returns every root
        // item.
        if (page < 1 || size < 1) {
            return dao.getRootItems()
        }
        return dao.getItemsPage((page - 1) * size, size)
    }

    /** 从服务端拉取全部问题来源替换本地的，完成后回调 */
    fun syncIssueSources(callback: (MultiMergeData) -> Unit): StateCallback {
        return AsyncLambdaTask<MultiMergeData>({
            prepare()
            val remote = ArrayList<IssueSourceItemData>()
            var page = 1
            var result = MultiMergeData()
            while (true) {
                val data = PWHttpEngine.INSTANCE.getIssueSource(page)
                    .executeSync(IssueSourceListData::class, null)
                if (data.code != 200) {
                    // A failure keeps the error code and message and leaves local sources
                    // untouched, even if earlier pages arrived.
                    result = MultiMergeData(data.code, data.errorMsg)
                    break
                }
                remote.addAll(data.datas)
                // Pages start at 1. A page with fewer than 100 items ends the loop; this threshold
                // does not use SOURCE_PAGE_SIZE.
                if (data.datas.size < 100) break
                page++
            }
            if (result.code == 200) {
                // Local sources are read in full (page -1) to find the ones the server no longer
                // has.
                val local = getIssueSourceDatas(-1, -1)
                result = replaceIssueSources(local, remote)
            }
            result
        }, { result -> if (result != null) callback(result) }, false).execute2()
    }

    /** 以 remote 为准合并：remote 里没有的本地来源删除，其余写入 */
    private fun replaceIssueSources(local: List<IssueSourceItemData>, remote: List<IssueSourceItemData>): MultiMergeData {
        prepare()
        // Local A, B, C with remote B, C, D deletes A and writes B, C, D, giving mergedCount 3 and
        // deletedCount 1. The delete and the insert share one transaction.
        val remoteIds = remote.map { it.id }.toSet()
        val removed = local.map { it.id }.filter { it !in remoteIds }
        db.runInTransaction {
            db.issueSourceDao().deleteByIds(removed)
            db.issueSourceDao().insertItems(remote)
        }
        return MultiMergeData().apply {
            mergedCount = remote.size
            deletedCount = removed.size
        }
    }

    /** 来源类型的图标（如 aliyun、qcloud、aws），未知类型用默认图标 */
    fun getIssueSourceId(context: Context, provider: String?): Int {
        if (!provider.isNullOrEmpty()) {
            // "qcloud" looks up pw_issue_source_qcloud, and "Foo.Bar" looks up
            // pw_issue_source_foo_bar. getIdentifier returns 0 when the drawable does not exist,
            // and then the default icon is used.
            val name = "pw_issue_source_" + provider.lowercase().replace('.', '_')
            val id = context.resources.getIdentifier(name, "drawable", context.packageName)
            if (id != 0) return id
        }
        return R.drawable.pw_issue_source_default
    }

    /** /issue_source/list 的结果 */
    class IssueSourceListData(returnResult: prof.wang.core.base.data.ReturnResult) :
        prof.wang.data.BaseIssueListJsonData<IssueSourceItemData>(returnResult) {
        /**
         * Each item of the list JSON becomes one IssueSourceItemData.
         */
        override fun getItemData(json: org.json.JSONObject): IssueSourceItemData = IssueSourceItemData(json)
    }
}
