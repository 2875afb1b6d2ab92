package prof.wang.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Which forum posts the account has read, one database file per account (see NewsManager).
 */
public abstract class NewsDataBase extends RoomDatabase {
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `news_read_list`");
    }
}
