package prof.wang.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import prof.wang.dao.IssueDao;
import prof.wang.dao.IssueLogDao;
import prof.wang.dao.IssueLogReadRecordDao;
import prof.wang.dao.IssueSourceDao;

/**
 * Issues, their logs, the issue sources and the read records of the current team, one database
 * file per account and team.
 */
public abstract class IssueDataBase extends RoomDatabase {
    public abstract IssueDao issueDao();

    public abstract IssueLogDao issueLogDao();

    public abstract IssueSourceDao issueSourceDao();

    public abstract IssueLogReadRecordDao issueLogReadRecordDao();

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `issue_list`");
        db.execSQL("DELETE FROM `issue_log_list`");
        db.execSQL("DELETE FROM `issue_source`");
        db.execSQL("DELETE FROM `issue_log_read_record`");
        db.execSQL("DELETE FROM `issl_origin_cache`");
    }
}
