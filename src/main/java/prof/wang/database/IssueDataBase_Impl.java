package prof.wang.database;

import androidx.room.l;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import prof.wang.dao.IssueDao;
import prof.wang.dao.IssueDaoImpl;
import prof.wang.dao.IssueLogDao;
import prof.wang.dao.IssueLogDaoImpl;
import prof.wang.dao.IssueLogReadRecordDao;
import prof.wang.dao.IssueLogReadRecordDao2;
import prof.wang.dao.IssueLogReadRecordDaoImpl;
import prof.wang.dao.IssueSourceDaoImpl;

/**
 * Creates five tables and checks them against the expected schema on open. Each DAO is built
 * lazily, at most once per database instance.
 */
public final class IssueDataBase_Impl extends IssueDataBase {
    /**
     * Volatile is what makes the double-checked creation below correct. A thread that sees a
     * non-null value also sees the fully constructed DAO.
     */
    private volatile IssueDao issueDao;

    private volatile IssueLogDao issueLogDao;

    /**
     * Holds an IssueLogReadRecordDao2 built as IssueSourceDaoImpl. It is returned by
     * issueLogReadRecordDao(), not by issueSourceDao().
     */
    private volatile IssueLogReadRecordDao2 issueSourceDao;

    private volatile IssueLogReadRecordDao issueLogReadRecordDao;

