/*
 * Stores and reads per-account read positions of issue logs in the issue_log_read_record table
 * through Room. The constructor builds an insert adapter and an update adapter once, and the write
 * methods reuse them. The two reads use pooled queries and close their cursor in a finally block.
 * cacheLastReqsDatas runs the interface's default loop inside one transaction, so its
 * getDataByIssueId lookups and the insertDatas or updateData writes they lead to commit together
 * or roll back together.
 */
package prof.wang.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import prof.wang.data.IssueLogLastReadSeqData;

public final class IssueLogReadRecordDaoImpl implements IssueLogReadRecordDao {
    private final RoomDatabase __db;
    /**
     * Binds an item to a three-column INSERT OR ABORT; a constraint conflict aborts the statement
     * and the exception leaves insertDatas before its transaction is marked successful.
     */
    private final androidx.room.EntityInsertionAdapter<IssueLogLastReadSeqData> __insertionAdapterOfIssueLogLastReadSeqData;
    /**
     * Binds an item to an UPDATE keyed on issue_id and account_id; within this class only
     * updateData uses it.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<IssueLogLastReadSeqData> __updateAdapterOfIssueLogLastReadSeqData;

    public IssueLogReadRecordDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfIssueLogLastReadSeqData = new androidx.room.EntityInsertionAdapter<IssueLogLastReadSeqData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `issue_log_read_record` (`issue_id`,`account_id`,`last_read_seq`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, IssueLogLastReadSeqData value) {
                // Null ids bind as SQL NULL because bindString rejects null; the sequence is a
                // primitive long and is always bound as a number.
                if ((value).getIssueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, (value).getIssueId());
                }
                if ((value).getAccountId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, (value).getAccountId());
                }
                statement.bindLong(3, (value).getLastReadSeq());
            }
        };
        this.__updateAdapterOfIssueLogLastReadSeqData = new androidx.room.EntityDeletionOrUpdateAdapter<IssueLogLastReadSeqData>(database) {
            @Override
            public String createQuery() {
                // Slots 1 to 3 set the new values and slots 4 and 5 pick the row, both taken from
                // the same item, so the ids are written back unchanged and only last_read_seq
                // changes.
                return "UPDATE OR ABORT `issue_log_read_record` SET `issue_id` = ?,`account_id` = ?,`last_read_seq` = ? WHERE `issue_id` = ? AND `account_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, IssueLogLastReadSeqData value) {
                if ((value).getIssueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, (value).getIssueId());
                }
                if ((value).getAccountId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, (value).getAccountId());
                }
                statement.bindLong(3, (value).getLastReadSeq());
                if ((value).getIssueId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, (value).getIssueId());
                }
                if ((value).getAccountId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, (value).getAccountId());
                }
            }
        };
    }

    @Override
    public List<String> reMatchUnReadAccountIdStatus(String unReadAccountIdsString, long currentSeq, String issueId) {
        // Returns account ids on this issue whose last_read_seq is at least currentSeq; with
        // currentSeq 10, a row at 12 is returned and a row at 9 is not.
        String _sql = "SELECT account_id FROM issue_log_read_record WHERE issue_id=? AND last_read_seq>=? AND account_id IN (?)";
        // Pooled query with three argument slots; it must be released after use, which the finally
        // block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        if (issueId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, issueId);
        }
        _statement.bindLong(2, currentSeq);
        if (unReadAccountIdsString == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, unReadAccountIdsString);
        }
        // Room check that this blocking read is not made inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // false keeps the cursor uncopied and null means no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // When nothing matches, the list is empty, not null.
            List<String> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                result.add(_cursor.getString(0));
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public IssueLogLastReadSeqData getDataByIssueId(String issueId, String accountId) {
        // The SQL filters on the issue only, so accountId is not bound and the query has one slot.
        String _sql = "SELECT * FROM issue_log_read_record WHERE issue_id=? ";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (issueId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, issueId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are looked up once before the loop and throw if the table lacks a column.
            int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
            int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
            int _cursorIndexOfLastReadSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_seq");
            IssueLogLastReadSeqData _result = null;
            // The query returns the row of every account on the issue; only accountId's is used.
            while (_result == null && _cursor.moveToNext()) {
                // equals runs on the stored account id, so matching is exact and case-sensitive;
                // with rows A, B, C and accountId B, two rows are read and the loop stops.
                if (_cursor.getString(_cursorIndexOfAccountId).equals(accountId)) {
                    _result = new IssueLogLastReadSeqData(_cursor.getString(_cursorIndexOfIssueId), _cursor.getString(_cursorIndexOfAccountId), _cursor.getLong(_cursorIndexOfLastReadSeq));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void cacheLastReqsDatas(List<IssueLogLastReadSeqData> datas) {
        this.__db.beginTransaction();
        try {
            // insertDatas and updateData open nested transactions; if any throws,
            // setTransactionSuccessful is skipped and the whole batch rolls back. With a stored
            // seq of 5, an incoming 7 updates the row, while 5 or 3 leaves it alone.
            IssueLogReadRecordDao.super.cacheLastReqsDatas(datas);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertDatas(IssueLogLastReadSeqData data) {
        // Its own transaction nests inside the outer one when called from cacheLastReqsDatas.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfIssueLogLastReadSeqData.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateData(IssueLogLastReadSeqData data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle runs the keyed UPDATE; if no row matches, nothing changes and no error is
            // raised.
            this.__updateAdapterOfIssueLogLastReadSeqData.handle(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
