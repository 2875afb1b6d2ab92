/*
 * Stores and reads rows of the accountcache table through Room, using only the rowid column. The
 * constructor builds three statement templates against one RoomDatabase. insert, update and
 * deleteById each run one of them in their own transaction, which commits only if the statement
 * returns normally. getAll returns a raw Cursor over every row. The three write methods assert
 * that they are running off the main thread.
 */
package prof.wang.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import prof.wang.data.ProviderAccountData;

@SuppressWarnings("unchecked")
public final class ProviderAccountDaoImpl implements ProviderAccountDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ProviderAccountData> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ProviderAccountData> updateAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public ProviderAccountDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ProviderAccountData>(database) {
      @Override
      public String createQuery() {
        // Only rowid is written, so a cached row carries nothing but its id. OR ABORT makes a
        // repeated id throw a constraint error instead of replacing the existing row.
        return "INSERT OR ABORT INTO `accountcache` (`rowid`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProviderAccountData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProviderAccountData>(database) {
      @Override
      public String createQuery() {
        // Both placeholders get the same id, so no value actually changes. The affected-row count
        // only tells whether a row with that id exists: 1 if it does, 0 if not.
        return "UPDATE OR ABORT `accountcache` SET `rowid` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProviderAccountData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getId());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM accountcache WHERE  rowid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ProviderAccountData account) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // Returns the new row's rowid, which is the bound id. If the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
      final long _result = insertionAdapter.insertAndReturnId(account);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(final ProviderAccountData account) {
    int _total = 0;
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _total +=updateAdapter.handle(account);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Cursor getAll() {
    final String _sql = "SELECT * FROM accountcache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Cursor comes back open, and the caller must close it.
    return database.query(_statement);
  }

  @Override
  public int deleteById(final long id) {
    database.assertNotMainThread();
    // The compiled statement is shared across calls. It is bound here and handed back in the
    // finally block, even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // Returns the number of rows removed, 1 for an existing id and 0 otherwise.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }
}