    @Override
    protected b.o.a.c_2 a(androidx.room.a_2 configuration) {
        final l _openCallback = new l(configuration, new l.a_2(2) {

            @Override
            public void a(b.o.a.b_2 db) {
                // Here issue_id is the sole primary key. IF NOT EXISTS leaves an existing table
                // and its rows untouched. The column list must stay identical to the 46 entries
                // checked in g().
                db.b("CREATE TABLE IF NOT EXISTS `issue_list` (`issue_id` TEXT NOT NULL, `issue_source_id` TEXT, "
                        + "`level` TEXT, `title` TEXT, `content` TEXT, `update_time` TEXT, `local_update_time` TEXT,"
                        + " `create_time` TEXT, `need_attention` INTEGER NOT NULL, `type` TEXT, `status` TEXT, "
                        + "`act_seq` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `last_issue_log_seq` INTEGER NOT NULL, "
                        + "`last_issue_log_create_time` TEXT, `read` INTEGER NOT NULL, `iss_log_chat_read_seq` INTEGER "
                        + "NOT NULL, `iss_log_last_at_seq` INTEGER NOT NULL, `subtype` TEXT, `render_text` TEXT, "
                        + "`provider_type` TEXT, `provider_name` TEXT, `origin` TEXT, `origin_exec_mode` TEXT, "
                        + "`alert_hub_origin` TEXT NOT NULL, `extra` TEXT, `reference` TEXT, `attachment` TEXT, "
                        + "`key_points` TEXT, `account_id` TEXT, `team_id` TEXT, `check_type` TEXT, `origin_search`"
                        + " TEXT, `asset_id` TEXT, `it_asset_ref_origin` TEXT, `tags` TEXT, `origin_json_string` TEXT"
                        + ", `latest_log` TEXT, `account_info` TEXT, `status_change_account_info` TEXT, "
                        + "`assigned_to_account_info` TEXT, `assigned_to_account_id` TEXT NOT NULL, "
                        + "`assign_account_info` TEXT, `watch_info_json` TEXT, `timestamp` TEXT, `groupTitle` TEXT, PRIMARY KEY(`issue_id`))");
                // Rows are keyed by `id` alone, so many log rows can share one issue_id.
                db.b("CREATE TABLE IF NOT EXISTS `issue_log_list` (`data_check_flag` INTEGER NOT NULL, "
                        + "`type` TEXT, `sub_type` TEXT, `content` TEXT, `updateTime` TEXT, `send_status` INTEGER NOT NULL, "
                        + "`issue_id` TEXT NOT NULL, `id` TEXT NOT NULL, `seq` INTEGER, `origin` TEXT, `origin_info_json` TEXT,"
                        + " `meta_json` TEXT, `external_download_url` TEXT, `original_download_url` TEXT, "
                        + "`account_info` TEXT, `assigned_to_account_info` TEXT, `at_info_json` TEXT, "
                        + "`child_issue` TEXT, `at_status` TEXT, `read_all` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.b("CREATE TABLE IF NOT EXISTS `issue_source` (`create_time` TEXT, `account_id` TEXT, `id` TEXT NOT NULL, `name` TEXT, `update_time` TEXT, `scan_check_end_time` TEXT, `scan_check_start_time` TEXT, "
                        + "`scan_check_status` TEXT, `provider` TEXT, `akId` TEXT, `scan_check_in_queue_time` TEXT, "
                        + "`is_virtual` INTEGER NOT NULL, `parent_id` TEXT, `option_json` TEXT, PRIMARY KEY(`id`))");
                // The composite key allows one row per (issue_id, account_id) pair. A plain insert
                // of an existing pair violates the key.
                db.b("CREATE TABLE IF NOT EXISTS `issue_log_read_record` (`issue_id` TEXT NOT NULL, `account_id` TEXT NOT NULL, `last_read_seq` INTEGER NOT NULL, PRIMARY KEY(`issue_id`, `account_id`))");
                // This is the only table with a generated integer key. With AUTOINCREMENT, SQLite
                // never reuses an id, even after the highest row is deleted.
                db.b("CREATE TABLE IF NOT EXISTS `issl_origin_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `issue_log_id` TEXT, `origin_url` TEXT)");
                // INSERT OR REPLACE on a fixed id keeps this table at a single row. Re-running the
                // statement overwrites that row instead of adding one.
                db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '52cc1e2935f2ab9d5a1e2034c36188c1')");
            }

            @Override
            public void b(b.o.a.b_2 db) {
                // No foreign keys are declared between these tables, so the drop order does not
                // matter. room_master_table is not dropped here.
                db.b("DROP TABLE IF EXISTS `issue_list`");
                db.b("DROP TABLE IF EXISTS `issue_log_list`");
                db.b("DROP TABLE IF EXISTS `issue_source`");
                db.b("DROP TABLE IF EXISTS `issue_log_read_record`");
                db.b("DROP TABLE IF EXISTS `issl_origin_cache`");
                // When h is null, the loop is skipped and only the drops above take effect.
                if (h != null) {
                    int _size = h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        h.get(_i).b(db);
                    }
                }
            }

            @Override
            protected void c(b.o.a.b_2 db) {
                if (h != null) {
                    int _size = h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        h.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(b.o.a.b_2 db) {
                // The field is set before a(db) and the loop run, so both see this handle as
                // already stored.
                IssueDataBase_Impl.this.a = db;
                IssueDataBase_Impl.this.a(db);
                if (h != null) {
                    int _size = h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        h.get(_i).c(db);
                    }
                }
            }

            @Override
            public void e(b.o.a.b_2 db) {
            }

            @Override
            public void f(b.o.a.b_2 db) {
                androidx.room.t.c_2.a(db);
            }

            // Compares every table on disk with the expected schema.
            @Override
            protected l.b_2 g(b.o.a.b_2 db) {
                // The capacity equals the column count. For 46, HashMap rounds the table to 64
                // with a resize threshold of 48, so all 46 entries fit without a resize.
                final HashMap<String, androidx.room.t.e_2.a_2> _columnsIssueList = new HashMap<String, androidx.room.t.e_2.a_2>(46);
                // The boolean follows NOT NULL in the CREATE statement. The 1 marks issue_id as
                // the only primary key column; every other column has 0.
                _columnsIssueList.put("issue_id", new androidx.room.t.e_2.a_2("issue_id", "TEXT", true, 1, null, 1));
                _columnsIssueList.put("issue_source_id", new androidx.room.t.e_2.a_2("issue_source_id", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("level", new androidx.room.t.e_2.a_2("level", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("title", new androidx.room.t.e_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("content", new androidx.room.t.e_2.a_2("content", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("update_time", new androidx.room.t.e_2.a_2("update_time", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("local_update_time", new androidx.room.t.e_2.a_2("local_update_time", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("create_time", new androidx.room.t.e_2.a_2("create_time", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("need_attention", new androidx.room.t.e_2.a_2("need_attention", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("type", new androidx.room.t.e_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("status", new androidx.room.t.e_2.a_2("status", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("act_seq", new androidx.room.t.e_2.a_2("act_seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("seq", new androidx.room.t.e_2.a_2("seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("last_issue_log_seq", new androidx.room.t.e_2.a_2("last_issue_log_seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("last_issue_log_create_time", new androidx.room.t.e_2.a_2("last_issue_log_create_time", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("read", new androidx.room.t.e_2.a_2("read", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("iss_log_chat_read_seq", new androidx.room.t.e_2.a_2("iss_log_chat_read_seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("iss_log_last_at_seq", new androidx.room.t.e_2.a_2("iss_log_last_at_seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("subtype", new androidx.room.t.e_2.a_2("subtype", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("render_text", new androidx.room.t.e_2.a_2("render_text", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("provider_type", new androidx.room.t.e_2.a_2("provider_type", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("provider_name", new androidx.room.t.e_2.a_2("provider_name", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("origin", new androidx.room.t.e_2.a_2("origin", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("origin_exec_mode", new androidx.room.t.e_2.a_2("origin_exec_mode", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("alert_hub_origin", new androidx.room.t.e_2.a_2("alert_hub_origin", "TEXT", true, 0, null, 1));
                _columnsIssueList.put("extra", new androidx.room.t.e_2.a_2("extra", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("reference", new androidx.room.t.e_2.a_2("reference", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("attachment", new androidx.room.t.e_2.a_2("attachment", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("key_points", new androidx.room.t.e_2.a_2("key_points", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("account_id", new androidx.room.t.e_2.a_2("account_id", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("team_id", new androidx.room.t.e_2.a_2("team_id", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("check_type", new androidx.room.t.e_2.a_2("check_type", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("origin_search", new androidx.room.t.e_2.a_2("origin_search", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("asset_id", new androidx.room.t.e_2.a_2("asset_id", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("it_asset_ref_origin", new androidx.room.t.e_2.a_2("it_asset_ref_origin", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("tags", new androidx.room.t.e_2.a_2("tags", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("origin_json_string", new androidx.room.t.e_2.a_2("origin_json_string", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("latest_log", new androidx.room.t.e_2.a_2("latest_log", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("account_info", new androidx.room.t.e_2.a_2("account_info", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("status_change_account_info", new androidx.room.t.e_2.a_2("status_change_account_info", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("assigned_to_account_info", new androidx.room.t.e_2.a_2("assigned_to_account_info", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("assigned_to_account_id", new androidx.room.t.e_2.a_2("assigned_to_account_id", "TEXT", true, 0, null, 1));
                _columnsIssueList.put("assign_account_info", new androidx.room.t.e_2.a_2("assign_account_info", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("watch_info_json", new androidx.room.t.e_2.a_2("watch_info_json", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("timestamp", new androidx.room.t.e_2.a_2("timestamp", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("groupTitle", new androidx.room.t.e_2.a_2("groupTitle", "TEXT", false, 0, null, 1));
                // Both sets are empty because none of the CREATE statements declare foreign keys
                // or indices.
                final HashSet<androidx.room.t.e_2.b_2> _foreignKeysIssueList = new HashSet<androidx.room.t.e_2.b_2>(0);
                final HashSet<androidx.room.t.e_2.d_2> _indicesIssueList = new HashSet<androidx.room.t.e_2.d_2>(0);
                final androidx.room.t.e_2 _infoIssueList = new androidx.room.t.e_2("issue_list", _columnsIssueList, _foreignKeysIssueList, _indicesIssueList);
                final androidx.room.t.e_2 _existingIssueList = androidx.room.t.e_2.a(db, "issue_list");
                // Any difference fails this check. For example, a column added to the CREATE
                // statement but not to the map above, or a changed NOT NULL flag or type string.
                if (!_infoIssueList.equals(_existingIssueList)) {
                    // On the first mismatching table, the check stops and returns false. The
                    // message names the table, then the data class in parentheses, then the
                    // expected and found schemas.
                    return new l.b_2(false, "issue_list(prof.wang.data.IssueItemData).\n"
                            + " Expected:\n" + _infoIssueList + "\n"
                            + " Found:\n" + _existingIssueList);
                }
                final HashMap<String, androidx.room.t.e_2.a_2> _columnsIssueLogList = new HashMap<String, androidx.room.t.e_2.a_2>(20);
                _columnsIssueLogList.put("data_check_flag", new androidx.room.t.e_2.a_2("data_check_flag", "INTEGER", true, 0, null, 1));
                _columnsIssueLogList.put("type", new androidx.room.t.e_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("sub_type", new androidx.room.t.e_2.a_2("sub_type", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("content", new androidx.room.t.e_2.a_2("content", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("updateTime", new androidx.room.t.e_2.a_2("updateTime", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("send_status", new androidx.room.t.e_2.a_2("send_status", "INTEGER", true, 0, null, 1));
                _columnsIssueLogList.put("issue_id", new androidx.room.t.e_2.a_2("issue_id", "TEXT", true, 0, null, 1));
                _columnsIssueLogList.put("id", new androidx.room.t.e_2.a_2("id", "TEXT", true, 1, null, 1));
                // Here seq is false because issue_log_list declares `seq` INTEGER without NOT
                // NULL. This differs from issue_list, where seq is NOT NULL.
                _columnsIssueLogList.put("seq", new androidx.room.t.e_2.a_2("seq", "INTEGER", false, 0, null, 1));
                _columnsIssueLogList.put("origin", new androidx.room.t.e_2.a_2("origin", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("origin_info_json", new androidx.room.t.e_2.a_2("origin_info_json", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("meta_json", new androidx.room.t.e_2.a_2("meta_json", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("external_download_url", new androidx.room.t.e_2.a_2("external_download_url", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("original_download_url", new androidx.room.t.e_2.a_2("original_download_url", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("account_info", new androidx.room.t.e_2.a_2("account_info", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("assigned_to_account_info", new androidx.room.t.e_2.a_2("assigned_to_account_info", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("at_info_json", new androidx.room.t.e_2.a_2("at_info_json", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("child_issue", new androidx.room.t.e_2.a_2("child_issue", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("at_status", new androidx.room.t.e_2.a_2("at_status", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("read_all", new androidx.room.t.e_2.a_2("read_all", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.t.e_2.b_2> _foreignKeysIssueLogList = new HashSet<androidx.room.t.e_2.b_2>(0);
                final HashSet<androidx.room.t.e_2.d_2> _indicesIssueLogList = new HashSet<androidx.room.t.e_2.d_2>(0);
                final androidx.room.t.e_2 _infoIssueLogList = new androidx.room.t.e_2("issue_log_list", _columnsIssueLogList, _foreignKeysIssueLogList, _indicesIssueLogList);
                final androidx.room.t.e_2 _existingIssueLogList = androidx.room.t.e_2.a(db, "issue_log_list");
                if (!_infoIssueLogList.equals(_existingIssueLogList)) {
                    return new l.b_2(false, "issue_log_list(prof.wang.data.IssueLogItemData).\n"
                            + " Expected:\n" + _infoIssueLogList + "\n"
                            + " Found:\n" + _existingIssueLogList);
                }
                // The capacity of 14 equals the number of columns in issue_source.
                final HashMap<String, androidx.room.t.e_2.a_2> _columnsIssueSource = new HashMap<String, androidx.room.t.e_2.a_2>(14);
                _columnsIssueSource.put("create_time", new androidx.room.t.e_2.a_2("create_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("account_id", new androidx.room.t.e_2.a_2("account_id", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("id", new androidx.room.t.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsIssueSource.put("name", new androidx.room.t.e_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("update_time", new androidx.room.t.e_2.a_2("update_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("scan_check_end_time", new androidx.room.t.e_2.a_2("scan_check_end_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("scan_check_start_time", new androidx.room.t.e_2.a_2("scan_check_start_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("scan_check_status", new androidx.room.t.e_2.a_2("scan_check_status", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("provider", new androidx.room.t.e_2.a_2("provider", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("akId", new androidx.room.t.e_2.a_2("akId", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("scan_check_in_queue_time", new androidx.room.t.e_2.a_2("scan_check_in_queue_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("is_virtual", new androidx.room.t.e_2.a_2("is_virtual", "INTEGER", true, 0, null, 1));
                _columnsIssueSource.put("parent_id", new androidx.room.t.e_2.a_2("parent_id", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("option_json", new androidx.room.t.e_2.a_2("option_json", "TEXT", false, 0, null, 1));
                final HashSet<androidx.room.t.e_2.b_2> _foreignKeysIssueSource = new HashSet<androidx.room.t.e_2.b_2>(0);
                final HashSet<androidx.room.t.e_2.d_2> _indicesIssueSource = new HashSet<androidx.room.t.e_2.d_2>(0);
                final androidx.room.t.e_2 _infoIssueSource = new androidx.room.t.e_2("issue_source", _columnsIssueSource, _foreignKeysIssueSource, _indicesIssueSource);
                final androidx.room.t.e_2 _existingIssueSource = androidx.room.t.e_2.a(db, "issue_source");
                if (!_infoIssueSource.equals(_existingIssueSource)) {
                    return new l.b_2(false, "issue_source(prof.wang.data.IssueSourceItemData).\n"
                            + " Expected:\n" + _infoIssueSource + "\n"
                            + " Found:\n" + _existingIssueSource);
                }
                final HashMap<String, androidx.room.t.e_2.a_2> _columnsIssueLogReadRecord = new HashMap<String, androidx.room.t.e_2.a_2>(3);
                // The 1 and 2 follow the column order in PRIMARY KEY(`issue_id`, `account_id`).
                // Swapping them no longer matches the table as created.
                _columnsIssueLogReadRecord.put("issue_id", new androidx.room.t.e_2.a_2("issue_id", "TEXT", true, 1, null, 1));
                _columnsIssueLogReadRecord.put("account_id", new androidx.room.t.e_2.a_2("account_id", "TEXT", true, 2, null, 1));
                _columnsIssueLogReadRecord.put("last_read_seq", new androidx.room.t.e_2.a_2("last_read_seq", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.t.e_2.b_2> _foreignKeysIssueLogReadRecord = new HashSet<androidx.room.t.e_2.b_2>(0);
                final HashSet<androidx.room.t.e_2.d_2> _indicesIssueLogReadRecord = new HashSet<androidx.room.t.e_2.d_2>(0);
                final androidx.room.t.e_2 _infoIssueLogReadRecord = new androidx.room.t.e_2("issue_log_read_record", _columnsIssueLogReadRecord, _foreignKeysIssueLogReadRecord, _indicesIssueLogReadRecord);
                final androidx.room.t.e_2 _existingIssueLogReadRecord = androidx.room.t.e_2.a(db, "issue_log_read_record");
                if (!_infoIssueLogReadRecord.equals(_existingIssueLogReadRecord)) {
                    return new l.b_2(false, "issue_log_read_record(prof.wang.data.IssueLogLastReadSeqData).\n"
                            + " Expected:\n" + _infoIssueLogReadRecord + "\n"
                            + " Found:\n" + _existingIssueLogReadRecord);
                }
                // This check covers issl_origin_cache, the last of the five tables.
                final HashMap<String, androidx.room.t.e_2.a_2> _columnsIssuslOriginCache = new HashMap<String, androidx.room.t.e_2.a_2>(3);
                // Matches `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, so it is required and
                // is key column 1.
                _columnsIssuslOriginCache.put("id", new androidx.room.t.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsIssuslOriginCache.put("issue_log_id", new androidx.room.t.e_2.a_2("issue_log_id", "TEXT", false, 0, null, 1));
                _columnsIssuslOriginCache.put("origin_url", new androidx.room.t.e_2.a_2("origin_url", "TEXT", false, 0, null, 1));
                final HashSet<androidx.room.t.e_2.b_2> _foreignKeysIssuslOriginCache = new HashSet<androidx.room.t.e_2.b_2>(0);
                final HashSet<androidx.room.t.e_2.d_2> _indicesIssuslOriginCache = new HashSet<androidx.room.t.e_2.d_2>(0);
                final androidx.room.t.e_2 _infoIssuslOriginCache = new androidx.room.t.e_2("issl_origin_cache", _columnsIssuslOriginCache, _foreignKeysIssuslOriginCache, _indicesIssuslOriginCache);
                final androidx.room.t.e_2 _existingIssuslOriginCache = androidx.room.t.e_2.a(db, "issl_origin_cache");
                if (!_infoIssuslOriginCache.equals(_existingIssuslOriginCache)) {
                    return new l.b_2(false, "issl_origin_cache(prof.wang.data.IssueLogOriginCache).\n"
                            + " Expected:\n" + _infoIssuslOriginCache + "\n"
                            + " Found:\n" + _existingIssuslOriginCache);
                }
                // This is reached only when all five tables match. A true result carries a null
                // message.
                return new l.b_2(true, null);
            }
        }, "52cc1e2935f2ab9d5a1e2034c36188c1", "5dbe8387536562aaa94279d601930243");
        final b.o.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.o.a.c_2.b_2.a(configuration.b);
        _sqliteConfigBuilder.a(configuration.c);
        _sqliteConfigBuilder.a(_openCallback);
        final b.o.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final b.o.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected androidx.room.g_2 e() {
        // Both maps are empty because no shadow tables or views are defined.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // This lists the same five tables created in the open callback. Keep the list in step when
        // a table is added or removed.
        return new androidx.room.g_2(this, _shadowTablesMap, _viewTables,
                "issue_list","issue_log_list","issue_source","issue_log_read_record","issl_origin_cache");
    }

    @Override
    public IssueDao issueDao() {
        // The fast path reads the volatile field without locking. Once set, the field is never
        // reassigned.
        if (issueDao != null) {
            return issueDao;
        } else {
            // The check is repeated under the lock, because another thread may have created the
            // DAO between the first check and acquiring the lock.
            synchronized(this) {
                if(issueDao == null) {
                    issueDao = new IssueDaoImpl(this);
                }
                return issueDao;
            }
        }
    }

    @Override
    public IssueLogDao issueLogDao() {
        if (issueLogDao != null) {
            return issueLogDao;
        } else {
            synchronized(this) {
                if(issueLogDao == null) {
                    issueLogDao = new IssueLogDaoImpl(this);
                }
                return issueLogDao;
            }
        }
    }

    /**
     * Returns the IssueLogReadRecordDao cached in issueLogReadRecordDao, created once as
     * IssueLogReadRecordDaoImpl.
     */
    @Override
    public IssueLogReadRecordDao issueSourceDao() {
        if (issueLogReadRecordDao != null) {
            return issueLogReadRecordDao;
        } else {
            synchronized(this) {
                if(issueLogReadRecordDao == null) {
                    issueLogReadRecordDao = new IssueLogReadRecordDaoImpl(this);
                }
                return issueLogReadRecordDao;
            }
        }
    }

    /**
     * Returns the IssueLogReadRecordDao2 cached in issueSourceDao, created once as
     * IssueSourceDaoImpl.
     */
    @Override
    public IssueLogReadRecordDao2 issueLogReadRecordDao() {
        if (issueSourceDao != null) {
            return issueSourceDao;
        } else {
            synchronized(this) {
                if(issueSourceDao == null) {
                    issueSourceDao = new IssueSourceDaoImpl(this);
                }
                return issueSourceDao;
            }
        }
    }
}
