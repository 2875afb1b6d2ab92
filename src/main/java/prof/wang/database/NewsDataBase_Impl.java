/*
 * Sets up a single-table store, news_read_list, that maps a text id to an integer read value.
 * createOpenHelper builds a delegate at schema version 1 that creates, drops, opens and validates
 * that table, and registers it as the callback of the configured helper factory. onOpen saves the
 * database and starts the invalidation tracker watching news_read_list. This class defines no DAO
 * accessor.
 */
package prof.wang.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NewsDataBase_Impl extends NewsDataBase {
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the NOT NULL primary key, so there is at most one row per id. read is INTEGER NOT
        // NULL and cannot be left empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_read_list` (`id` TEXT NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This is a one-row identity record whose string must stay equal to the first hash passed
        // to RoomOpenHelper below, or an existing file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7e55c93ed23b293173f338bf2ae392d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // On destructive migration all stored ids are dropped, and callbacks are notified
        // afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `news_read_list`");
        if (NewsDataBase_Impl.this.mCallbacks != null) {
          int _size = NewsDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            NewsDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (NewsDataBase_Impl.this.mCallbacks != null) {
          int _size = NewsDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            NewsDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before tracker initialisation, which needs it, and before the
        // callbacks run.
        NewsDataBase_Impl.this.mDatabase = _db;
        NewsDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (NewsDataBase_Impl.this.mCallbacks != null) {
          int _size = NewsDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            NewsDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // There are two entries: id at primary-key position 1 and read at 0, both NOT NULL. They
        // must match the CREATE statement exactly, since equals below compares every column
        // attribute.
        final HashMap<String, TableInfo.Column> _columnsNewsReadList = new HashMap<String, TableInfo.Column>(2);
        _columnsNewsReadList.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsReadList.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsReadList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsReadList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsReadList = new TableInfo("news_read_list", _columnsNewsReadList, _foreignKeysNewsReadList, _indicesNewsReadList);
        final TableInfo _existingNewsReadList = TableInfo.read(_db, "news_read_list");
        // A mismatch returns the expected and found layouts, so the open helper can report the
        // difference and refuse the file.
        if (! _infoNewsReadList.equals(_existingNewsReadList)) {
          return new RoomOpenHelper.ValidationResult(false, "news_read_list(prof.wang.data.NewsItemData).\n"
                  + " Expected:\n" + _infoNewsReadList + "\n"
                  + " Found:\n" + _existingNewsReadList);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c7e55c93ed23b293173f338bf2ae392d", "ca82448c5417ce5454a702ae594b6d12");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _config = _builder.build();
    // The factory builds the actual SQLite helper from the context, the file name and this
    // delegate as callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_config);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only news_read_list is tracked, and there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_read_list");
  }
}
