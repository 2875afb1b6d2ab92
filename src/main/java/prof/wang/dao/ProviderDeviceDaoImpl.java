/*
 * Keeps a cache of device ids in the devicecache table through Room, where each row holds only its
 * rowid. The statements are built once in the constructor and reused by every call on this DAO
 * instance. insert, update and deleteById assert that they are off the main thread and wrap their
 * statement in a transaction. That transaction commits only when the statement finishes without an
 * exception. getAll needs no statement template and simply opens a Cursor over the whole table.
 */
package prof.wang.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import prof.wang.data.ProviderDeviceData;

@SuppressWarnings("unchecked")
public final class ProviderDeviceDaoImpl implements ProviderDeviceDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ProviderDeviceData> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ProviderDeviceData> updateAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public ProviderDeviceDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ProviderDeviceData>(database) {
      @Override
      public String createQuery() {
        // Only the id goes in. OR ABORT throws if a row with that rowid already exists, and the
        // surrounding transaction then rolls back.
        return "INSERT OR ABORT INTO `devicecache` (`rowid`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProviderDeviceData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Deletion adapter is created but never kept or used.
    new EntityDeletionOrUpdateAdapter<ProviderDeviceData>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `devicecache` WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProviderDeviceData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProviderDeviceData>(database) {
      @Override
      public String createQuery() {
        // The same id fills both placeholders, so the row keeps its value. handle therefore
        // returns 1 when the id is present and 0 when it is absent.
        return "UPDATE OR ABORT `devicecache` SET `rowid` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProviderDeviceData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getId());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devicecache WHERE  rowid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ProviderDeviceData device) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // insertAndReturnId reports the rowid SQLite assigned, which here equals device.getId().
      // setTransactionSuccessful runs only after the insert succeeds.
      final long _result = insertionAdapter.insertAndReturnId(device);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(final ProviderDeviceData device) {
    int _total = 0;
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _total +=updateAdapter.handle(device);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Cursor getAll() {
    final String _sql = "SELECT * FROM devicecache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The caller owns the returned Cursor and has to close it after reading.
    return database.query(_statement);
  }

  @Override
  public int deleteById(final long id) {
    database.assertNotMainThread();
    // The shared statement must be released after use so later calls can reuse it. The release
    // sits in the finally block, after endTransaction.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // Gives the count of deleted rows. An unknown id deletes nothing and returns 0.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }
}
