/*
 * Declares a two-table store, accountcache and devicecache, each holding only an integer rowid
 * primary key, and wires it into Room at schema version 1. The delegate built in createOpenHelper
 * creates, drops, opens and validates both tables, and is registered as the callback of the
 * configured helper factory. onOpen saves the database and starts the invalidation tracker
 * watching both tables. getAccountDao and getDeviceDao each lazily build one DAO bound to this
 * database, each with its own volatile field and a shared lock.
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

import prof.wang.dao.ProviderAccountDao;
import prof.wang.dao.ProviderAccountDaoImpl;
import prof.wang.dao.ProviderDeviceDao;
import prof.wang.dao.ProviderDeviceDaoImpl;

public final class ProviderDataBase_Impl extends ProviderDataBase {
  /**
   * These are lazily built DAOs, one per getter. Both getters lock on this database object, so
   * creating one briefly blocks creating the other.
   */
  private volatile ProviderDeviceDao deviceDao;

  private volatile ProviderAccountDao accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `accountcache` (`rowid` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devicecache` (`rowid` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored string must equal the first hash passed to RoomOpenHelper below. Id 42 with
        // INSERT OR REPLACE keeps a single identity row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02a6957c641c792389d0a00d8b2027a0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before any callback is told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `accountcache`");
        _db.execSQL("DROP TABLE IF EXISTS `devicecache`");
        if (ProviderDataBase_Impl.this.mCallbacks != null) {
          int _size = ProviderDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ProviderDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ProviderDataBase_Impl.this.mCallbacks != null) {
          int _size = ProviderDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ProviderDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised with it and before any callback
        // runs.
        ProviderDataBase_Impl.this.mDatabase = _db;
        ProviderDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (ProviderDataBase_Impl.this.mCallbacks != null) {
          int _size = ProviderDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ProviderDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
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
        // Capacity 1: rowid is the only column, NOT NULL at primary-key position 1, matching the
        // CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsAccountcache = new HashMap<String, TableInfo.Column>(1);
        _columnsAccountcache.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountcache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountcache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountcache = new TableInfo("accountcache", _columnsAccountcache, _foreignKeysAccountcache, _indicesAccountcache);
        final TableInfo _existingAccountcache = TableInfo.read(_db, "accountcache");
        // Validation stops at the first mismatching table, so when both tables differ only
        // accountcache is reported. devicecache is checked only after accountcache passes.
        if (! _infoAccountcache.equals(_existingAccountcache)) {
          return new RoomOpenHelper.ValidationResult(false, "accountcache(prof.wang.data.ProviderAccountData).\n"
                  + " Expected:\n" + _infoAccountcache + "\n"
                  + " Found:\n" + _existingAccountcache);
        }
        final HashMap<String, TableInfo.Column> _columnsDevicecache = new HashMap<String, TableInfo.Column>(1);
        _columnsDevicecache.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevicecache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevicecache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevicecache = new TableInfo("devicecache", _columnsDevicecache, _foreignKeysDevicecache, _indicesDevicecache);
        final TableInfo _existingDevicecache = TableInfo.read(_db, "devicecache");
        if (! _infoDevicecache.equals(_existingDevicecache)) {
          return new RoomOpenHelper.ValidationResult(false, "devicecache(prof.wang.data.ProviderDeviceData).\n"
                  + " Expected:\n" + _infoDevicecache + "\n"
                  + " Found:\n" + _existingDevicecache);
        }
        // This is reached only when both tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "02a6957c641c792389d0a00d8b2027a0", "d37052053665672a5e2a4942a8d6b235");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _config = _builder.build();
    // The configured factory builds the real helper for config.name, with this delegate receiving
    // its lifecycle events.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_config);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to either table notify observers, and no shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "accountcache", "devicecache");
  }

  @Override
  public ProviderAccountDao getAccountDao() {
    // This fast path takes no lock once the DAO is built. The second check under the lock stops
    // two threads from each creating an account DAO.
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new ProviderAccountDaoImpl(this);
        }
        return accountDao;
      }
    }
  }

  @Override
  public ProviderDeviceDao getDeviceDao() {
    // The device DAO uses the same double-checked pattern and shares the lock on this object.
    if (deviceDao != null) {
      return deviceDao;
    } else {
      synchronized(this) {
        if(deviceDao == null) {
          deviceDao = new ProviderDeviceDaoImpl(this);
        }
        return deviceDao;
      }
    }
  }
}
