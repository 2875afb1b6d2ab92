package prof.wang.dao;

import android.database.Cursor;

import androidx.room.j;
import androidx.room.m;
import androidx.room.t.b_2;

import java.util.ArrayList;
import java.util.List;

import b.o.a.f_2;
import prof.wang.data.IssueLogLastReadSeqData;

/**
 * Access to issue_log_read_record; writes address a row by issue id and account id together.
 */
public final class IssueLogReadRecordDaoImpl implements IssueLogReadRecordDao {
    private final j __db;
    private final androidx.room.c_2<IssueLogLastReadSeqData> __insertionAdapterOfIssueLogLastReadSeqData;
    private final androidx.room.b_2<IssueLogLastReadSeqData> __updateAdapterOfIssueLogLastReadSeqData;

    public IssueLogReadRecordDaoImpl(j database) {
        this.__db = database;
        this.__insertionAdapterOfIssueLogLastReadSeqData = new androidx.room.c_2<IssueLogLastReadSeqData>(database) {
            @Override
            public String c() {
                // OR ABORT makes a constraint conflict fail the statement instead of replacing the
                // existing row.
                return "INSERT OR ABORT INTO `issue_log_read_record` (`issue_id`,`account_id`,`last_read_seq`) VALUES (?,?,?)";
            }

            @Override
            public void a(f_2 statement, IssueLogLastReadSeqData value) {
                // Indices follow the placeholder order: 1 issue_id, 2 account_id, 3 last_read_seq.
                if ((value).getIssueId() == null) {
                    statement.c(1);
                } else {
                    statement.a(1, (value).getIssueId());
                }
                if ((value).getAccountId() == null) {
                    statement.c(2);
                } else {
                    statement.a(2, (value).getAccountId());
                }
                statement.a(3, (value).getLastReadSeq());
            }
        };
        this.__updateAdapterOfIssueLogLastReadSeqData = new androidx.room.b_2<IssueLogLastReadSeqData>(database) {
            @Override
            public String c() {
                // The WHERE pair reuses issue and account from the same object, so only
                // last_read_seq actually changes. A null in either key matches no row, since =
                // NULL is never true.
                return "UPDATE OR ABORT `issue_log_read_record` SET `issue_id` = ?,`account_id` = ?,`last_read_seq` = ? WHERE `issue_id` = ? AND `account_id` = ?";
            }

            @Override
            public void a(f_2 statement, IssueLogLastReadSeqData value) {
                if ((value).getIssueId() == null) {
                    statement.c(1);
                } else {
                    statement.a(1, (value).getIssueId());
                }
                if ((value).getAccountId() == null) {
                    statement.c(2);
                } else {
                    statement.a(2, (value).getAccountId());
                }
                statement.a(3, (value).getLastReadSeq());
                // Indices 4 and 5 feed the WHERE clause and must carry the same values as 1 and 2.
                if ((value).getIssueId() == null) {
                    statement.c(4);
                } else {
                    statement.a(4, (value).getIssueId());
                }
                if ((value).getAccountId() == null) {
                    statement.c(5);
                } else {
                    statement.a(5, (value).getAccountId());
                }
            }
        };
    }

    @Override
    public List<String> reMatchUnReadAccountIdStatus(String unReadAccountIdsString, long currentSeq, String issueId) {
        // IN (?) takes one bound value, so the whole string must equal a single account_id; a
        // comma-separated list is compared as one string. The rows returned are those whose
        // last_read_seq is at least currentSeq.
        String _sql = "SELECT account_id FROM issue_log_read_record WHERE issue_id=? AND last_read_seq>=? AND account_id IN (?)";
        m _statement = m.b(_sql, 3);
        // A null issueId yields an empty list, since issue_id=NULL matches nothing.
        if (issueId == null) {
            _statement.c(1);
        } else {
            _statement.a(1, issueId);
        }
        _statement.a(2, currentSeq);
        if (unReadAccountIdsString == null) {
            _statement.c(3);
        } else {
            _statement.a(3, unReadAccountIdsString);
        }
        this.__db.b();
        Cursor _cursor = androidx.room.t.c_2.a(this.__db, _statement, false, null);
        try {
            List<String> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                result.add(_cursor.getString(0));
            }
            return result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public IssueLogLastReadSeqData getDataByIssueId(String issueId) {
        String _sql = "SELECT * FROM issue_log_read_record WHERE issue_id=? ";
        m _statement = m.b(_sql, 1);
        if (issueId == null) {
            _statement.c(1);
        } else {
            _statement.a(1, issueId);
        }
        this.__db.b();
        Cursor _cursor = androidx.room.t.c_2.a(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfIssueId = b_2.a(_cursor, "issue_id");
            int _cursorIndexOfAccountId = b_2.a(_cursor, "account_id");
            int _cursorIndexOfLastReadSeq = b_2.a(_cursor, "last_read_seq");
            IssueLogLastReadSeqData _result = null;
            // Only the first row is used, and the query has no ORDER BY. With several accounts on
            // one issue, which row is returned is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new IssueLogLastReadSeqData(_cursor.getString(_cursorIndexOfIssueId), _cursor.getString(_cursorIndexOfAccountId), _cursor.getLong(_cursorIndexOfLastReadSeq));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public void cacheLastReqsDatas(List<IssueLogLastReadSeqData> datas) {
        this.__db.c();
        try {
            // The default loop calls getDataByIssueId, updateData and insertDatas on this object,
            // so each row write goes through the overrides below.
            IssueLogReadRecordDao.super.cacheLastReqsDatas(datas);
            this.__db.n();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public void insertDatas(IssueLogLastReadSeqData data) {
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfIssueLogLastReadSeqData.a(data);
            this.__db.n();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public void updateData(IssueLogLastReadSeqData data) {
        this.__db.b();
        this.__db.c();
        try {
            this.__updateAdapterOfIssueLogLastReadSeqData.a(data);
            this.__db.n();
        } finally {
            this.__db.f();
        }
    }
}
