/*
 * Stores and reads issue log rows in the SQLite tables issue_log_list and issl_origin_cache
 * through Room, and reads sequence numbers from issue_list. The constructor builds the insert,
 * update and fixed-SQL write statements once, and every later write reuses them. All write methods
 * but insertAll first check they are off the main thread; each write opens a transaction, runs its
 * statement and calls setTransactionSuccessful so that endTransaction commits, while a thrown
 * exception skips that call and endTransaction rolls the work back. Fixed-SQL reads bind their
 * arguments into a pooled RoomSQLiteQuery, copy cursor columns into new objects, then close the
 * cursor and release the query in finally; the by-query reads run a query the caller supplies.
 * Booleans are stored as 1 or 0 and read back as any nonzero value, and a null Java value is bound
 * as SQL NULL.
 */
package prof.wang.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import prof.wang.data.IssueLogItemData;
import prof.wang.data.IssueLogOriginCache;
import prof.wang.data.LastIssueLogSeqData;

/**
 * Every method runs on the RoomDatabase passed to the constructor, so all reads and writes share
 * that database's connection and transaction state.
 */
public final class IssueLogDaoImpl implements IssueLogDao {
  /**
   * Gives access to transactions, the main-thread check and query execution; each method below
   * goes through it and none replaces it after construction.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT for issue_log_list; insertIssueLogItem calls it, and its bind method
   * fills placeholders 1 to 20 in the same order as the column list.
   */
  private final EntityInsertionAdapter<IssueLogItemData> __insertionAdapterOfIssueLogItemData;

  /**
   * Holds the compiled INSERT for issl_origin_cache, which only insertOriginCache uses.
   */
  private final EntityInsertionAdapter<IssueLogOriginCache> __insertionAdapterOfIssueLogOriginCache;

  /**
   * Holds the compiled UPDATE that rewrites every column of one issue_log_list row, chosen by its
   * id; updateIssueLogItem runs it.
   */
  private final EntityDeletionOrUpdateAdapter<IssueLogItemData> __updateAdapterOfIssueLogItemData;

