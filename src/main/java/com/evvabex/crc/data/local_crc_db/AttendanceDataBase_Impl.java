/*
 * Builds and opens the Room-backed SQLite store behind AttendanceDataBase, holding three tables:
 * AttendanceMaster, MovementMaster and TastMaster. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, validates and opens the schema at version 1, then hands that
 * callback to the configured open-helper factory. When the file opens, the database is stored in
 * mDatabase and the invalidation tracker built by createInvalidationTracker is initialised against
 * it, so observers hear about writes to the three listed tables. Each of the two DAO accessors
 * lazily builds one shared instance, and clearAllTables empties every table in one transaction
 * before checkpointing and vacuuming.
 */
package com.evvabex.crc.data.local_crc_db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttendanceDataBase_Impl extends AttendanceDataBase {
  // Cached DAO, null until crcDao first runs; volatile so a thread reading it outside the lock in
  // crcDao sees a fully constructed object.
  private volatile AttendanceDao _attendanceDao;

  // Cached DAO for movementDao, published the same way as _attendanceDao.
  private volatile MovementDao _movementDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version. RoomOpenHelper compares the first string
    // passed after the delegate with the value stored in room_master_table, and a mismatch stops
    // the open instead of touching data.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so SQLite never reuses the id of a deleted row; isSync is the only
        // other NOT NULL column. Column names and types here must stay identical to the map in
        // onValidateSchema, or opening an existing file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AttendanceMaster` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Userid` TEXT, `AttendanceTypeId` TEXT, `PunchIn` TEXT, `PunchDate` TEXT, `PunchOut` TEXT, `LocationAddress` TEXT, `CreatedOn` TEXT, `PunchOutLocationAddress` TEXT, `Latitude` TEXT, `Longitude` TEXT, `MovementDate` TEXT, `MovementStartAddress` TEXT, `MovementStartLatitude` TEXT, `MovementStartLongitude` TEXT, `isSync` INTEGER NOT NULL, `syncDate` TEXT)");
        // Same layout rules as AttendanceMaster: id AUTOINCREMENT, isSync NOT NULL, every other
        // column nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MovementMaster` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Userid` TEXT, `MovementDate` TEXT, `MovementCode` TEXT, `MovementTime` TEXT, `FromLocation` TEXT, `ToLocation` TEXT, `CreatedOn` TEXT, `TaskId` TEXT, `Reason` TEXT, `Latitude` TEXT, `Longitude` TEXT, `CheckOutLocation` TEXT, `CheckOutTime` TEXT, `CheckOutOn` TEXT, `CheckOutLatitude` TEXT, `CheckOutLongitude` TEXT, `EstimateKm` TEXT, `isSync` INTEGER NOT NULL, `syncDate` TEXT)");
        // TastMaster uses a caller-supplied text key instead of an autoincrement id; NOT NULL is
        // spelled out because SQLite would otherwise accept NULL in a non-integer primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TastMaster` (`taskid` TEXT NOT NULL, `taskname` TEXT, PRIMARY KEY(`taskid`))");
        // room_master_table keeps a single row, id 42, whose text must equal the string
        // RoomOpenHelper is given; INSERT OR REPLACE keeps it at one row if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d5c24c0f2fcde5e9637616bf4d2fd41')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to discarding data on a version change; registered callbacks
        // are told afterwards so they can react to the loss.
        _db.execSQL("DROP TABLE IF EXISTS `AttendanceMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `MovementMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `TastMaster`");
        // mCallbacks is null when no callbacks were registered on the builder, so each loop here
        // is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a fresh file, so callbacks can seed rows into tables that
        // already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker initialises, since the tracker and the base
        // class work through it; callbacks run last and see a database with change tracking in
        // place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before migration steps run so none can fire against tables
        // being altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migrating, since no FTS tables or views are declared.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Expected shape of AttendanceMaster, 17 columns matching the CREATE statement. Each
        // Column takes name, declared type, not-null flag, primary-key position (1 for the key
        // column, 0 otherwise) and default value, where null means no default.
        final HashMap<String, TableInfo.Column> _columnsAttendanceMaster = new HashMap<String, TableInfo.Column>(17);
        _columnsAttendanceMaster.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("Userid", new TableInfo.Column("Userid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("AttendanceTypeId", new TableInfo.Column("AttendanceTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("PunchIn", new TableInfo.Column("PunchIn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("PunchDate", new TableInfo.Column("PunchDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("PunchOut", new TableInfo.Column("PunchOut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("LocationAddress", new TableInfo.Column("LocationAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("CreatedOn", new TableInfo.Column("CreatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("PunchOutLocationAddress", new TableInfo.Column("PunchOutLocationAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("Latitude", new TableInfo.Column("Latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("Longitude", new TableInfo.Column("Longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("MovementDate", new TableInfo.Column("MovementDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("MovementStartAddress", new TableInfo.Column("MovementStartAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("MovementStartLatitude", new TableInfo.Column("MovementStartLatitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("MovementStartLongitude", new TableInfo.Column("MovementStartLongitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttendanceMaster.put("syncDate", new TableInfo.Column("syncDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets because the table declares no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttendanceMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttendanceMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttendanceMaster = new TableInfo("AttendanceMaster", _columnsAttendanceMaster, _foreignKeysAttendanceMaster, _indicesAttendanceMaster);
        // TableInfo.read inspects the live table in the file; on the first table that differs, a
        // failed result is returned whose message prints the expected and found shapes, and Room
        // refuses to open the database.
        final TableInfo _existingAttendanceMaster = TableInfo.read(_db, "AttendanceMaster");
        if (!_infoAttendanceMaster.equals(_existingAttendanceMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "AttendanceMaster(com.evvabex.crc.data.local_crc_db.AttendanceMaster).\n"
                  + " Expected:\n" + _infoAttendanceMaster + "\n"
                  + " Found:\n" + _existingAttendanceMaster);
        }
        // MovementMaster expects 20 columns; as in the CREATE statement, id and isSync are the
        // only non-null ones.
        final HashMap<String, TableInfo.Column> _columnsMovementMaster = new HashMap<String, TableInfo.Column>(20);
        _columnsMovementMaster.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("Userid", new TableInfo.Column("Userid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("MovementDate", new TableInfo.Column("MovementDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("MovementCode", new TableInfo.Column("MovementCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("MovementTime", new TableInfo.Column("MovementTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("FromLocation", new TableInfo.Column("FromLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("ToLocation", new TableInfo.Column("ToLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("CreatedOn", new TableInfo.Column("CreatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("TaskId", new TableInfo.Column("TaskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("Reason", new TableInfo.Column("Reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("Latitude", new TableInfo.Column("Latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("Longitude", new TableInfo.Column("Longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("CheckOutLocation", new TableInfo.Column("CheckOutLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("CheckOutTime", new TableInfo.Column("CheckOutTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("CheckOutOn", new TableInfo.Column("CheckOutOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("CheckOutLatitude", new TableInfo.Column("CheckOutLatitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("CheckOutLongitude", new TableInfo.Column("CheckOutLongitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("EstimateKm", new TableInfo.Column("EstimateKm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovementMaster.put("syncDate", new TableInfo.Column("syncDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovementMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovementMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovementMaster = new TableInfo("MovementMaster", _columnsMovementMaster, _foreignKeysMovementMaster, _indicesMovementMaster);
        final TableInfo _existingMovementMaster = TableInfo.read(_db, "MovementMaster");
        if (!_infoMovementMaster.equals(_existingMovementMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "MovementMaster(com.evvabex.crc.data.local_crc_db.MovementMaster).\n"
                  + " Expected:\n" + _infoMovementMaster + "\n"
                  + " Found:\n" + _existingMovementMaster);
        }
        // taskid has primary-key position 1 and notNull true, matching PRIMARY KEY(`taskid`) with
        // its explicit NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTastMaster = new HashMap<String, TableInfo.Column>(2);
        _columnsTastMaster.put("taskid", new TableInfo.Column("taskid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTastMaster.put("taskname", new TableInfo.Column("taskname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTastMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTastMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTastMaster = new TableInfo("TastMaster", _columnsTastMaster, _foreignKeysTastMaster, _indicesTastMaster);
        final TableInfo _existingTastMaster = TableInfo.read(_db, "TastMaster");
        if (!_infoTastMaster.equals(_existingTastMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "TastMaster(com.evvabex.crc.data.local_crc_db.TastMaster).\n"
                  + " Expected:\n" + _infoTastMaster + "\n"
                  + " Found:\n" + _existingTastMaster);
        }
        // Reached only when all three tables matched their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1d5c24c0f2fcde5e9637616bf4d2fd41", "b50374411e36f29fc634be65cde9b213");
    // configuration.name picks the database file; in the support SQLite library a null name gives
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder, so the SQLite binding is chosen there; the callback
    // above drives creation, migration and validation when the helper first opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views, so each listed table name
    // is tracked directly for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AttendanceMaster","MovementMaster","TastMaster");
  }

  @Override
  public void clearAllTables() {
    // The base class rejects this call on the main thread unless main-thread queries were allowed
    // when the database was built, since bulk deletes would block the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way rolls back and no table is
      // left half-cleared; setTransactionSuccessful is reached only after every delete succeeds.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AttendanceMaster`");
      _db.execSQL("DELETE FROM `MovementMaster`");
      _db.execSQL("DELETE FROM `TastMaster`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages into the main file;
      // the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction on
      // this thread is still open; otherwise it rebuilds the file to reclaim the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares, so Room can
    // check them against converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AttendanceDao.class, AttendanceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MovementDao.class, MovementDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because no auto-migration specs exist at schema version 1.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations, so a version change must rely on migrations given to the builder or
    // on a destructive fallback.
    return Arrays.asList();
  }

  // Double-checked lazy creation: the unlocked read serves the common case, and the second null
  // check inside the lock stops two threads that both saw null from building two instances. The
  // DAO is handed this database to run its queries.
  @Override
  public AttendanceDao crcDao() {
    if (_attendanceDao != null) {
      return _attendanceDao;
    } else {
      synchronized(this) {
        if(_attendanceDao == null) {
          _attendanceDao = new AttendanceDao_Impl(this);
        }
        return _attendanceDao;
      }
    }
  }

  // Same pattern as crcDao and the same monitor, so the two lazy builds also serialise against
  // each other.
  @Override
  public MovementDao movementDao() {
    if (_movementDao != null) {
      return _movementDao;
    } else {
      synchronized(this) {
        if(_movementDao == null) {
          _movementDao = new MovementDao_Impl(this);
        }
        return _movementDao;
      }
    }
  }
}
