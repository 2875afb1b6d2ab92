/*
 * Implements IssueDao directly against Room's runtime classes. Writes go through one insertion
 * adapter, which runs INSERT OR REPLACE over 46 columns, or through seven shared UPDATE/DELETE
 * statements; the constructor prepares these once, and execute runs each in its own transaction.
 * Reads open a cursor with DBUtil.query and turn each row into an IssueItemData with the cursor
 * converter. Every public method first asserts that no suspending transaction is active. The
 * column list in the insert SQL, the bind indexes and the converter's column names have to stay in
 * step, or values land in the wrong columns.
 */
package prof.wang.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import prof.wang.data.IssueItemData;

/**
 * Access to the issue_list table, in the form Room generates for IssueDao.
 */
public final class IssueDaoImpl implements IssueDao {
  /**
   * The one database that every statement is acquired from and every transaction runs on.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert SQL and binds one IssueItemData per row when a list is inserted.
   */
  private final EntityInsertionAdapter<IssueItemData> __insertionAdapterOfIssueItemData;

  /**
   * Each SharedSQLiteStatement holds one compiled statement that is reused between calls; acquire
   * hands it out and release gives it back. The six fields below work the same way.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdateExtra;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAssignAccountInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWatchInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatReadSeq;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public IssueDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs the SQL with the binder, so insert only needs the entity list.
    this.__insertionAdapterOfIssueItemData = new EntityInsertionAdapter<IssueItemData>(__db) {
      @Override
      public String createQuery() {
        // There are 46 columns and 46 placeholders, and bind index n fills the n-th column named
        // here. OR REPLACE deletes any row the new one conflicts with before inserting, so a
        // stored row is overwritten as a whole, not merged.
        return "INSERT OR REPLACE INTO `issue_list` (`issue_id`,`issue_source_id`,`level`,`title`,`content`,`update_time`,`local_update_time`,`create_time`,`need_attention`,`type`,`status`,`act_seq`,`seq`,`last_issue_log_seq`,`last_issue_log_create_time`,`read`,`iss_log_chat_read_seq`,`iss_log_last_at_seq`,`subtype`,`render_text`,`provider_type`,`provider_name`,`origin`,`origin_exec_mode`,`alert_hub_origin`,`extra`,`reference`,`attachment`,`key_points`,`account_id`,`team_id`,`check_type`,`origin_search`,`asset_id`,`it_asset_ref_origin`,`tags`,`origin_json_string`,`latest_log`,`account_info`,`status_change_account_info`,`assigned_to_account_info`,`assigned_to_account_id`,`assign_account_info`,`watch_info_json`,`timestamp`,`groupTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IssueItemData value) {
        // issue_id is never bound as NULL: a null id is stored as the empty string.
        stmt.bindString(1, value.getId() == null ? "" : value.getId());
        // Each nullable string field binds SQL NULL explicitly rather than passing null to
        // bindString. The same pattern repeats for every string column up to index 46.
        if (value.getIssueSourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIssueSourceId());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevel());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdateTime());
        }
        if (value.getLocalUpdateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalUpdateTime());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreateTime());
        }
        // Booleans are stored as 1 or 0; the converter reads them back as true for any non-zero
        // value.
        stmt.bindLong(9, value.getNeedAttention() ? 1 : 0);
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        // Long fields are bound directly and can never be NULL in the table from this path.
        stmt.bindLong(12, value.getActSeq());
        stmt.bindLong(13, value.getSeq());
        stmt.bindLong(14, value.getLastIssueLogSeq());
        if (value.getLastIssueLogCreateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastIssueLogCreateTime());
        }
        // The read flag goes in as 1 or 0, the same column markRead later sets to 1.
        stmt.bindLong(16, value.getRead() ? 1 : 0);
        stmt.bindLong(17, value.getIssueLogChatReadSeq());
        stmt.bindLong(18, value.getIssueLogLastAtSeq());
        if (value.getSubType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSubType());
        }
        if (value.getRenderText() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRenderText());
        }
        if (value.getProviderType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProviderType());
        }
        if (value.getProviderName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getProviderName());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getOrigin());
        }
        if (value.getOriginExecMode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOriginExecMode());
        }
        if (value.getAlertHubOrigin() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAlertHubOrigin());
        }
        if (value.getExtraJSON() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getExtraJSON());
        }
        if (value.getReference() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getReference());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAttachment());
        }
        if (value.getKeyPoints() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getKeyPoints());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAccountId());
        }
        if (value.getTeamId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getTeamId());
        }
        if (value.getCheckType() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCheckType());
        }
        if (value.getOriginSearch() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getOriginSearch());
        }
        if (value.getAssetId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getAssetId());
        }
        if (value.getItAssetRefOrigin() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getItAssetRefOrigin());
        }
        if (value.getTags() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getTags());
        }
        if (value.getOriginInfoJSONString() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getOriginInfoJSONString());
        }
        if (value.getLatestIssueLogString() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLatestIssueLogString());
        }
        if (value.getAccountInfoString() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getAccountInfoString());
        }
        if (value.getStatusChangeAccountInfoString() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getStatusChangeAccountInfoString());
        }
        if (value.getAssignedToAccountInfoString() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAssignedToAccountInfoString());
        }
        if (value.getAssignedToAccountId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getAssignedToAccountId());
        }
        if (value.getAssignAccountInfoString() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getAssignAccountInfoString());
        }
        if (value.getWatchInfoJSONString() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getWatchInfoJSONString());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getTimestamp());
        }
        if (value.getGroupTitle() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getGroupTitle());
        }
      }
    };
    // The placeholder order in each SQL string fixes the bind indexes used by the matching method
    // below, e.g. for the extra update, extra is index 1 and issue_id is index 2.
    this.__preparedStmtOfMarkRead = statement(__db, "UPDATE issue_list SET read=1 WHERE issue_id=?");
    this.__preparedStmtOfUpdateExtra = statement(__db, "UPDATE issue_list SET extra=? WHERE issue_id=?");
    this.__preparedStmtOfUpdateAssignAccountInfo = statement(__db,
        "UPDATE issue_list SET assigned_to_account_info=?, assigned_to_account_id=? WHERE issue_id=?");
    this.__preparedStmtOfUpdateWatchInfo = statement(__db, "UPDATE issue_list SET watch_info_json=? WHERE issue_id=?");
    this.__preparedStmtOfUpdateChatReadSeq = statement(__db, "UPDATE issue_list SET iss_log_chat_read_seq=? WHERE issue_id=?");
    // The DELETE without a WHERE clause removes every row of the table.
    this.__preparedStmtOfDeleteAll = statement(__db, "DELETE FROM issue_list");
    this.__preparedStmtOfDeleteById = statement(__db, "DELETE FROM issue_list WHERE issue_id=?");
  }

  /**
   * Wraps a fixed SQL string in a SharedSQLiteStatement whose createQuery returns it unchanged.
   */
  private static SharedSQLiteStatement statement(RoomDatabase db, final String sql) {
    return new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  /**
   * Sends null to bindNull so the parameter becomes SQL NULL. In a WHERE issue_id=? comparison,
   * NULL matches no row, so an update or delete called with a null id changes nothing.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /** Runs one shared UPDATE/DELETE statement, its arguments bound by bind, in a transaction. */
  private void execute(SharedSQLiteStatement statement, java.util.function.Consumer<SupportSQLiteStatement> bind) {
    // The check comes before acquire, so a call made inside a suspending transaction fails before
    // any statement is taken.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    // Arguments are bound before the transaction starts; only the execution runs inside it.
    bind.accept(_stmt);
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports an affected-row count, which is dropped here, so callers
      // cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      // Reached only when execution did not throw; endTransaction then commits, and otherwise it
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens in finally, so the shared statement returns for reuse even when execution
      // throws.
      statement.release(_stmt);
    }
  }

