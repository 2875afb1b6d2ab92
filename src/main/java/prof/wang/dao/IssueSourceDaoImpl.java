/*
 * Stores and reads IssueSourceItemData rows in the issue_source table through Room, mapping
 * fourteen item fields to columns. The constructor prepares one insertion adapter and two reusable
 * delete statements on the given database, and the single-statement methods below go through them
 * or through pooled read queries. Both reads keep only rows with an empty parent_id and build a
 * fresh item per row through its setters; they differ only in sort direction and paging. Each
 * write runs in a transaction, and deleteByIds and insertItems wrap the interface's default bodies
 * in one transaction each, so the writes made inside commit or roll back together.
 */
package prof.wang.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import prof.wang.data.IssueSourceItemData;

public final class IssueSourceDaoImpl implements IssueSourceDao {
    /**
     * Database that the queries, statements and transactions below run on; set once in the
     * constructor.
     */
    private final RoomDatabase __db;
    /**
     * Binds an item to the fourteen-column INSERT OR ABORT; updateItems hands it a whole list.
     */
    private final androidx.room.EntityInsertionAdapter<IssueSourceItemData> __insertionAdapterOfIssueSourceItemData;
    /**
     * Reusable compiled statement: acquire takes it, and release must follow, which deleteById
     * does in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Same acquire and release rule as the delete-by-id statement; used by deleteAll.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public IssueSourceDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfIssueSourceItemData = new androidx.room.EntityInsertionAdapter<IssueSourceItemData>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the slot numbers bound below, so adding or moving a
                // column means changing both together; a constraint conflict aborts the statement
                // and throws.
                return "INSERT OR ABORT INTO `issue_source` (`create_time`,`account_id`,`id`,`name`,`update_time`,`scan_check_end_time`,`scan_check_start_time`,`scan_check_status`,`provider`,`akId`,`scan_check_in_queue_time`,`is_virtual`,`parent_id`,`option_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, IssueSourceItemData value) {
                // Each nullable string binds as SQL NULL, because bindString rejects null; slot
                // numbers follow the column list of the insert.
                if ((value).getCreateTime() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, (value).getCreateTime());
                }
                if ((value).getAccountId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, (value).getAccountId());
                }
                if ((value).getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, (value).getId());
                }
                if ((value).getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, (value).getName());
                }
                if ((value).getUpdateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, (value).getUpdateTime());
                }
                if ((value).getScanCheckEndTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, (value).getScanCheckEndTime());
                }
                if ((value).getScanCheckStartTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, (value).getScanCheckStartTime());
                }
                if ((value).getScanCheckStatus() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, (value).getScanCheckStatus());
                }
                if ((value).getProvider() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, (value).getProvider());
                }
                if ((value).getAkId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, (value).getAkId());
                }
                if ((value).getScanCheckInQueueTime() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, (value).getScanCheckInQueueTime());
                }
                // The boolean is stored as 1 or 0; the readers turn any nonzero value back into
                // true.
                statement.bindLong(12, (long) ((value).isVirtual() ? 1 : 0));
                if ((value).getParentId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, (value).getParentId());
                }
                if ((value).getOptionsJSONString() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, (value).getOptionsJSONString());
                }
            }
        };
        // Holds a one-slot delete; the slot is filled per call in deleteById.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM issue_source WHERE id=?";
            }
        };
        // Has no WHERE clause, so it removes every row whatever its parent_id.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM issue_source";
            }
        };
    }

    @Override
    public List<IssueSourceItemData> getRootItems() {
        // Keeps rows whose parent_id equals the empty string; rows with a NULL parent_id fail the
        // comparison and are left out. Rows come oldest create_time first, and an empty table
        // gives an empty list.
        String _sql = "SELECT * FROM issue_source WHERE parent_id='' ORDER BY create_time";
        // No arguments, so the pooled query gets zero slots; the finally block returns it to the
        // pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved once per query and throw if a column is missing, so
            // renaming a column fails here at run time instead of reading wrong fields.
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            int _cursorIndexOfScanCheckEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_check_end_time");
            int _cursorIndexOfScanCheckStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_check_start_time");
            int _cursorIndexOfScanCheckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_check_status");
            int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            int _cursorIndexOfAkId = CursorUtil.getColumnIndexOrThrow(_cursor, "akId");
            int _cursorIndexOfScanCheckInQueueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_check_in_queue_time");
            int _cursorIndexOfIsVirtual = CursorUtil.getColumnIndexOrThrow(_cursor, "is_virtual");
            int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
            int _cursorIndexOfOptionsJSONString = CursorUtil.getColumnIndexOrThrow(_cursor, "option_json");
            // Presized from the cursor's row count; each row becomes a new item built only from
            // the columns read below.
            List<IssueSourceItemData> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                IssueSourceItemData _item = new IssueSourceItemData();
                _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
                _item.setAccountId(_cursor.getString(_cursorIndexOfAccountId));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
                _item.setScanCheckEndTime(_cursor.getString(_cursorIndexOfScanCheckEndTime));
                _item.setScanCheckStartTime(_cursor.getString(_cursorIndexOfScanCheckStartTime));
                _item.setScanCheckStatus(_cursor.getString(_cursorIndexOfScanCheckStatus));
                _item.setProvider(_cursor.getString(_cursorIndexOfProvider));
                _item.setAkId(_cursor.getString(_cursorIndexOfAkId));
                _item.setScanCheckInQueueTime(_cursor.getString(_cursorIndexOfScanCheckInQueueTime));
                // Reading the int and testing != 0 restores the boolean written as 1 or 0 by the
                // insertion adapter.
                _item.setVirtual(_cursor.getInt(_cursorIndexOfIsVirtual) != 0);
                _item.setParentId(_cursor.getString(_cursorIndexOfParentId));
                _item.setOptionsJSONString(_cursor.getString(_cursorIndexOfOptionsJSONString));
                result.add(_item);
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<IssueSourceItemData> getItemsPage(int offset, int limit) {
        // SQLite reads LIMIT a, b as offset a then count b, newest create_time first; offset 20
        // with limit 10 returns the 21st to 30th newest matching rows, and an offset past the end
        // gives an empty list.
        String _sql = "SELECT * FROM issue_source WHERE parent_id='' ORDER BY create_time DESC LIMIT ? , ? ";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Slot 1 is the offset and slot 2 the count, matching their order in LIMIT ?, ?; swapping
        // the two binds would return the wrong page.
        _statement.bindLong(1, offset);
        _statement.bindLong(2, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            int _cursorIndexOfScanCheckEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_check_end_time");
            int _cursorIndexOfScanCheckStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_check_start_time");
            int _cursorIndexOfScanCheckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_check_status");
            int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            int _cursorIndexOfAkId = CursorUtil.getColumnIndexOrThrow(_cursor, "akId");
            int _cursorIndexOfScanCheckInQueueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_check_in_queue_time");
            int _cursorIndexOfIsVirtual = CursorUtil.getColumnIndexOrThrow(_cursor, "is_virtual");
            int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
            int _cursorIndexOfOptionsJSONString = CursorUtil.getColumnIndexOrThrow(_cursor, "option_json");
            List<IssueSourceItemData> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                IssueSourceItemData _item = new IssueSourceItemData();
                _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
                _item.setAccountId(_cursor.getString(_cursorIndexOfAccountId));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
                _item.setScanCheckEndTime(_cursor.getString(_cursorIndexOfScanCheckEndTime));
                _item.setScanCheckStartTime(_cursor.getString(_cursorIndexOfScanCheckStartTime));
                _item.setScanCheckStatus(_cursor.getString(_cursorIndexOfScanCheckStatus));
                _item.setProvider(_cursor.getString(_cursorIndexOfProvider));
                _item.setAkId(_cursor.getString(_cursorIndexOfAkId));
                _item.setScanCheckInQueueTime(_cursor.getString(_cursorIndexOfScanCheckInQueueTime));
                _item.setVirtual(_cursor.getInt(_cursorIndexOfIsVirtual) != 0);
                _item.setParentId(_cursor.getString(_cursorIndexOfParentId));
                _item.setOptionsJSONString(_cursor.getString(_cursorIndexOfOptionsJSONString));
                result.add(_item);
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteById(String id) {
        // Checks for a suspending transaction before the shared statement is taken, so a failed
        // check leaves nothing to release.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        // A null id binds as NULL, and id=NULL is never true in SQL, so no row is deleted.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        // The delete gets its own transaction, which nests if the caller already holds one.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release comes after endTransaction in the finally block, so the shared statement is
            // handed back even when the delete throws.
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteByIds(List<String> ids) {
        // One transaction around the interface's default body: if it throws,
        // setTransactionSuccessful is skipped and every deletion made inside rolls back.
        this.__db.beginTransaction();
        try {
            IssueSourceDao.super.deleteByIds(ids);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement needs no binding; it is acquired before the transaction and
        // released in the finally block after it ends.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void insertItems(List<IssueSourceItemData> data) {
        // Same wrapping as deleteByIds: writes made by the default body commit together, or none
        // do if it throws.
        this.__db.beginTransaction();
        try {
            IssueSourceDao.super.insertItems(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateItems(List<IssueSourceItemData> data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter inserts the list items in order inside this one transaction; if any
            // insert aborts, the exception skips setTransactionSuccessful and the rows already
            // inserted roll back.
            this.__insertionAdapterOfIssueSourceItemData.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
