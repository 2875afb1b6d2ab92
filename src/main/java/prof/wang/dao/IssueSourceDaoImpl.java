package prof.wang.dao;

import android.database.Cursor;

import androidx.room.j;
import androidx.room.m;
import androidx.room.q;
import androidx.room.t.b_2;

import java.util.ArrayList;
import java.util.List;

import b.o.a.f_2;
import prof.wang.data.IssueSourceItemData;

/**
 * Access to the issue_source table; each read builds one IssueSourceItemData per row, with every
 * column copied.
 */
public final class IssueSourceDaoImpl implements IssueSourceDao {
    private final j __db;
    private final androidx.room.c_2<IssueSourceItemData> __insertionAdapterOfIssueSourceItemData;
    private final q __preparedStmtOfDeleteById;
    private final q __preparedStmtOfDeleteAll;

    public IssueSourceDaoImpl(j database) {
        this.__db = database;
        this.__insertionAdapterOfIssueSourceItemData = new androidx.room.c_2<IssueSourceItemData>(database) {
            @Override
            public String c() {
                // Fourteen placeholders are bound by index in this column order. Adding a column
                // means changing the column list, the VALUES count and the binder together.
                return "INSERT OR ABORT INTO `issue_source` (`create_time`,`account_id`,`id`,`name`,`update_time`,`scan_check_end_time`,`scan_check_start_time`,`scan_check_status`,`provider`,`akId`,`scan_check_in_queue_time`,`is_virtual`,`parent_id`,`option_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 statement, IssueSourceItemData value) {
                if ((value).getCreateTime() == null) {
                    statement.c(1);
                } else {
                    statement.a(1, (value).getCreateTime());
                }
                if ((value).getAccountId() == null) {
                    statement.c(2);
                } else {
                    statement.a(2, (value).getAccountId());
                }
                if ((value).getId() == null) {
                    statement.c(3);
                } else {
                    statement.a(3, (value).getId());
                }
                if ((value).getName() == null) {
                    statement.c(4);
                } else {
                    statement.a(4, (value).getName());
                }
                if ((value).getUpdateTime() == null) {
                    statement.c(5);
                } else {
                    statement.a(5, (value).getUpdateTime());
                }
                if ((value).getScanCheckEndTime() == null) {
                    statement.c(6);
                } else {
                    statement.a(6, (value).getScanCheckEndTime());
                }
                if ((value).getScanCheckStartTime() == null) {
                    statement.c(7);
                } else {
                    statement.a(7, (value).getScanCheckStartTime());
                }
                if ((value).getScanCheckStatus() == null) {
                    statement.c(8);
                } else {
                    statement.a(8, (value).getScanCheckStatus());
                }
                if ((value).getProvider() == null) {
                    statement.c(9);
                } else {
                    statement.a(9, (value).getProvider());
                }
                if ((value).getAkId() == null) {
                    statement.c(10);
                } else {
                    statement.a(10, (value).getAkId());
                }
                if ((value).getScanCheckInQueueTime() == null) {
                    statement.c(11);
                } else {
                    statement.a(11, (value).getScanCheckInQueueTime());
                }
                // is_virtual is stored as 1 or 0; reads treat any non-zero value as true.
                statement.a(12, (long) ((value).isVirtual() ? 1 : 0));
                if ((value).getParentId() == null) {
                    statement.c(13);
                } else {
                    statement.a(13, (value).getParentId());
                }
                // The column is option_json while the property is OptionsJSONString; the reads map
                // the same pair back.
                if ((value).getOptionsJSONString() == null) {
                    statement.c(14);
                } else {
                    statement.a(14, (value).getOptionsJSONString());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new q(database) {
            @Override
            public String c() {
                return "DELETE FROM issue_source WHERE id=?";
            }
        };
        this.__preparedStmtOfDeleteAll = new q(database) {
            @Override
            public String c() {
                // With no WHERE clause, every row of issue_source is removed.
                return "DELETE FROM issue_source";
            }
        };
    }

    @Override
    public List<IssueSourceItemData> getRootItems() {
        // Roots are rows whose parent_id is the empty string; rows with a NULL parent_id never
        // match here or in getItemsPage, since NULL='' is not true. create_time is read back as a
        // string, so ORDER BY compares stored values, which as text put '9' after '10'.
        String _sql = "SELECT * FROM issue_source WHERE parent_id='' ORDER BY create_time";
        m _statement = m.b(_sql, 0);
        this.__db.b();
        Cursor _cursor = androidx.room.t.c_2.a(this.__db, _statement, false, null);
        try {
            // Column indices are looked up by name once before the loop, so the column order of
            // SELECT * does not matter.
            int _cursorIndexOfCreateTime = b_2.a(_cursor, "create_time");
            int _cursorIndexOfAccountId = b_2.a(_cursor, "account_id");
            int _cursorIndexOfId = b_2.a(_cursor, "id");
            int _cursorIndexOfName = b_2.a(_cursor, "name");
            int _cursorIndexOfUpdateTime = b_2.a(_cursor, "update_time");
            int _cursorIndexOfScanCheckEndTime = b_2.a(_cursor, "scan_check_end_time");
            int _cursorIndexOfScanCheckStartTime = b_2.a(_cursor, "scan_check_start_time");
            int _cursorIndexOfScanCheckStatus = b_2.a(_cursor, "scan_check_status");
            int _cursorIndexOfProvider = b_2.a(_cursor, "provider");
            int _cursorIndexOfAkId = b_2.a(_cursor, "akId");
            int _cursorIndexOfScanCheckInQueueTime = b_2.a(_cursor, "scan_check_in_queue_time");
            int _cursorIndexOfIsVirtual = b_2.a(_cursor, "is_virtual");
            int _cursorIndexOfParentId = b_2.a(_cursor, "parent_id");
            int _cursorIndexOfOptionsJSONString = b_2.a(_cursor, "option_json");
            // Sized from the row count so the list does not grow while filling.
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
            _statement.b();
        }
    }

    @Override
    public List<IssueSourceItemData> getItemsPage(int offset, int limit) {
        // SQLite reads LIMIT a, b as offset a, then count b: offset 20 with limit 10 gives rows 21
        // to 30 of the newest-first root list. A negative limit means no upper bound.
        String _sql = "SELECT * FROM issue_source WHERE parent_id='' ORDER BY create_time DESC LIMIT ? , ? ";
        m _statement = m.b(_sql, 2);
        // Offset binds to the first placeholder and limit to the second; swapping them changes
        // both page size and position.
        _statement.a(1, offset);
        _statement.a(2, limit);
        this.__db.b();
        Cursor _cursor = androidx.room.t.c_2.a(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfCreateTime = b_2.a(_cursor, "create_time");
            int _cursorIndexOfAccountId = b_2.a(_cursor, "account_id");
            int _cursorIndexOfId = b_2.a(_cursor, "id");
            int _cursorIndexOfName = b_2.a(_cursor, "name");
            int _cursorIndexOfUpdateTime = b_2.a(_cursor, "update_time");
            int _cursorIndexOfScanCheckEndTime = b_2.a(_cursor, "scan_check_end_time");
            int _cursorIndexOfScanCheckStartTime = b_2.a(_cursor, "scan_check_start_time");
            int _cursorIndexOfScanCheckStatus = b_2.a(_cursor, "scan_check_status");
            int _cursorIndexOfProvider = b_2.a(_cursor, "provider");
            int _cursorIndexOfAkId = b_2.a(_cursor, "akId");
            int _cursorIndexOfScanCheckInQueueTime = b_2.a(_cursor, "scan_check_in_queue_time");
            int _cursorIndexOfIsVirtual = b_2.a(_cursor, "is_virtual");
            int _cursorIndexOfParentId = b_2.a(_cursor, "parent_id");
            int _cursorIndexOfOptionsJSONString = b_2.a(_cursor, "option_json");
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
            _statement.b();
        }
    }

    @Override
    public void deleteById(String id) {
        this.__db.b();
        f_2 _stmt = this.__preparedStmtOfDeleteById.a();
        // A null id deletes nothing, since id=NULL matches no row.
        if (id == null) {
            _stmt.c(1);
        } else {
            _stmt.a(1, id);
        }
        this.__db.c();
        try {
            _stmt.w();
            // n() is reached only when the delete returns normally; f() runs in every case.
            this.__db.n();
        } finally {
            this.__db.f();
            // The statement is passed back to __preparedStmtOfDeleteById in finally, so this
            // happens even when execution throws.
            this.__preparedStmtOfDeleteById.a(_stmt);
        }
    }

    @Override
    public void deleteByIds(List<String> ids) {
        this.__db.c();
        try {
            // Delegates to the IssueSourceDao default; this override only adds the surrounding
            // __db calls, and n() is skipped if the default throws.
            IssueSourceDao.super.deleteByIds(ids);
            this.__db.n();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.b();
        f_2 _stmt = this.__preparedStmtOfDeleteAll.a();
        this.__db.c();
        try {
            _stmt.w();
            this.__db.n();
        } finally {
            this.__db.f();
            // As in deleteById, the statement goes back in finally.
            this.__preparedStmtOfDeleteAll.a(_stmt);
        }
    }

    @Override
    public void insertItems(List<IssueSourceItemData> data) {
        this.__db.c();
        try {
            // Same wrapping as deleteByIds, around the IssueSourceDao default.
            IssueSourceDao.super.insertItems(data);
            this.__db.n();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public void updateItems(List<IssueSourceItemData> data) {
        this.__db.b();
        this.__db.c();
        try {
            // This writes through the INSERT OR ABORT adapter, not an UPDATE statement. A row that
            // breaks a table constraint aborts the write instead of being changed.
            this.__insertionAdapterOfIssueSourceItemData.a(data);
            this.__db.n();
        } finally {
            this.__db.f();
        }
    }
}
