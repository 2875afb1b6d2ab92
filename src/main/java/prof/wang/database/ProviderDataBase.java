package prof.wang.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import prof.wang.dao.ProviderAccountDao;
import prof.wang.dao.ProviderDeviceDao;

/**
 * The two caches that PWContentProvider offers to other apps: accounts and devices, one row id each.
 */
public abstract class ProviderDataBase extends RoomDatabase {
    public abstract ProviderAccountDao getAccountDao();

    public abstract ProviderDeviceDao getDeviceDao();

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `accountcache`");
        db.execSQL("DELETE FROM `devicecache`");
    }
}
