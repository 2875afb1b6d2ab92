/*
 * Caches team members in the team_member table through Room and exposes them as observable lists.
 * The constructor prepares a sixteen-column insert and a delete-everything statement. insert and
 * deleteAll write inside their own transactions, and replaceAll runs MemberDao's default
 * replaceAll body inside one transaction. getAll and getPage each return a LiveData whose callable
 * re-reads rows into TeamMemberData objects whenever Room reports a change to team_member.
 * Booleans are mapped from 0/1 integers and nullable strings are passed through unchanged. insert
 * and deleteAll assert that they are off the main thread; replaceAll does not.
 */
package prof.wang.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import prof.wang.data.TeamMemberData;

@SuppressWarnings("unchecked")
public final class TeamMemberDaoImpl implements MemberDao {
  private final RoomDatabase database;

  /**
   * Compiled once per DAO and reused for every list insert. It binds each TeamMemberData to the
   * sixteen placeholders in column order.
   */
  private final EntityInsertionAdapter<TeamMemberData> insertionAdapter;

  /**
   * Statement that empties team_member. It is acquired and released around each deleteAll call.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public TeamMemberDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TeamMemberData>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: email is 1, id is 2, and so on
        // through tags at 16. Adding or reordering a column means changing this list, bind and
        // both read loops together.
        return "INSERT OR ABORT INTO `team_member` (`email`,`id`,`is_admin`,`is_default`,`name`,`mobile`,`inTeamNote`,`is_disabled`,`namespace`,`join_time`,`outer_identifier`,`outer_identifier_type`,`username`,`teamRoles`,`permissions`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TeamMemberData value) {
        // Each nullable String field binds SQL NULL when absent, because bindString on Android
        // rejects null. On the read side, getString returns null for those columns.
        if (value.getEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmail());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        // Booleans are stored as integers, 1 for true and 0 for false. The readers treat any
        // nonzero value as true.
        stmt.bindLong(3, value.isAdmin() ? 1 : 0);
        stmt.bindLong(4, value.isDefault() ? 1 : 0);
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMobile());
        }
        if (value.getInTeamNote() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInTeamNote());
        }
        stmt.bindLong(8, value.isDisabled() ? 1 : 0);
        if (value.getNamespace() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNamespace());
        }
        if (value.getJoinTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getJoinTime());
        }
        if (value.getOuterIdentifier() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOuterIdentifier());
        }
        if (value.getOuterIdentifierType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOuterIdentifierType());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUsername());
        }
        // Roles, permissions and tags are stored as JSON text in their own columns. Nothing in
        // this class parses or checks that text.
        if (value.getTeamRolesJsonString() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTeamRolesJsonString());
        }
        if (value.getPermissionsJsonString() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPermissionsJsonString());
        }
        if (value.getTagsJsonString() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTagsJsonString());
        }
      }
    };
    // The statement has no WHERE clause, so executing it removes every row in team_member.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE  FROM team_member";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<TeamMemberData>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM team_member", 0);
    // Room's invalidation tracker re-runs the callable whenever team_member is written while the
    // LiveData has observers, emitting a fresh list each time. false means the read is not wrapped
    // in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"team_member"}, false, new Callable<List<TeamMemberData>>() {
      @Override
      public List<TeamMemberData> call() throws Exception {
        // Room runs this on a background executor, not the caller's thread. The cursor is closed
        // in the finally block even when a column lookup or row read throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name once per run, so their physical order in the table does
          // not matter. A column missing from the result makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfInTeamNote = CursorUtil.getColumnIndexOrThrow(_cursor, "inTeamNote");
          final int _cursorIndexOfIsDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_disabled");
          final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "namespace");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
          final int _cursorIndexOfOuterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_identifier");
          final int _cursorIndexOfOuterIdentifierType = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_identifier_type");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfTeamRolesJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "teamRoles");
          final int _cursorIndexOfPermissionsJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
          final int _cursorIndexOfTagsJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          // The list is presized from the row count. An empty table yields an empty list, never
          // null.
          final List<TeamMemberData> _result = new ArrayList<TeamMemberData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TeamMemberData _item;
            _item = new TeamMemberData();
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIs_admin;
            // Any nonzero value reads as true, so a stored 1 or 2 both give an admin member.
            _tmpIs_admin = _cursor.getInt(_cursorIndexOfIsAdmin) != 0;
            _item.setAdmin(_tmpIs_admin);
            final boolean _tmpIs_default;
            _tmpIs_default = _cursor.getInt(_cursorIndexOfIsDefault) != 0;
            _item.setDefault(_tmpIs_default);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _item.setMobile(_tmpMobile);
            final String _tmpInTeamNote;
            _tmpInTeamNote = _cursor.getString(_cursorIndexOfInTeamNote);
            _item.setInTeamNote(_tmpInTeamNote);
            final boolean _tmpIs_disabled;
            _tmpIs_disabled = _cursor.getInt(_cursorIndexOfIsDisabled) != 0;
            _item.setDisabled(_tmpIs_disabled);
            final String _tmpNamespace;
            _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
            _item.setNamespace(_tmpNamespace);
            final String _tmpJoin_time;
            _tmpJoin_time = _cursor.getString(_cursorIndexOfJoinTime);
            _item.setJoinTime(_tmpJoin_time);
            final String _tmpOuter_identifier;
            _tmpOuter_identifier = _cursor.getString(_cursorIndexOfOuterIdentifier);
            _item.setOuterIdentifier(_tmpOuter_identifier);
            final String _tmpOuter_identifier_type;
            _tmpOuter_identifier_type = _cursor.getString(_cursorIndexOfOuterIdentifierType);
            _item.setOuterIdentifierType(_tmpOuter_identifier_type);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpTeamRolesJsonString;
            // The JSON columns are copied into the item as the stored text, without decoding.
            _tmpTeamRolesJsonString = _cursor.getString(_cursorIndexOfTeamRolesJsonString);
            _item.setTeamRolesJsonString(_tmpTeamRolesJsonString);
            final String _tmpPermissionsJsonString;
            _tmpPermissionsJsonString = _cursor.getString(_cursorIndexOfPermissionsJsonString);
            _item.setPermissionsJsonString(_tmpPermissionsJsonString);
            final String _tmpTagsJsonString;
            _tmpTagsJsonString = _cursor.getString(_cursorIndexOfTagsJsonString);
            _item.setTagsJsonString(_tmpTagsJsonString);
            _result.add(_item);
          }
          // Each run builds a new list of new TeamMemberData objects, so earlier emissions are not
          // changed by later ones.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<TeamMemberData>> getPage(final int offset, final int limit) {
    // SQLite reads LIMIT a,b as offset a, then count b. For example, offset 20 and limit 10 return
    // rows 21 to 30 of the result.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM team_member LIMIT ?,?", 2);
    int _argIndex = 1;
    // Both values are bound once here, so every re-run after a table change uses the same offset
    // and limit. In SQLite a negative limit means no upper bound: offset 5 with limit -1 returns
    // every row from the sixth on.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The LiveData observes the whole table, so a write to any row re-runs this page query, not
    // only writes to rows inside the page.
    return database.getInvalidationTracker().createLiveData(new String[]{"team_member"}, false, new Callable<List<TeamMemberData>>() {
      @Override
      public List<TeamMemberData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfInTeamNote = CursorUtil.getColumnIndexOrThrow(_cursor, "inTeamNote");
          final int _cursorIndexOfIsDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_disabled");
          final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "namespace");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
          final int _cursorIndexOfOuterIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_identifier");
          final int _cursorIndexOfOuterIdentifierType = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_identifier_type");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfTeamRolesJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "teamRoles");
          final int _cursorIndexOfPermissionsJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
          final int _cursorIndexOfTagsJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          // The list holds at most limit items. An offset at or past the row count gives an empty
          // list.
          final List<TeamMemberData> _result = new ArrayList<TeamMemberData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TeamMemberData _item;
            _item = new TeamMemberData();
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIs_admin;
            _tmpIs_admin = _cursor.getInt(_cursorIndexOfIsAdmin) != 0;
            _item.setAdmin(_tmpIs_admin);
            final boolean _tmpIs_default;
            _tmpIs_default = _cursor.getInt(_cursorIndexOfIsDefault) != 0;
            _item.setDefault(_tmpIs_default);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _item.setMobile(_tmpMobile);
            final String _tmpInTeamNote;
            _tmpInTeamNote = _cursor.getString(_cursorIndexOfInTeamNote);
            _item.setInTeamNote(_tmpInTeamNote);
            final boolean _tmpIs_disabled;
            _tmpIs_disabled = _cursor.getInt(_cursorIndexOfIsDisabled) != 0;
            _item.setDisabled(_tmpIs_disabled);
            final String _tmpNamespace;
            _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
            _item.setNamespace(_tmpNamespace);
            final String _tmpJoin_time;
            _tmpJoin_time = _cursor.getString(_cursorIndexOfJoinTime);
            _item.setJoinTime(_tmpJoin_time);
            final String _tmpOuter_identifier;
            _tmpOuter_identifier = _cursor.getString(_cursorIndexOfOuterIdentifier);
            _item.setOuterIdentifier(_tmpOuter_identifier);
            final String _tmpOuter_identifier_type;
            _tmpOuter_identifier_type = _cursor.getString(_cursorIndexOfOuterIdentifierType);
            _item.setOuterIdentifierType(_tmpOuter_identifier_type);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpTeamRolesJsonString;
            _tmpTeamRolesJsonString = _cursor.getString(_cursorIndexOfTeamRolesJsonString);
            _item.setTeamRolesJsonString(_tmpTeamRolesJsonString);
            final String _tmpPermissionsJsonString;
            _tmpPermissionsJsonString = _cursor.getString(_cursorIndexOfPermissionsJsonString);
            _item.setPermissionsJsonString(_tmpPermissionsJsonString);
            final String _tmpTagsJsonString;
            _tmpTagsJsonString = _cursor.getString(_cursorIndexOfTagsJsonString);
            _item.setTagsJsonString(_tmpTagsJsonString);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void replaceAll(final List<TeamMemberData> members) {
    // Runs MemberDao's default replaceAll inside one transaction. Any beginTransaction calls it
    // makes through this database, such as those in deleteAll and insert, nest inside this one. If
    // any step throws, nothing written during the call is kept.
    database.beginTransaction();
    try {
      MemberDao.DefaultImpls.replaceAll(this, members);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Deletes every row in a single statement and ignores the affected count. After the commit,
    // Room's invalidation tracker makes active getAll and getPage LiveData re-query.
    database.assertNotMainThread();
    // The statement is shared across calls and must be released after use. That is why the release
    // sits in the finally block, after endTransaction.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final List<TeamMemberData> teamMemberData) {
    // The whole list goes in under one transaction, so observers see either all of the new rows or
    // none of them.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // Each item is bound and executed with the shared insert statement in list order. An empty
      // list commits without writing anything. If a row breaks a table constraint, OR ABORT
      // throws, setTransactionSuccessful is skipped, and every row already inserted from this list
      // is rolled back.
      insertionAdapter.insert(teamMemberData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
