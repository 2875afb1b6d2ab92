/*
 * Defines the Room-backed SQLite schema for five issue-related tables and hands out one DAO
 * instance per DAO type for this database. Room calls createOpenHelper, which wraps a
 * RoomOpenHelper.Delegate. The delegate creates, drops, validates and opens the tables, and relays
 * each event to the callbacks registered in mCallbacks. When the database opens, the delegate also
 * stores the SQLite handle in mDatabase and attaches the invalidation tracker built by
 * createInvalidationTracker, which watches the same five table names. Each DAO accessor builds its
 * DAO on first use and caches it in a volatile field, so later calls return that same object.
 */
package prof.wang.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import prof.wang.dao.IssueDao;
import prof.wang.dao.IssueDaoImpl;
import prof.wang.dao.IssueLogDao;
import prof.wang.dao.IssueLogDaoImpl;
import prof.wang.dao.IssueLogReadRecordDao;
import prof.wang.dao.IssueLogReadRecordDaoImpl;
import prof.wang.dao.IssueSourceDao;
import prof.wang.dao.IssueSourceDaoImpl;

/**
 * Final concrete subclass of IssueDataBase. The four DAO accessors override its declarations, and
 * each constructor call passes this database so every DAO shares its helper and tracker.
 */
public final class IssueDataBase_Impl extends IssueDataBase {
    /**
     * Each DAO field starts null and is written once under the lock in its accessor. Volatile
     * makes the unlocked fast-path read see a fully built DAO.
     */
    private volatile IssueDao issueDao;

    private volatile IssueLogDao issueLogDao;

    private volatile IssueSourceDao issueSourceDao;

