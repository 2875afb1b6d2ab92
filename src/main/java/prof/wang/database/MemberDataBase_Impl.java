/*
 * Defines the schema of one table, team_member, and wires it into Room. createOpenHelper builds a
 * delegate that creates, drops, opens and validates that table. It registers the delegate as the
 * callback of the configured helper factory, so every lifecycle event of the file passes through
 * the delegate. onOpen saves the open database and starts the invalidation tracker that
 * createInvalidationTracker set to watch team_member. getMemberDao lazily builds one
 * TeamMemberDaoImpl bound to this database and returns that same instance on later calls.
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

import prof.wang.dao.MemberDao;
import prof.wang.dao.TeamMemberDaoImpl;

public final class MemberDataBase_Impl extends MemberDataBase {
  /**
   * Volatile so that threads taking the lock-free fast path in getMemberDao see a DAO that was
   * fully built inside the lock. It stays null until the first request.
   */
  private volatile MemberDao memberDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate carries schema version 2, which the open helper compares with the file's stored
    // version to choose between creating, migrating or just opening.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the NOT NULL primary key, so two rows with the same id conflict. The three flag
        // columns are INTEGER NOT NULL, and every other column may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `team_member` (`email` TEXT, `id` TEXT NOT NULL, `is_admin` INTEGER NOT NULL, `is_default` INTEGER NOT NULL, `name` TEXT, `mobile` TEXT, `inTeamNote` TEXT, `is_disabled` INTEGER NOT NULL, `namespace` TEXT, `join_time` TEXT, `outer_identifier` TEXT, `outer_identifier_type` TEXT, `username` TEXT, `teamRoles` TEXT, `permissions` TEXT, `tags` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed key 42 with INSERT OR REPLACE keeps exactly one identity row. The stored string
        // must equal the first hash passed to RoomOpenHelper below, or an existing file fails the
        // identity check on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd72cd0fe786bd0fc45fd2d3db585099a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration, so the table and all its rows are lost. Registered
        // callbacks are told only after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `team_member`");
        if (MemberDataBase_Impl.this.mCallbacks != null) {
          int _size = MemberDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MemberDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (MemberDataBase_Impl.this.mCallbacks != null) {
          int _size = MemberDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MemberDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored before the invalidation tracker is initialised with it, and
        // both happen before any user onOpen callback runs.
        MemberDataBase_Impl.this.mDatabase = _db;
        MemberDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (MemberDataBase_Impl.this.mCallbacks != null) {
          int _size = MemberDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MemberDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers left in the file once migration steps have
        // run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 16 matches the sixteen columns. Each Column gives the name, type, NOT NULL
        // flag, position in the primary key (1 for id, 0 for all others) and no default. The
        // entries must mirror the CREATE statement above exactly.
        final HashMap<String, TableInfo.Column> _columnsTeamMember = new HashMap<String, TableInfo.Column>(16);
        _columnsTeamMember.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("inTeamNote", new TableInfo.Column("inTeamNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("is_disabled", new TableInfo.Column("is_disabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("join_time", new TableInfo.Column("join_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("outer_identifier", new TableInfo.Column("outer_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("outer_identifier_type", new TableInfo.Column("outer_identifier_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("teamRoles", new TableInfo.Column("teamRoles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("permissions", new TableInfo.Column("permissions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamMember.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeamMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeamMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeamMember = new TableInfo("team_member", _columnsTeamMember, _foreignKeysTeamMember, _indicesTeamMember);
        final TableInfo _existingTeamMember = TableInfo.read(_db, "team_member");
        // Any difference in columns, keys or indices yields an invalid result whose message shows
        // both layouts. The open helper then refuses the database instead of returning it.
        if (! _infoTeamMember.equals(_existingTeamMember)) {
          return new RoomOpenHelper.ValidationResult(false, "team_member(prof.wang.data.TeamMemberData).\n"
                  + " Expected:\n" + _infoTeamMember + "\n"
                  + " Found:\n" + _existingTeamMember);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d72cd0fe786bd0fc45fd2d3db585099a", "2a6033c9766d2bcfd06b2ece323a29a6");
    // The factory from the configuration does the real file handling. Passing _openHelper as the
    // callback routes create, upgrade and open events through the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _config = _builder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_config);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only team_member is watched, with no shadow tables or views, so observers hear only of
    // writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "team_member");
  }

  @Override
  public MemberDao getMemberDao() {
    // This fast path takes no lock once the DAO exists. The second null check inside the lock
    // stops two threads that both saw null from building two DAOs.
    if (memberDao != null) {
      return memberDao;
    } else {
      synchronized(this) {
        if(memberDao == null) {
          memberDao = new TeamMemberDaoImpl(this);
        }
        return memberDao;
      }
    }
  }
}