  /**
   * Shared DELETE statement for deleteById; acquire lends out the compiled statement and release
   * returns it so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared UPDATE for markUnsentAsFailed, which takes the issue id as its only argument.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkUnsentAsFailed;

  /**
   * Shared UPDATE for resetDataCheckFlag, which takes an issue id and a seq as its two arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetDataCheckFlag;

  /**
   * Only builds the adapter and statement objects here and passes each one the same database; none
   * of them runs until a DAO method is called.
   */
  public IssueLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIssueLogItemData = new EntityInsertionAdapter<IssueLogItemData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, abort this statement with
        // an exception, and the transaction around the insert then rolls back. The twenty named
        // columns must line up with bind positions 1 to 20 below.
        return "INSERT OR ABORT INTO `issue_log_list` (`data_check_flag`,`type`,`sub_type`,`content`,`updateTime`,`send_status`,`issue_id`,`id`,`seq`,`origin`,`origin_info_json`,`meta_json`,`external_download_url`,`original_download_url`,`account_info`,`assigned_to_account_info`,`at_info_json`,`child_issue`,`at_status`,`read_all`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IssueLogItemData value) {
        // The boolean is stored as an integer, so true binds 1 and false binds 0. The converters
        // read it back with != 0.
        stmt.bindLong(1, (long)(value.getDataCheckFlag()?1:0));
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getSubType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdateTime());
        }
        // sendStatus is a primitive and is always bound. Unlike the string columns it never takes
        // the null branch.
        stmt.bindLong(6, value.getSendStatus());
        if (value.getIssueId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIssueId());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        // seq is a nullable Long, so a missing sequence is stored as SQL NULL rather than 0. The
        // readers keep that difference with isNull.
        if (value.getSeq() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSeq());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrigin());
        }
        if (value.getOriginInfoJSONString() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginInfoJSONString());
        }
        if (value.getMetaJsonString() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMetaJsonString());
        }
        if (value.getExternalDownloadURLString() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExternalDownloadURLString());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOriginalUrl());
        }
        if (value.getAccountInfoString() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAccountInfoString());
        }
        if (value.getAssignedToAccountInfoString() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAssignedToAccountInfoString());
        }
        if (value.getAtInfoJSONString() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAtInfoJSONString());
        }
        if (value.getChildIssueJSONString() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getChildIssueJSONString());
        }
        if (value.getAtStatusString() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAtStatusString());
        }
        // readAll is stored as 1 or 0 in the same way as dataCheckFlag. getUnreadByIssueId later
        // filters on read_all=0.
        stmt.bindLong(20, (long)(value.getReadAll()?1:0));
      }
    };
    this.__insertionAdapterOfIssueLogOriginCache = new EntityInsertionAdapter<IssueLogOriginCache>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound 0 into NULL and leaves any other id unchanged. For example, id 0 is
        // inserted as NULL, while id 7 is inserted as 7.
        return "INSERT OR ABORT INTO `issl_origin_cache` (`id`,`issue_log_id`,`origin_url`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IssueLogOriginCache value) {
        // The id is a primitive long, so it is always bound. The SQL above decides whether 0
        // becomes NULL.
        stmt.bindLong(1, value.getId());
        if (value.getIssueLogId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIssueLogId());
        }
        if (value.getOriginUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginUrl());
        }
      }
    };
    this.__updateAdapterOfIssueLogItemData = new EntityDeletionOrUpdateAdapter<IssueLogItemData>(__db) {
      @Override
      public String createQuery() {
        // Sets all twenty columns, including id itself, and matches the row through the trailing
        // WHERE placeholder, which is position 21.
        return "UPDATE OR ABORT `issue_log_list` SET `data_check_flag` = ?,`type` = ?,`sub_type` = ?,`content` = ?,`updateTime` = ?,`send_status` = ?,`issue_id` = ?,`id` = ?,`seq` = ?,`origin` = ?,`origin_info_json` = ?,`meta_json` = ?,`external_download_url` = ?,`original_download_url` = ?,`account_info` = ?,`assigned_to_account_info` = ?,`at_info_json` = ?,`child_issue` = ?,`at_status` = ?,`read_all` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IssueLogItemData value) {
        // Positions 1 to 20 repeat the insert binding exactly, so any new column has to be added
        // to both bind methods in the same place.
        stmt.bindLong(1, (long)(value.getDataCheckFlag()?1:0));
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getSubType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdateTime());
        }
        stmt.bindLong(6, value.getSendStatus());
        if (value.getIssueId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIssueId());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        if (value.getSeq() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSeq());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrigin());
        }
        if (value.getOriginInfoJSONString() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginInfoJSONString());
        }
        if (value.getMetaJsonString() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMetaJsonString());
        }
        if (value.getExternalDownloadURLString() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExternalDownloadURLString());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOriginalUrl());
        }
        if (value.getAccountInfoString() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAccountInfoString());
        }
        if (value.getAssignedToAccountInfoString() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAssignedToAccountInfoString());
        }
        if (value.getAtInfoJSONString() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAtInfoJSONString());
        }
        if (value.getChildIssueJSONString() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getChildIssueJSONString());
        }
        if (value.getAtStatusString() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAtStatusString());
        }
        stmt.bindLong(20, (long)(value.getReadAll()?1:0));
        // The id is bound a second time as the WHERE key. A null id binds NULL, and id = NULL
        // matches no row in SQL, so such an update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose id equals the bound value; when no row matches, nothing happens
        // and no error is raised.
        final String _query = "DELETE FROM issue_log_list WHERE id=? ";
        return _query;
      }
    };
    this.__preparedStmtOfMarkUnsentAsFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only rows of the given issue whose send_status is currently 1, setting them to
        // 2. Rows with any other status are left as they are.
        final String _query = "UPDATE issue_log_list SET send_status =2 WHERE issue_id=? AND send_status=1";
        return _query;
      }
    };
    this.__preparedStmtOfResetDataCheckFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears data_check_flag only on rows that match both the issue id and the seq. If seq
        // matches nothing, no row changes.
        final String _query = "UPDATE issue_log_list SET data_check_flag=0 WHERE issue_id=? AND seq=? ";
        return _query;
      }
    };
  }

  /**
   * Builds an item from the current cursor row using getColumnIndex, which returns -1 for an
   * absent column instead of throwing. This allows getAllByQuery to run a query that selects only
   * some columns.
   */
  private IssueLogItemData __entityCursorConverter_IssueLogItemData(Cursor cursor) {
    final int _cursorIndexOfDataCheckFlag = cursor.getColumnIndex("data_check_flag");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfSubType = cursor.getColumnIndex("sub_type");
    final int _cursorIndexOfContent = cursor.getColumnIndex("content");
    final int _cursorIndexOfUpdateTime = cursor.getColumnIndex("updateTime");
    final int _cursorIndexOfSendStatus = cursor.getColumnIndex("send_status");
    final int _cursorIndexOfIssueId = cursor.getColumnIndex("issue_id");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfSeq = cursor.getColumnIndex("seq");
    final int _cursorIndexOfOrigin = cursor.getColumnIndex("origin");
    final int _cursorIndexOfOriginInfoJSONString = cursor.getColumnIndex("origin_info_json");
    final int _cursorIndexOfMetaJsonString = cursor.getColumnIndex("meta_json");
    final int _cursorIndexOfExternalDownloadURLString = cursor.getColumnIndex("external_download_url");
    final int _cursorIndexOfOriginalUrl = cursor.getColumnIndex("original_download_url");
    final int _cursorIndexOfAccountInfoString = cursor.getColumnIndex("account_info");
    final int _cursorIndexOfAssignedToAccountInfoString = cursor.getColumnIndex("assigned_to_account_info");
    final int _cursorIndexOfAtInfoJSONString = cursor.getColumnIndex("at_info_json");
    final int _cursorIndexOfChildIssueJSONString = cursor.getColumnIndex("child_issue");
    final int _cursorIndexOfAtStatusString = cursor.getColumnIndex("at_status");
    final int _cursorIndexOfReadAll = cursor.getColumnIndex("read_all");
    final prof.wang.data.IssueLogItemData _item = new prof.wang.data.IssueLogItemData();
    // The -1 guard skips any column the query did not select, so that field keeps whatever value
    // the new IssueLogItemData starts with.
    if (_cursorIndexOfDataCheckFlag != -1) {
      final boolean _tmp;
      _tmp = cursor.getInt(_cursorIndexOfDataCheckFlag) != 0;
      _item.setDataCheckFlag(_tmp);
    }
    if (_cursorIndexOfType != -1) {
      final String _tmpType;
      _tmpType = cursor.getString(_cursorIndexOfType);
      _item.setType(_tmpType);
    }
    if (_cursorIndexOfSubType != -1) {
      final String _tmpSubType;
      _tmpSubType = cursor.getString(_cursorIndexOfSubType);
      _item.setSubType(_tmpSubType);
    }
    if (_cursorIndexOfContent != -1) {
      final String _tmpContent;
      _tmpContent = cursor.getString(_cursorIndexOfContent);
      _item.setContent(_tmpContent);
    }
    if (_cursorIndexOfUpdateTime != -1) {
      final String _tmpUpdateTime;
      _tmpUpdateTime = cursor.getString(_cursorIndexOfUpdateTime);
      _item.setUpdateTime(_tmpUpdateTime);
    }
    if (_cursorIndexOfSendStatus != -1) {
      final int _tmpSendStatus;
      _tmpSendStatus = cursor.getInt(_cursorIndexOfSendStatus);
      _item.setSendStatus(_tmpSendStatus);
    }
    if (_cursorIndexOfIssueId != -1) {
      final String _tmpIssueId;
      _tmpIssueId = cursor.getString(_cursorIndexOfIssueId);
      _item.setIssueId(_tmpIssueId);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    // isNull is checked before getLong so that a NULL seq becomes a null Long instead of 0.
    if (_cursorIndexOfSeq != -1) {
      final Long _tmpSeq;
      if (cursor.isNull(_cursorIndexOfSeq)) {
        _tmpSeq = null;
      } else {
        _tmpSeq = cursor.getLong(_cursorIndexOfSeq);
      }
      _item.setSeq(_tmpSeq);
    }
    if (_cursorIndexOfOrigin != -1) {
      final String _tmpOrigin;
      _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
      _item.setOrigin(_tmpOrigin);
    }
    if (_cursorIndexOfOriginInfoJSONString != -1) {
      final String _tmpOriginInfoJSONString;
      _tmpOriginInfoJSONString = cursor.getString(_cursorIndexOfOriginInfoJSONString);
      _item.setOriginInfoJSONString(_tmpOriginInfoJSONString);
    }
    if (_cursorIndexOfMetaJsonString != -1) {
      final String _tmpMetaJsonString;
      _tmpMetaJsonString = cursor.getString(_cursorIndexOfMetaJsonString);
      _item.setMetaJsonString(_tmpMetaJsonString);
    }
    if (_cursorIndexOfExternalDownloadURLString != -1) {
      final String _tmpExternalDownloadURLString;
      _tmpExternalDownloadURLString = cursor.getString(_cursorIndexOfExternalDownloadURLString);
      _item.setExternalDownloadURLString(_tmpExternalDownloadURLString);
    }
    if (_cursorIndexOfOriginalUrl != -1) {
      final String _tmpOriginalUrl;
      _tmpOriginalUrl = cursor.getString(_cursorIndexOfOriginalUrl);
      _item.setOriginalUrl(_tmpOriginalUrl);
    }
    if (_cursorIndexOfAccountInfoString != -1) {
      final String _tmpAccountInfoString;
      _tmpAccountInfoString = cursor.getString(_cursorIndexOfAccountInfoString);
      _item.setAccountInfoString(_tmpAccountInfoString);
    }
    if (_cursorIndexOfAssignedToAccountInfoString != -1) {
      final String _tmpAssignedToAccountInfoString;
      _tmpAssignedToAccountInfoString = cursor.getString(_cursorIndexOfAssignedToAccountInfoString);
      _item.setAssignedToAccountInfoString(_tmpAssignedToAccountInfoString);
    }
    if (_cursorIndexOfAtInfoJSONString != -1) {
      final String _tmpAtInfoJSONString;
      _tmpAtInfoJSONString = cursor.getString(_cursorIndexOfAtInfoJSONString);
      _item.setAtInfoJSONString(_tmpAtInfoJSONString);
    }
    if (_cursorIndexOfChildIssueJSONString != -1) {
      final String _tmpChildIssueJSONString;
      _tmpChildIssueJSONString = cursor.getString(_cursorIndexOfChildIssueJSONString);
      _item.setChildIssueJSONString(_tmpChildIssueJSONString);
    }
    if (_cursorIndexOfAtStatusString != -1) {
      final String _tmpAtStatusString;
      _tmpAtStatusString = cursor.getString(_cursorIndexOfAtStatusString);
      _item.setAtStatusString(_tmpAtStatusString);
    }
    if (_cursorIndexOfReadAll != -1) {
      final boolean _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfReadAll) != 0;
      _item.setReadAll(_tmp_1);
    }
    // Returns one item for the row the cursor is on; it does not move the cursor itself, because
    // the caller's loop does that.
    return _item;
  }

  @Override
  public void insertIssueLogItem(IssueLogItemData issue) {
    // Throws if called on the main thread, before any transaction is opened.
    __db.assertNotMainThread();
    // The insert runs inside a transaction so that, if the adapter throws (for example on an OR
    // ABORT conflict), endTransaction rolls back instead of committing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIssueLogItemData.insert(issue);
      // Marks the transaction for commit; it is reached only if the insert returned normally.
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is always closed, committing when it was marked
      // successful and rolling back when it was not.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOriginCache(IssueLogOriginCache issueCache) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Inserts one cache row. An id of 0 makes the row's id NULL through nullif in the adapter's
      // SQL.
      __insertionAdapterOfIssueLogOriginCache.insert(issueCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIssueLogItem(IssueLogItemData item) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle binds the item and runs the UPDATE; the count of changed rows it returns is not
      // used. An item whose id matches no row changes nothing and raises no error.
      __updateAdapterOfIssueLogItemData.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    __db.assertNotMainThread();
    // Takes the shared compiled statement; each acquire here is paired with the release in finally
    // below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, and id=NULL matches no row, so the delete removes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The transaction opens only after the arguments are bound. executeUpdateDelete then runs
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it goes back for reuse whether the
      // delete committed or rolled back.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void markUnsentAsFailed(String issueId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUnsentAsFailed.acquire();
    int _argIndex = 1;
    // A null issueId matches no row, so no status changes.
    if (issueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issueId);
    }
    __db.beginTransaction();
    try {
      // Every matching row of the issue is updated in this one statement, so they all change
      // together or none do.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkUnsentAsFailed.release(_stmt);
    }
  }

  @Override
  public void resetDataCheckFlag(String issueId, long seq) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetDataCheckFlag.acquire();
    int _argIndex = 1;
    // Binds the issue id first because issue_id=? comes first in the SQL; seq goes into position
    // 2.
    if (issueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issueId);
    }
    _argIndex = 2;
    // seq is a primitive long here, so it cannot be null, unlike the nullable seq column it is
    // compared with.
    _stmt.bindLong(_argIndex, seq);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetDataCheckFlag.release(_stmt);
    }
  }

  @Override
  public Long getLongByQuery(SupportSQLiteQuery query) {
    __db.assertNotMainThread();
    // DBUtil.query runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      Long _result;
      // If there is no row, the result is null. This lets a caller tell an empty result from a
      // real value.
      if(_cursor.moveToFirst()) {
        // A NULL in the first column also gives null. For example, a MAX over zero rows returns
        // one NULL row, and the method then returns null.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int getIntByQuery(SupportSQLiteQuery query) {
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // With no rows the result is 0, so an empty result and a stored 0 cannot be told apart
        // here.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Long getLastIssueLogSeqByIssueId(String issueId) {
    // Reads from issue_list, not issue_log_list. DESC with LIMIT 1 picks the largest value, and
    // because SQLite sorts NULLs last in descending order, values 3, NULL and 9 give 9.
    final String _sql = "SELECT last_issue_log_seq FROM issue_list WHERE issue_id=? ORDER BY last_issue_log_seq DESC LIMIT 1";
    // Takes a pooled query object with one bind slot; the release in finally hands it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    // The main-thread check runs after binding and before the query is executed.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      Long _result;
      // Returns null both when the issue has no row and when the top value is NULL, which in
      // descending order happens only if every value is NULL.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after its cursor is closed.
      _statement.release();
    }
  }

  @Override
  public Long getLastIssueLogSeq() {
    // Same as the per-issue version but over every issue_list row, so it gives the largest
    // last_issue_log_seq in the table.
    final String _sql = "SELECT last_issue_log_seq FROM issue_list ORDER BY last_issue_log_seq DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LastIssueLogSeqData getLastIssueLogSeqData() {
    // Picks the issue_log_list row with the largest seq over all issues and returns that seq with
    // the row's id. For example, seqs 4 with id a and 12 with id b return 12 and b.
    final String _sql = "SELECT seq, id FROM issue_log_list  ORDER BY seq DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the column is missing; it is called before any row is
      // read.
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final LastIssueLogSeqData _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpSeq;
        if (_cursor.isNull(_cursorIndexOfSeq)) {
          _tmpSeq = null;
        } else {
          _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        }
        final String _tmpId;
        // The id is read with getString without a null check, so a NULL id is passed into the
        // result as null.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result = new LastIssueLogSeqData(_tmpSeq,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LastIssueLogSeqData getLastIssueLogSeqDataByIssueId(String issueId) {
    // Same lookup limited to one issue. With no matching rows the method returns null instead of
    // an empty LastIssueLogSeqData.
    final String _sql = "SELECT seq, id FROM issue_log_list WHERE issue_id=? ORDER BY seq DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final LastIssueLogSeqData _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpSeq;
        if (_cursor.isNull(_cursorIndexOfSeq)) {
          _tmpSeq = null;
        } else {
          _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        }
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result = new LastIssueLogSeqData(_tmpSeq,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IssueLogItemData> getUnreadByIssueId(String issueId) {
    // Returns every row of the issue whose read_all is 0, meaning bound as false. The result has
    // no ORDER BY, so rows come in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM issue_log_list WHERE issue_id=? AND read_all=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDataCheckFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "data_check_flag");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOriginInfoJSONString = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_info_json");
      final int _cursorIndexOfMetaJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_json");
      final int _cursorIndexOfExternalDownloadURLString = CursorUtil.getColumnIndexOrThrow(_cursor, "external_download_url");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "original_download_url");
      final int _cursorIndexOfAccountInfoString = CursorUtil.getColumnIndexOrThrow(_cursor, "account_info");
      final int _cursorIndexOfAssignedToAccountInfoString = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_account_info");
      final int _cursorIndexOfAtInfoJSONString = CursorUtil.getColumnIndexOrThrow(_cursor, "at_info_json");
      final int _cursorIndexOfChildIssueJSONString = CursorUtil.getColumnIndexOrThrow(_cursor, "child_issue");
      final int _cursorIndexOfAtStatusString = CursorUtil.getColumnIndexOrThrow(_cursor, "at_status");
      final int _cursorIndexOfReadAll = CursorUtil.getColumnIndexOrThrow(_cursor, "read_all");
      // The list is presized from the cursor's row count; with no matches the returned list is
      // empty, never null.
      final List<IssueLogItemData> _result = new ArrayList<IssueLogItemData>(_cursor.getCount());
      // moveToNext starts from before the first row, so the loop visits each row once and does not
      // run at all for an empty cursor.
      while(_cursor.moveToNext()) {
        final IssueLogItemData _item;
        _item = new IssueLogItemData();
        final boolean _tmpDataCheckFlag;
        // Any nonzero integer reads as true, which matches the 1 or 0 the adapters write.
        _tmpDataCheckFlag = _cursor.getInt(_cursorIndexOfDataCheckFlag) != 0;
        _item.setDataCheckFlag(_tmpDataCheckFlag);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSubType;
        _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        _item.setSubType(_tmpSubType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final String _tmpIssueId;
        _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
        _item.setIssueId(_tmpIssueId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpSeq;
        if (_cursor.isNull(_cursorIndexOfSeq)) {
          _tmpSeq = null;
        } else {
          _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        }
        _item.setSeq(_tmpSeq);
        final String _tmpOrigin;
        _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        _item.setOrigin(_tmpOrigin);
        final String _tmpOriginInfoJSONString;
        _tmpOriginInfoJSONString = _cursor.getString(_cursorIndexOfOriginInfoJSONString);
        _item.setOriginInfoJSONString(_tmpOriginInfoJSONString);
        final String _tmpMetaJsonString;
        _tmpMetaJsonString = _cursor.getString(_cursorIndexOfMetaJsonString);
        _item.setMetaJsonString(_tmpMetaJsonString);
        final String _tmpExternalDownloadURLString;
        _tmpExternalDownloadURLString = _cursor.getString(_cursorIndexOfExternalDownloadURLString);
        _item.setExternalDownloadURLString(_tmpExternalDownloadURLString);
        final String _tmpOriginalUrl;
        _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        _item.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpAccountInfoString;
        _tmpAccountInfoString = _cursor.getString(_cursorIndexOfAccountInfoString);
        _item.setAccountInfoString(_tmpAccountInfoString);
        final String _tmpAssignedToAccountInfoString;
        _tmpAssignedToAccountInfoString = _cursor.getString(_cursorIndexOfAssignedToAccountInfoString);
        _item.setAssignedToAccountInfoString(_tmpAssignedToAccountInfoString);
        final String _tmpAtInfoJSONString;
        _tmpAtInfoJSONString = _cursor.getString(_cursorIndexOfAtInfoJSONString);
        _item.setAtInfoJSONString(_tmpAtInfoJSONString);
        final String _tmpChildIssueJSONString;
        _tmpChildIssueJSONString = _cursor.getString(_cursorIndexOfChildIssueJSONString);
        _item.setChildIssueJSONString(_tmpChildIssueJSONString);
        final String _tmpAtStatusString;
        _tmpAtStatusString = _cursor.getString(_cursorIndexOfAtStatusString);
        _item.setAtStatusString(_tmpAtStatusString);
        final boolean _tmpReadAll;
        _tmpReadAll = _cursor.getInt(_cursorIndexOfReadAll) != 0;
        _item.setReadAll(_tmpReadAll);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IssueLogItemData> getAllByQuery(SupportSQLiteQuery query) {
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // An empty result gives an empty list; the query object itself is not released here because
      // the caller built it.
      final List<IssueLogItemData> _result = new ArrayList<IssueLogItemData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IssueLogItemData _item;
        // The converter looks up the column indexes again for each row, because it takes only the
        // cursor.
        _item = __entityCursorConverter_IssueLogItemData(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public IssueLogItemData findByIssueIdAndId(String id, String issueId) {
    // Matches on both the issue and the item id; if several rows match, only the first is
    // returned.
    final String _sql = "SELECT * FROM issue_log_list WHERE issue_id=? AND id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The method takes (id, issueId), but issueId is bound first because issue_id=? comes first in
    // the SQL. A caller that swaps the two arguments will match nothing.
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    // A null id binds NULL, which matches no row, so the method then returns null.
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDataCheckFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "data_check_flag");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOriginInfoJSONString = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_info_json");
      final int _cursorIndexOfMetaJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_json");
      final int _cursorIndexOfExternalDownloadURLString = CursorUtil.getColumnIndexOrThrow(_cursor, "external_download_url");
      final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "original_download_url");
      final int _cursorIndexOfAccountInfoString = CursorUtil.getColumnIndexOrThrow(_cursor, "account_info");
      final int _cursorIndexOfAssignedToAccountInfoString = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_to_account_info");
      final int _cursorIndexOfAtInfoJSONString = CursorUtil.getColumnIndexOrThrow(_cursor, "at_info_json");
      final int _cursorIndexOfChildIssueJSONString = CursorUtil.getColumnIndexOrThrow(_cursor, "child_issue");
      final int _cursorIndexOfAtStatusString = CursorUtil.getColumnIndexOrThrow(_cursor, "at_status");
      final int _cursorIndexOfReadAll = CursorUtil.getColumnIndexOrThrow(_cursor, "read_all");
      final IssueLogItemData _result;
      // Returns null when no row matches; otherwise every column of the first row is copied, with
      // seq kept nullable.
      if(_cursor.moveToFirst()) {
        _result = new IssueLogItemData();
        final boolean _tmpDataCheckFlag;
        _tmpDataCheckFlag = _cursor.getInt(_cursorIndexOfDataCheckFlag) != 0;
        _result.setDataCheckFlag(_tmpDataCheckFlag);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpSubType;
        _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        _result.setSubType(_tmpSubType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _result.setSendStatus(_tmpSendStatus);
        final String _tmpIssueId;
        _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
        _result.setIssueId(_tmpIssueId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpSeq;
        if (_cursor.isNull(_cursorIndexOfSeq)) {
          _tmpSeq = null;
        } else {
          _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        }
        _result.setSeq(_tmpSeq);
        final String _tmpOrigin;
        _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        _result.setOrigin(_tmpOrigin);
        final String _tmpOriginInfoJSONString;
        _tmpOriginInfoJSONString = _cursor.getString(_cursorIndexOfOriginInfoJSONString);
        _result.setOriginInfoJSONString(_tmpOriginInfoJSONString);
        final String _tmpMetaJsonString;
        _tmpMetaJsonString = _cursor.getString(_cursorIndexOfMetaJsonString);
        _result.setMetaJsonString(_tmpMetaJsonString);
        final String _tmpExternalDownloadURLString;
        _tmpExternalDownloadURLString = _cursor.getString(_cursorIndexOfExternalDownloadURLString);
        _result.setExternalDownloadURLString(_tmpExternalDownloadURLString);
        final String _tmpOriginalUrl;
        _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
        _result.setOriginalUrl(_tmpOriginalUrl);
        final String _tmpAccountInfoString;
        _tmpAccountInfoString = _cursor.getString(_cursorIndexOfAccountInfoString);
        _result.setAccountInfoString(_tmpAccountInfoString);
        final String _tmpAssignedToAccountInfoString;
        _tmpAssignedToAccountInfoString = _cursor.getString(_cursorIndexOfAssignedToAccountInfoString);
        _result.setAssignedToAccountInfoString(_tmpAssignedToAccountInfoString);
        final String _tmpAtInfoJSONString;
        _tmpAtInfoJSONString = _cursor.getString(_cursorIndexOfAtInfoJSONString);
        _result.setAtInfoJSONString(_tmpAtInfoJSONString);
        final String _tmpChildIssueJSONString;
        _tmpChildIssueJSONString = _cursor.getString(_cursorIndexOfChildIssueJSONString);
        _result.setChildIssueJSONString(_tmpChildIssueJSONString);
        final String _tmpAtStatusString;
        _tmpAtStatusString = _cursor.getString(_cursorIndexOfAtStatusString);
        _result.setAtStatusString(_tmpAtStatusString);
        final boolean _tmpReadAll;
        _tmpReadAll = _cursor.getInt(_cursorIndexOfReadAll) != 0;
        _result.setReadAll(_tmpReadAll);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IssueLogOriginCache findOriginByIssueLogId(String issueLogId) {
    // Looks up the cache row for an issue log id and returns only the first match, or null when
    // there is none.
    final String _sql = "SELECT * FROM issl_origin_cache WHERE issue_log_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueLogId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueLogId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIssueLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_log_id");
      final int _cursorIndexOfOriginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_url");
      final IssueLogOriginCache _result;
      if(_cursor.moveToFirst()) {
        final String _tmpIssueLogId;
        _tmpIssueLogId = _cursor.getString(_cursorIndexOfIssueLogId);
        final String _tmpOriginUrl;
        _tmpOriginUrl = _cursor.getString(_cursorIndexOfOriginUrl);
        // The constructor takes only the issue log id and the URL; the row id is set afterwards
        // from the cursor.
        _result = new IssueLogOriginCache(_tmpIssueLogId,_tmpOriginUrl);
        // getLong is used without a null check, so this path expects a non-null id.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<IssueLogItemData> issue) {
    // Unlike the other writes, there is no main-thread check here. If the default implementation
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back everything written
    // inside this transaction.
    __db.beginTransaction();
    try {
      // runs the interface's default implementation inside one transaction
      IssueLogDao.DefaultImpls.insertAll(this, issue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