    private volatile IssueLogReadRecordDao issueLogReadRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version handed to Room. The first string must equal the hash written
        // into room_master_table in createAllTables, because RoomOpenHelper compares the stored
        // hash with this value when it opens the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // issue_id is the only key. alert_hub_origin and assigned_to_account_id are TEXT
                // NOT NULL, so a row lacking either value is rejected. IF NOT EXISTS makes a
                // repeat call leave existing data untouched.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issue_list` (`issue_id` TEXT NOT NULL, `issue_source_id` TEXT, "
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
                // Logs are keyed by their own id. issue_id is required but has no foreign key to
                // issue_list, so removing an issue leaves its log rows in place. Unlike
                // issue_list, seq here has no NOT NULL and may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issue_log_list` (`data_check_flag` INTEGER NOT NULL, "
                        + "`type` TEXT, `sub_type` TEXT, `content` TEXT, `updateTime` TEXT, `send_status` INTEGER NOT NULL, "
                        + "`issue_id` TEXT NOT NULL, `id` TEXT NOT NULL, `seq` INTEGER, `origin` TEXT, `origin_info_json` TEXT,"
                        + " `meta_json` TEXT, `external_download_url` TEXT, `original_download_url` TEXT, "
                        + "`account_info` TEXT, `assigned_to_account_info` TEXT, `at_info_json` TEXT, "
                        + "`child_issue` TEXT, `at_status` TEXT, `read_all` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Sources are keyed by id alone. parent_id is a plain nullable TEXT column with no
                // constraint tying it to another row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issue_source` (`create_time` TEXT, `account_id` TEXT, `id` TEXT NOT NULL, `name` TEXT, `update_time` TEXT, `scan_check_end_time` TEXT, `scan_check_start_time` TEXT, "
                        + "`scan_check_status` TEXT, `provider` TEXT, `akId` TEXT, `scan_check_in_queue_time` TEXT, "
                        + "`is_virtual` INTEGER NOT NULL, `parent_id` TEXT, `option_json` TEXT, PRIMARY KEY(`id`))");
                // The composite key allows one row per (issue_id, account_id) pair. For example,
                // two accounts reading the same issue give two rows, and a second insert for the
                // same pair conflicts with the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issue_log_read_record` (`issue_id` TEXT NOT NULL, `account_id` TEXT NOT NULL, `last_read_seq` INTEGER NOT NULL, PRIMARY KEY(`issue_id`, `account_id`))");
                // id is generated by SQLite when the insert omits it. issue_log_id is nullable and
                // not unique, so several cache rows may point at one log id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issl_origin_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `issue_log_id` TEXT, `origin_url` TEXT)");
                // room_master_table holds a single row whose hash marks which schema built the
                // file. INSERT OR REPLACE overwrites that row rather than adding a second one.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '52cc1e2935f2ab9d5a1e2034c36188c1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the five entity tables are dropped. room_master_table survives, and its
                // hash row is overwritten the next time createAllTables runs.
                db.execSQL("DROP TABLE IF EXISTS `issue_list`");
                db.execSQL("DROP TABLE IF EXISTS `issue_log_list`");
                db.execSQL("DROP TABLE IF EXISTS `issue_source`");
                db.execSQL("DROP TABLE IF EXISTS `issue_log_read_record`");
                db.execSQL("DROP TABLE IF EXISTS `issl_origin_cache`");
                // Registered callbacks hear about destructive migration only after every table is
                // gone. mCallbacks is null when none were registered, so the check avoids a
                // NullPointerException.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Runs after the tables exist, so a callback may insert seed rows into them.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle must be stored before the tracker is initialised, and both must
                // happen before user callbacks run. Otherwise a callback that queries through the
                // database or observes tables would find no tracker attached.
                IssueDataBase_Impl.this.mDatabase = db;
                IssueDataBase_Impl.this.internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Runs after migration steps finish; it clears any full-text sync triggers a
                // migration may have left so they are not carried into the new schema.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares every table on disk with the expected schema.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives name, SQL type, whether it is NOT NULL, and its position in
                // the primary key (0 means not part of the key). Here issue_id is key position 1.
                // The map holds exactly the 46 columns of the CREATE statement, so an extra,
                // missing or retyped column on disk makes the comparison fail.
                final HashMap<String, TableInfo.Column> _columnsIssueList = new HashMap<String, TableInfo.Column>(46);
                _columnsIssueList.put("issue_id", new TableInfo.Column("issue_id", "TEXT", true, 1, null, 1));
                _columnsIssueList.put("issue_source_id", new TableInfo.Column("issue_source_id", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("local_update_time", new TableInfo.Column("local_update_time", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, 1));
                // Column types and nullability must mirror the SQL exactly. For example,
                // need_attention is INTEGER NOT NULL in createAllTables, hence true here; dropping
                // NOT NULL from one side alone makes validation fail.
                _columnsIssueList.put("need_attention", new TableInfo.Column("need_attention", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("act_seq", new TableInfo.Column("act_seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("last_issue_log_seq", new TableInfo.Column("last_issue_log_seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("last_issue_log_create_time", new TableInfo.Column("last_issue_log_create_time", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("iss_log_chat_read_seq", new TableInfo.Column("iss_log_chat_read_seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("iss_log_last_at_seq", new TableInfo.Column("iss_log_last_at_seq", "INTEGER", true, 0, null, 1));
                _columnsIssueList.put("subtype", new TableInfo.Column("subtype", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("render_text", new TableInfo.Column("render_text", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("provider_type", new TableInfo.Column("provider_type", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("provider_name", new TableInfo.Column("provider_name", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("origin_exec_mode", new TableInfo.Column("origin_exec_mode", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("alert_hub_origin", new TableInfo.Column("alert_hub_origin", "TEXT", true, 0, null, 1));
                _columnsIssueList.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("reference", new TableInfo.Column("reference", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("key_points", new TableInfo.Column("key_points", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("account_id", new TableInfo.Column("account_id", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("team_id", new TableInfo.Column("team_id", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("check_type", new TableInfo.Column("check_type", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("origin_search", new TableInfo.Column("origin_search", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("asset_id", new TableInfo.Column("asset_id", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("it_asset_ref_origin", new TableInfo.Column("it_asset_ref_origin", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("origin_json_string", new TableInfo.Column("origin_json_string", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("latest_log", new TableInfo.Column("latest_log", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("account_info", new TableInfo.Column("account_info", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("status_change_account_info", new TableInfo.Column("status_change_account_info", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("assigned_to_account_info", new TableInfo.Column("assigned_to_account_info", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("assigned_to_account_id", new TableInfo.Column("assigned_to_account_id", "TEXT", true, 0, null, 1));
                _columnsIssueList.put("assign_account_info", new TableInfo.Column("assign_account_info", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("watch_info_json", new TableInfo.Column("watch_info_json", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, 1));
                _columnsIssueList.put("groupTitle", new TableInfo.Column("groupTitle", "TEXT", false, 0, null, 1));
                // Empty sets match the SQL, which declares no foreign keys or indices. An index
                // added to the CREATE statement must also be listed here, or the comparison fails.
                final HashSet<TableInfo.ForeignKey> _foreignKeysIssueList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIssueList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIssueList = new TableInfo("issue_list", _columnsIssueList, _foreignKeysIssueList, _indicesIssueList);
                // TableInfo.read builds the same description from the live database. For a table
                // that does not exist it finds no columns, so the equals check below fails and the
                // error names the table.
                final TableInfo _existingIssueList = TableInfo.read(db, "issue_list");
                // Validation stops at the first table that differs and returns its Expected/Found
                // text, so later tables are not checked in that pass.
                if (!_infoIssueList.equals(_existingIssueList)) {
                    return new RoomOpenHelper.ValidationResult(false, "issue_list(prof.wang.data.IssueItemData).\n"
                            + " Expected:\n" + _infoIssueList + "\n"
                            + " Found:\n" + _existingIssueList);
                }
                // Sized for the 20 columns of issue_log_list. The only key column is id at
                // position 1; issue_id is required but is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsIssueLogList = new HashMap<String, TableInfo.Column>(20);
                _columnsIssueLogList.put("data_check_flag", new TableInfo.Column("data_check_flag", "INTEGER", true, 0, null, 1));
                _columnsIssueLogList.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("sub_type", new TableInfo.Column("sub_type", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0, null, 1));
                _columnsIssueLogList.put("issue_id", new TableInfo.Column("issue_id", "TEXT", true, 0, null, 1));
                _columnsIssueLogList.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                // notNull is false because seq in issue_log_list was created without NOT NULL,
                // unlike the seq column of issue_list.
                _columnsIssueLogList.put("seq", new TableInfo.Column("seq", "INTEGER", false, 0, null, 1));
                _columnsIssueLogList.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("origin_info_json", new TableInfo.Column("origin_info_json", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("meta_json", new TableInfo.Column("meta_json", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("external_download_url", new TableInfo.Column("external_download_url", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("original_download_url", new TableInfo.Column("original_download_url", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("account_info", new TableInfo.Column("account_info", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("assigned_to_account_info", new TableInfo.Column("assigned_to_account_info", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("at_info_json", new TableInfo.Column("at_info_json", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("child_issue", new TableInfo.Column("child_issue", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("at_status", new TableInfo.Column("at_status", "TEXT", false, 0, null, 1));
                _columnsIssueLogList.put("read_all", new TableInfo.Column("read_all", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIssueLogList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIssueLogList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIssueLogList = new TableInfo("issue_log_list", _columnsIssueLogList, _foreignKeysIssueLogList, _indicesIssueLogList);
                final TableInfo _existingIssueLogList = TableInfo.read(db, "issue_log_list");
                if (!_infoIssueLogList.equals(_existingIssueLogList)) {
                    return new RoomOpenHelper.ValidationResult(false, "issue_log_list(prof.wang.data.IssueLogItemData).\n"
                            + " Expected:\n" + _infoIssueLogList + "\n"
                            + " Found:\n" + _existingIssueLogList);
                }
                // Fourteen columns with id as the sole key. is_virtual is the only INTEGER and the
                // only NOT NULL column besides id.
                final HashMap<String, TableInfo.Column> _columnsIssueSource = new HashMap<String, TableInfo.Column>(14);
                _columnsIssueSource.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("account_id", new TableInfo.Column("account_id", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsIssueSource.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("scan_check_end_time", new TableInfo.Column("scan_check_end_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("scan_check_start_time", new TableInfo.Column("scan_check_start_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("scan_check_status", new TableInfo.Column("scan_check_status", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("akId", new TableInfo.Column("akId", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("scan_check_in_queue_time", new TableInfo.Column("scan_check_in_queue_time", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("is_virtual", new TableInfo.Column("is_virtual", "INTEGER", true, 0, null, 1));
                _columnsIssueSource.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0, null, 1));
                _columnsIssueSource.put("option_json", new TableInfo.Column("option_json", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIssueSource = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIssueSource = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIssueSource = new TableInfo("issue_source", _columnsIssueSource, _foreignKeysIssueSource, _indicesIssueSource);
                final TableInfo _existingIssueSource = TableInfo.read(db, "issue_source");
                if (!_infoIssueSource.equals(_existingIssueSource)) {
                    return new RoomOpenHelper.ValidationResult(false, "issue_source(prof.wang.data.IssueSourceItemData).\n"
                            + " Expected:\n" + _infoIssueSource + "\n"
                            + " Found:\n" + _existingIssueSource);
                }
                final HashMap<String, TableInfo.Column> _columnsIssueLogReadRecord = new HashMap<String, TableInfo.Column>(3);
                // Key positions 1 and 2 follow the order in PRIMARY KEY(issue_id, account_id).
                // Swapping that order in the SQL without swapping these numbers fails validation.
                _columnsIssueLogReadRecord.put("issue_id", new TableInfo.Column("issue_id", "TEXT", true, 1, null, 1));
                _columnsIssueLogReadRecord.put("account_id", new TableInfo.Column("account_id", "TEXT", true, 2, null, 1));
                _columnsIssueLogReadRecord.put("last_read_seq", new TableInfo.Column("last_read_seq", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIssueLogReadRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIssueLogReadRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIssueLogReadRecord = new TableInfo("issue_log_read_record", _columnsIssueLogReadRecord, _foreignKeysIssueLogReadRecord, _indicesIssueLogReadRecord);
                final TableInfo _existingIssueLogReadRecord = TableInfo.read(db, "issue_log_read_record");
                if (!_infoIssueLogReadRecord.equals(_existingIssueLogReadRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "issue_log_read_record(prof.wang.data.IssueLogLastReadSeqData).\n"
                            + " Expected:\n" + _infoIssueLogReadRecord + "\n"
                            + " Found:\n" + _existingIssueLogReadRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsIssuslOriginCache = new HashMap<String, TableInfo.Column>(3);
                // The column description records only type, nullability and key position, so
                // nothing here checks that id was declared AUTOINCREMENT.
                _columnsIssuslOriginCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsIssuslOriginCache.put("issue_log_id", new TableInfo.Column("issue_log_id", "TEXT", false, 0, null, 1));
                _columnsIssuslOriginCache.put("origin_url", new TableInfo.Column("origin_url", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIssuslOriginCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIssuslOriginCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIssuslOriginCache = new TableInfo("issl_origin_cache", _columnsIssuslOriginCache, _foreignKeysIssuslOriginCache, _indicesIssuslOriginCache);
                final TableInfo _existingIssuslOriginCache = TableInfo.read(db, "issl_origin_cache");
                if (!_infoIssuslOriginCache.equals(_existingIssuslOriginCache)) {
                    return new RoomOpenHelper.ValidationResult(false, "issl_origin_cache(prof.wang.data.IssueLogOriginCache).\n"
                            + " Expected:\n" + _infoIssuslOriginCache + "\n"
                            + " Found:\n" + _existingIssuslOriginCache);
                }
                // Reached only when all five tables match their expected descriptions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "52cc1e2935f2ab9d5a1e2034c36188c1", "5dbe8387536562aaa94279d601930243");
        // The low-level helper receives the file name and the RoomOpenHelper callback. Create,
        // upgrade and open events therefore go through the delegate above. A null name in the
        // configuration gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory supplied in the configuration decides which SQLite helper implementation is
        // used. This method only passes it the name and callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no full-text shadow tables and no views, so
        // each observed name maps to itself.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Every table created above must be named here, or observers of a missing table are never
        // told about its changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "issue_list","issue_log_list","issue_source","issue_log_read_record","issl_origin_cache");
    }

    @Override
    public IssueDao issueDao() {
        // Double-checked locking: the unlocked read serves the common case once the DAO exists.
        // The locked re-check stops two threads that both saw null from building two instances.
        if (issueDao != null) {
            return issueDao;
        } else {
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
        // Same lazy single-instance pattern as issueDao. Locking on this means the four accessors
        // take the same monitor while any of them is first built.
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

    @Override
    public IssueSourceDao issueSourceDao() {
        // Same double-checked pattern. The null test inside the lock is what guarantees one
        // IssueSourceDaoImpl per database.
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

    @Override
    public IssueLogReadRecordDao issueLogReadRecordDao() {
        // Same pattern again. Dropping volatile from the field would let the fast path return a
        // reference to a DAO whose construction is not yet visible to the reading thread.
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
}