  /**
   * Maps one row; a column absent from the result keeps the value of the no-arg constructor.
   */
  private IssueItemData __entityCursorConverter_IssueItemData(Cursor cursor) {
    // getColumnIndex gives -1 for a column the result lacks, such as a raw query selecting only a
    // few columns. These lookups run again for every row, because readAll calls this method once
    // per row.
    final int _cursorIndexOfId = cursor.getColumnIndex("issue_id");
    final int _cursorIndexOfIssueSourceId = cursor.getColumnIndex("issue_source_id");
    final int _cursorIndexOfLevel = cursor.getColumnIndex("level");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfContent = cursor.getColumnIndex("content");
    final int _cursorIndexOfUpdateTime = cursor.getColumnIndex("update_time");
    final int _cursorIndexOfLocalUpdateTime = cursor.getColumnIndex("local_update_time");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("create_time");
    final int _cursorIndexOfNeedAttention = cursor.getColumnIndex("need_attention");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfActSeq = cursor.getColumnIndex("act_seq");
    final int _cursorIndexOfSeq = cursor.getColumnIndex("seq");
    final int _cursorIndexOfLastIssueLogSeq = cursor.getColumnIndex("last_issue_log_seq");
    final int _cursorIndexOfLastIssueLogCreateTime = cursor.getColumnIndex("last_issue_log_create_time");
    final int _cursorIndexOfRead = cursor.getColumnIndex("read");
    final int _cursorIndexOfIssueLogChatReadSeq = cursor.getColumnIndex("iss_log_chat_read_seq");
    final int _cursorIndexOfIssueLogLastAtSeq = cursor.getColumnIndex("iss_log_last_at_seq");
    final int _cursorIndexOfSubType = cursor.getColumnIndex("subtype");
    final int _cursorIndexOfRenderText = cursor.getColumnIndex("render_text");
    final int _cursorIndexOfProviderType = cursor.getColumnIndex("provider_type");
    final int _cursorIndexOfProviderName = cursor.getColumnIndex("provider_name");
    final int _cursorIndexOfOrigin = cursor.getColumnIndex("origin");
    final int _cursorIndexOfOriginExecMode = cursor.getColumnIndex("origin_exec_mode");
    final int _cursorIndexOfAlertHubOrigin = cursor.getColumnIndex("alert_hub_origin");
    final int _cursorIndexOfExtraJSON = cursor.getColumnIndex("extra");
    final int _cursorIndexOfReference = cursor.getColumnIndex("reference");
    final int _cursorIndexOfAttachment = cursor.getColumnIndex("attachment");
    final int _cursorIndexOfKeyPoints = cursor.getColumnIndex("key_points");
    final int _cursorIndexOfAccountId = cursor.getColumnIndex("account_id");
    final int _cursorIndexOfTeamId = cursor.getColumnIndex("team_id");
    final int _cursorIndexOfCheckType = cursor.getColumnIndex("check_type");
    final int _cursorIndexOfOriginSearch = cursor.getColumnIndex("origin_search");
    final int _cursorIndexOfAssetId = cursor.getColumnIndex("asset_id");
    final int _cursorIndexOfItAssetRefOrigin = cursor.getColumnIndex("it_asset_ref_origin");
    final int _cursorIndexOfTags = cursor.getColumnIndex("tags");
    final int _cursorIndexOfOriginInfoJSONString = cursor.getColumnIndex("origin_json_string");
    final int _cursorIndexOfLatestIssueLogString = cursor.getColumnIndex("latest_log");
    final int _cursorIndexOfAccountInfoString = cursor.getColumnIndex("account_info");
    final int _cursorIndexOfStatusChangeAccountInfoString = cursor.getColumnIndex("status_change_account_info");
    final int _cursorIndexOfAssignedToAccountInfoString = cursor.getColumnIndex("assigned_to_account_info");
    final int _cursorIndexOfAssignedToAccountId = cursor.getColumnIndex("assigned_to_account_id");
    final int _cursorIndexOfAssignAccountInfoString = cursor.getColumnIndex("assign_account_info");
    final int _cursorIndexOfWatchInfoJSONString = cursor.getColumnIndex("watch_info_json");
    final int _cursorIndexOfTimestamp = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfGroupTitle = cursor.getColumnIndex("groupTitle");
    final IssueItemData _item = new IssueItemData();
    if (_cursorIndexOfId != -1) {
      _item.setId(cursor.getString(_cursorIndexOfId));
    }
    if (_cursorIndexOfIssueSourceId != -1) {
      _item.setIssueSourceId(cursor.getString(_cursorIndexOfIssueSourceId));
    }
    if (_cursorIndexOfLevel != -1) {
      _item.setLevel(cursor.getString(_cursorIndexOfLevel));
    }
    if (_cursorIndexOfTitle != -1) {
      _item.setTitle(cursor.getString(_cursorIndexOfTitle));
    }
    if (_cursorIndexOfContent != -1) {
      _item.setContent(cursor.getString(_cursorIndexOfContent));
    }
    if (_cursorIndexOfUpdateTime != -1) {
      _item.setUpdateTime(cursor.getString(_cursorIndexOfUpdateTime));
    }
    if (_cursorIndexOfLocalUpdateTime != -1) {
      _item.setLocalUpdateTime(cursor.getString(_cursorIndexOfLocalUpdateTime));
    }
    if (_cursorIndexOfCreateTime != -1) {
      _item.setCreateTime(cursor.getString(_cursorIndexOfCreateTime));
    }
    if (_cursorIndexOfNeedAttention != -1) {
      // Any non-zero stored value maps to true, e.g. 1 or 2, and 0 maps to false.
      _item.setNeedAttention(cursor.getInt(_cursorIndexOfNeedAttention) != 0);
    }
    if (_cursorIndexOfType != -1) {
      _item.setType(cursor.getString(_cursorIndexOfType));
    }
    if (_cursorIndexOfStatus != -1) {
      _item.setStatus(cursor.getString(_cursorIndexOfStatus));
    }
    if (_cursorIndexOfActSeq != -1) {
      // Long columns are read with getLong, so the setter receives a primitive value.
      _item.setActSeq(cursor.getLong(_cursorIndexOfActSeq));
    }
    if (_cursorIndexOfSeq != -1) {
      _item.setSeq(cursor.getLong(_cursorIndexOfSeq));
    }
    if (_cursorIndexOfLastIssueLogSeq != -1) {
      _item.setLastIssueLogSeq(cursor.getLong(_cursorIndexOfLastIssueLogSeq));
    }
    if (_cursorIndexOfLastIssueLogCreateTime != -1) {
      _item.setLastIssueLogCreateTime(cursor.getString(_cursorIndexOfLastIssueLogCreateTime));
    }
    if (_cursorIndexOfRead != -1) {
      _item.setRead(cursor.getInt(_cursorIndexOfRead) != 0);
    }
    if (_cursorIndexOfIssueLogChatReadSeq != -1) {
      _item.setIssueLogChatReadSeq(cursor.getLong(_cursorIndexOfIssueLogChatReadSeq));
    }
    if (_cursorIndexOfIssueLogLastAtSeq != -1) {
      _item.setIssueLogLastAtSeq(cursor.getLong(_cursorIndexOfIssueLogLastAtSeq));
    }
    if (_cursorIndexOfSubType != -1) {
      _item.setSubType(cursor.getString(_cursorIndexOfSubType));
    }
    if (_cursorIndexOfRenderText != -1) {
      _item.setRenderText(cursor.getString(_cursorIndexOfRenderText));
    }
    if (_cursorIndexOfProviderType != -1) {
      _item.setProviderType(cursor.getString(_cursorIndexOfProviderType));
    }
    if (_cursorIndexOfProviderName != -1) {
      _item.setProviderName(cursor.getString(_cursorIndexOfProviderName));
    }
    if (_cursorIndexOfOrigin != -1) {
      _item.setOrigin(cursor.getString(_cursorIndexOfOrigin));
    }
    if (_cursorIndexOfOriginExecMode != -1) {
      _item.setOriginExecMode(cursor.getString(_cursorIndexOfOriginExecMode));
    }
    if (_cursorIndexOfAlertHubOrigin != -1) {
      // A NULL alert_hub_origin is read as the empty string rather than passed through as null.
      _item.setAlertHubOrigin(cursor.isNull(_cursorIndexOfAlertHubOrigin) ? "" : cursor.getString(_cursorIndexOfAlertHubOrigin));
    }
    if (_cursorIndexOfExtraJSON != -1) {
      _item.setExtraJSON(cursor.getString(_cursorIndexOfExtraJSON));
    }
    if (_cursorIndexOfReference != -1) {
      _item.setReference(cursor.getString(_cursorIndexOfReference));
    }
    if (_cursorIndexOfAttachment != -1) {
      _item.setAttachment(cursor.getString(_cursorIndexOfAttachment));
    }
    if (_cursorIndexOfKeyPoints != -1) {
      _item.setKeyPoints(cursor.getString(_cursorIndexOfKeyPoints));
    }
    if (_cursorIndexOfAccountId != -1) {
      _item.setAccountId(cursor.getString(_cursorIndexOfAccountId));
    }
    if (_cursorIndexOfTeamId != -1) {
      _item.setTeamId(cursor.getString(_cursorIndexOfTeamId));
    }
    if (_cursorIndexOfCheckType != -1) {
      _item.setCheckType(cursor.getString(_cursorIndexOfCheckType));
    }
    if (_cursorIndexOfOriginSearch != -1) {
      _item.setOriginSearch(cursor.getString(_cursorIndexOfOriginSearch));
    }
    if (_cursorIndexOfAssetId != -1) {
      _item.setAssetId(cursor.getString(_cursorIndexOfAssetId));
    }
    if (_cursorIndexOfItAssetRefOrigin != -1) {
      _item.setItAssetRefOrigin(cursor.getString(_cursorIndexOfItAssetRefOrigin));
    }
    if (_cursorIndexOfTags != -1) {
      _item.setTags(cursor.getString(_cursorIndexOfTags));
    }
    if (_cursorIndexOfOriginInfoJSONString != -1) {
      _item.setOriginInfoJSONString(cursor.getString(_cursorIndexOfOriginInfoJSONString));
    }
    if (_cursorIndexOfLatestIssueLogString != -1) {
      _item.setLatestIssueLogString(cursor.getString(_cursorIndexOfLatestIssueLogString));
    }
    if (_cursorIndexOfAccountInfoString != -1) {
      _item.setAccountInfoString(cursor.getString(_cursorIndexOfAccountInfoString));
    }
    if (_cursorIndexOfStatusChangeAccountInfoString != -1) {
      _item.setStatusChangeAccountInfoString(cursor.getString(_cursorIndexOfStatusChangeAccountInfoString));
    }
    if (_cursorIndexOfAssignedToAccountInfoString != -1) {
      _item.setAssignedToAccountInfoString(cursor.getString(_cursorIndexOfAssignedToAccountInfoString));
    }
    if (_cursorIndexOfAssignedToAccountId != -1) {
      // As with alert_hub_origin, a NULL assigned_to_account_id becomes the empty string.
      _item.setAssignedToAccountId(cursor.isNull(_cursorIndexOfAssignedToAccountId) ? "" : cursor.getString(_cursorIndexOfAssignedToAccountId));
    }
    if (_cursorIndexOfAssignAccountInfoString != -1) {
      _item.setAssignAccountInfoString(cursor.getString(_cursorIndexOfAssignAccountInfoString));
    }
    if (_cursorIndexOfWatchInfoJSONString != -1) {
      _item.setWatchInfoJSONString(cursor.getString(_cursorIndexOfWatchInfoJSONString));
    }
    if (_cursorIndexOfTimestamp != -1) {
      _item.setTimestamp(cursor.getString(_cursorIndexOfTimestamp));
    }
    if (_cursorIndexOfGroupTitle != -1) {
      _item.setGroupTitle(cursor.getString(_cursorIndexOfGroupTitle));
    }
    return _item;
  }

