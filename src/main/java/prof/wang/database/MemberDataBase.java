package prof.wang.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import prof.wang.dao.MemberDao;

/**
 * The members of the current team, one database file per account and team.
 */
public abstract class MemberDataBase extends RoomDatabase {
    public abstract MemberDao getMemberDao();

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `team_member`");
    }
}