  /**
   * Maps every remaining row in cursor order. A fresh cursor starts before the first row, so the
   * first moveToNext lands on row one; for example, 3 rows give a list of 3.
   */
  private List<IssueItemData> readAll(Cursor cursor) {
    // getCount only presizes the list; an empty result returns an empty list, never null.
    final List<IssueItemData> _result = new ArrayList<IssueItemData>(cursor.getCount());
    while (cursor.moveToNext()) {
      _result.add(__entityCursorConverter_IssueItemData(cursor));
    }
    return _result;
  }

  @Override
  public void insertOrReplace(List<IssueItemData> issues) {
    // The whole batch is inserted in one transaction, so an exception part way rolls back the rows
    // already written. An empty list commits a transaction that writes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIssueItemData.insert(issues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public IssueItemData getById(String id) {
    // Takes a pooled query with one argument slot; release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM issue_list WHERE issue_id=?", 1);
    // A null id binds NULL, which matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is mapped; any further rows with the same id are ignored.
      return _cursor.moveToFirst() ? __entityCursorConverter_IssueItemData(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IssueItemData> getByQuery(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller builds and owns the query, so only the cursor is closed here. Missing columns are
    // tolerated because the converter skips indexes of -1.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Long getMaxActSeq() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(act_seq) FROM issue_list", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // MAX over an empty table still returns one row holding NULL, so the isNull check turns that
      // into null instead of 0. With act_seq values 5 and 9, the result is 9.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getLong(0);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markRead(String id) {
    // issue_id is the only argument, bound at index 1.
    execute(__preparedStmtOfMarkRead, stmt -> bindString(stmt, 1, id));
  }

  @Override
  public void updateExtra(String extra, String id) {
    execute(__preparedStmtOfUpdateExtra, stmt -> {
      bindString(stmt, 1, extra);
      bindString(stmt, 2, id);
    });
  }

  @Override
  public void updateAssignAccountInfo(String accountInfo, String accountId, String id) {
    // The binding order accountInfo, accountId, id follows the SET list and then the WHERE clause
    // of the shared SQL.
    execute(__preparedStmtOfUpdateAssignAccountInfo, stmt -> {
      bindString(stmt, 1, accountInfo);
      bindString(stmt, 2, accountId);
      bindString(stmt, 3, id);
    });
  }

  @Override
  public void updateWatchInfo(String watchInfo, String id) {
    execute(__preparedStmtOfUpdateWatchInfo, stmt -> {
      bindString(stmt, 1, watchInfo);
      bindString(stmt, 2, id);
    });
  }

  @Override
  public void updateChatReadSeq(long seq, String id) {
    execute(__preparedStmtOfUpdateChatReadSeq, stmt -> {
      // seq is a primitive long, so it is always bound as a number, never NULL.
      stmt.bindLong(1, seq);
      bindString(stmt, 2, id);
    });
  }

  @Override
  public void deleteAll() {
    // The statement takes no arguments, so the binder does nothing.
    execute(__preparedStmtOfDeleteAll, stmt -> { });
  }

  @Override
  public void deleteById(String id) {
    // Removes just the one row whose issue_id matches; a null id removes nothing.
    execute(__preparedStmtOfDeleteById, stmt -> bindString(stmt, 1, id));
  }
}
