/*
 * Stores attendance records in the AttendanceMaster table and reads them back. Each record is
 * inserted once, with conflicts ignored, through the insertion adapter. Three reusable UPDATE
 * statements then fill in the punch-out, movement and sync columns: the first two find rows by
 * punch date, the sync one by id. Two LiveData queries re-run whenever the table changes, one for
 * a given date and one for rows not yet marked as synced. A synchronous count tells callers
 * whether a date already has rows. Every call goes through the single RoomDatabase held in db.
 */
package com.evvabex.crc.data.local_crc_db;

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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttendanceDao_Impl implements AttendanceDao {
  // The one database handle used by every statement and query here, and the target of each
  // transaction begin and end.
  private final RoomDatabase db;

  // Built once in the constructor and reused for every insert; it compiles the INSERT statement
  // and fills it from an AttendanceMaster through bind.
  private final EntityInsertionAdapter<AttendanceMaster> __insertionAdapterOfAttendanceMaster;

  // Shared statements are compiled once and handed out through acquire and release, so repeated
  // updates do not rebuild the SQL.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfPunchOutAttendance;

  private final SharedSQLiteStatement __preparedStmtOfStartMovement;

  public AttendanceDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfAttendanceMaster = new EntityInsertionAdapter<AttendanceMaster>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips, without an error, any row that would break a uniqueness
        // constraint, so inserting a duplicate is a no-op. nullif(?, 0) turns an id of 0 into
        // NULL, so a new entity that still has id 0 does not write 0 as its key.
        return "INSERT OR IGNORE INTO `AttendanceMaster` (`id`,`Userid`,`AttendanceTypeId`,`PunchIn`,`PunchDate`,`PunchOut`,`LocationAddress`,`CreatedOn`,`PunchOutLocationAddress`,`Latitude`,`Longitude`,`MovementDate`,`MovementStartAddress`,`MovementStartLatitude`,`MovementStartLongitude`,`isSync`,`syncDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttendanceMaster value) {
        // Positions must follow the column order in createQuery: 1 is id, 5 is PunchDate, 16 is
        // isSync and 17 is syncDate. Moving a column in one place without the other would store
        // values in the wrong columns.
        stmt.bindLong(1, value.id);
        if (value.Userid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Userid);
        }
        if (value.AttendanceTypeId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.AttendanceTypeId);
        }
        if (value.PunchIn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.PunchIn);
        }
        if (value.PunchDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.PunchDate);
        }
        if (value.PunchOut == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.PunchOut);
        }
        if (value.LocationAddress == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.LocationAddress);
        }
        if (value.CreatedOn == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.CreatedOn);
        }
        if (value.PunchOutLocationAddress == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.PunchOutLocationAddress);
        }
        if (value.Latitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.Latitude);
        }
        if (value.Longitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.Longitude);
        }
        if (value.MovementDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.MovementDate);
        }
        if (value.MovementStartAddress == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.MovementStartAddress);
        }
        if (value.MovementStartLatitude == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.MovementStartLatitude);
        }
        if (value.MovementStartLongitude == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.MovementStartLongitude);
        }
        // isSync is read as a primitive int with no null check, so it always binds as a number. A
        // new record with isSync 0 is picked up by getAttendance.
        stmt.bindLong(16, value.isSync);
        if (value.syncDate == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.syncDate);
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Setting isSync to 1 takes the row out of the isSync=0 result of getAttendance. That
        // means updateStatus is the step that ends a record's pending state.
        final String _query = "update attendancemaster set isSync=1,syncDate=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfPunchOutAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The filter is on punch date, not id, so every row sharing that date is updated together.
        // SQLite column names ignore case, so punchDate here matches the PunchDate column.
        final String _query = "update attendancemaster set PunchOut=?,PunchOutLocationAddress=? where punchDate=?";
        return _query;
      }
    };
    this.__preparedStmtOfStartMovement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // As with punch-out, every row with the matching punch date receives the same movement
        // start values.
        final String _query = "update attendancemaster set MovementStartAddress=?,MovementDate=?,MovementStartLatitude=?,MovementStartLongitude=? where punchDate=?";
        return _query;
      }
    };
  }

  @Override
  public void punchUserAttendance(final AttendanceMaster data) {
    // Room throws here if the call is made on a thread inside a suspending transaction, where a
    // blocking call could deadlock.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // transaction back. If the row is ignored as a duplicate, the transaction still commits with
      // nothing written.
      __insertionAdapterOfAttendanceMaster.insert(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateStatus(final int id, final String date) {
    db.assertNotSuspendingTransaction();
    // The acquired statement belongs to this call until it is released in the finally block.
    // Releasing it there returns it for reuse even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // A null date is bound as SQL NULL, so the row is still marked synced but with no sync date.
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      // The count of changed rows is discarded. An id with no matching row changes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void punchOutAttendance(final String time, final String punchDate,
      final String outLocation) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPunchOutAttendance.acquire();
    // Arguments are bound in SQL order, not parameter order: time fills PunchOut (1), outLocation
    // fills PunchOutLocationAddress (2), and punchDate fills the filter (3).
    int _argIndex = 1;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, time);
    }
    _argIndex = 2;
    if (outLocation == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, outLocation);
    }
    _argIndex = 3;
    // In SQL, a NULL punchDate makes punchDate=NULL unknown, so a null date matches no rows and
    // nothing is updated.
    if (punchDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, punchDate);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfPunchOutAttendance.release(_stmt);
    }
  }

  @Override
  public void startMovement(final String date, final String location, final String punchDate,
      final String latitude, final String longitude) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfStartMovement.acquire();
    // Again SQL order decides placement: location is bound to MovementStartAddress (1) and date to
    // MovementDate (2), although date is the first parameter. Swapping the two would store the
    // address in the date column.
    int _argIndex = 1;
    if (location == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, location);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (latitude == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, latitude);
    }
    _argIndex = 4;
    if (longitude == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, longitude);
    }
    _argIndex = 5;
    // A null punchDate matches no row, because the comparison with NULL is never true.
    if (punchDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, punchDate);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfStartMovement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AttendanceMaster>> getTodayPunchTime(final String date) {
    final String _sql = "SELECT * FROM ATTENDANCEMASTER WHERE PunchDate=?";
    // The 1 reserves one bind slot for the date. The statement comes from Room's shared pool and
    // is kept for as long as the LiveData lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // Room runs the Callable off the main thread when the LiveData becomes active. It runs it
    // again each time ATTENDANCEMASTER is invalidated, for example after any insert or update in
    // this DAO. The false means the query is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"ATTENDANCEMASTER"}, false, new Callable<List<AttendanceMaster>>() {
      @Override
      public List<AttendanceMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up once per run instead of once per row. A missing column
          // throws, instead of reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "Userid");
          final int _cursorIndexOfAttendanceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "AttendanceTypeId");
          final int _cursorIndexOfPunchIn = CursorUtil.getColumnIndexOrThrow(_cursor, "PunchIn");
          final int _cursorIndexOfPunchDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PunchDate");
          final int _cursorIndexOfPunchOut = CursorUtil.getColumnIndexOrThrow(_cursor, "PunchOut");
          final int _cursorIndexOfLocationAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationAddress");
          final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
          final int _cursorIndexOfPunchOutLocationAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "PunchOutLocationAddress");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
          final int _cursorIndexOfMovementDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementDate");
          final int _cursorIndexOfMovementStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementStartAddress");
          final int _cursorIndexOfMovementStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementStartLatitude");
          final int _cursorIndexOfMovementStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementStartLongitude");
          final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          // The list is sized from the row count up front. When no row matches, the list is empty,
          // never null.
          final List<AttendanceMaster> _result = new ArrayList<AttendanceMaster>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AttendanceMaster _item;
            _item = new AttendanceMaster();
            // getInt returns 0 for a NULL value, so id and isSync never come back null. Every
            // string column is checked with isNull first and set to null when empty in the
            // database.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUserid)) {
              _item.Userid = null;
            } else {
              _item.Userid = _cursor.getString(_cursorIndexOfUserid);
            }
            if (_cursor.isNull(_cursorIndexOfAttendanceTypeId)) {
              _item.AttendanceTypeId = null;
            } else {
              _item.AttendanceTypeId = _cursor.getString(_cursorIndexOfAttendanceTypeId);
            }
            if (_cursor.isNull(_cursorIndexOfPunchIn)) {
              _item.PunchIn = null;
            } else {
              _item.PunchIn = _cursor.getString(_cursorIndexOfPunchIn);
            }
            if (_cursor.isNull(_cursorIndexOfPunchDate)) {
              _item.PunchDate = null;
            } else {
              _item.PunchDate = _cursor.getString(_cursorIndexOfPunchDate);
            }
            if (_cursor.isNull(_cursorIndexOfPunchOut)) {
              _item.PunchOut = null;
            } else {
              _item.PunchOut = _cursor.getString(_cursorIndexOfPunchOut);
            }
            if (_cursor.isNull(_cursorIndexOfLocationAddress)) {
              _item.LocationAddress = null;
            } else {
              _item.LocationAddress = _cursor.getString(_cursorIndexOfLocationAddress);
            }
            if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
              _item.CreatedOn = null;
            } else {
              _item.CreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
            }
            if (_cursor.isNull(_cursorIndexOfPunchOutLocationAddress)) {
              _item.PunchOutLocationAddress = null;
            } else {
              _item.PunchOutLocationAddress = _cursor.getString(_cursorIndexOfPunchOutLocationAddress);
            }
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _item.Latitude = null;
            } else {
              _item.Latitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _item.Longitude = null;
            } else {
              _item.Longitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            if (_cursor.isNull(_cursorIndexOfMovementDate)) {
              _item.MovementDate = null;
            } else {
              _item.MovementDate = _cursor.getString(_cursorIndexOfMovementDate);
            }
            if (_cursor.isNull(_cursorIndexOfMovementStartAddress)) {
              _item.MovementStartAddress = null;
            } else {
              _item.MovementStartAddress = _cursor.getString(_cursorIndexOfMovementStartAddress);
            }
            if (_cursor.isNull(_cursorIndexOfMovementStartLatitude)) {
              _item.MovementStartLatitude = null;
            } else {
              _item.MovementStartLatitude = _cursor.getString(_cursorIndexOfMovementStartLatitude);
            }
            if (_cursor.isNull(_cursorIndexOfMovementStartLongitude)) {
              _item.MovementStartLongitude = null;
            } else {
              _item.MovementStartLongitude = _cursor.getString(_cursorIndexOfMovementStartLongitude);
            }
            _item.isSync = _cursor.getInt(_cursorIndexOfIsSync);
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _item.syncDate = null;
            } else {
              _item.syncDate = _cursor.getString(_cursorIndexOfSyncDate);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or a read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement cannot be released after a single run, because the LiveData may run the
        // query again on every change. It is returned to the pool only when the Callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<AttendanceMaster>> getAttendance() {
    // Returns the rows still waiting to be marked by updateStatus. A row leaves this list once its
    // isSync is set to 1.
    final String _sql = "SELECT * FROM ATTENDANCEMASTER  where isSync=0";
    // No parameters, so zero bind slots are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return db.getInvalidationTracker().createLiveData(new String[]{"ATTENDANCEMASTER"}, false, new Callable<List<AttendanceMaster>>() {
      @Override
      public List<AttendanceMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "Userid");
          final int _cursorIndexOfAttendanceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "AttendanceTypeId");
          final int _cursorIndexOfPunchIn = CursorUtil.getColumnIndexOrThrow(_cursor, "PunchIn");
          final int _cursorIndexOfPunchDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PunchDate");
          final int _cursorIndexOfPunchOut = CursorUtil.getColumnIndexOrThrow(_cursor, "PunchOut");
          final int _cursorIndexOfLocationAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationAddress");
          final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
          final int _cursorIndexOfPunchOutLocationAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "PunchOutLocationAddress");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
          final int _cursorIndexOfMovementDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementDate");
          final int _cursorIndexOfMovementStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementStartAddress");
          final int _cursorIndexOfMovementStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementStartLatitude");
          final int _cursorIndexOfMovementStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementStartLongitude");
          final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          // The mapping below matches the one in getTodayPunchTime, column for column. A new
          // column has to be added to both.
          final List<AttendanceMaster> _result = new ArrayList<AttendanceMaster>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AttendanceMaster _item;
            _item = new AttendanceMaster();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUserid)) {
              _item.Userid = null;
            } else {
              _item.Userid = _cursor.getString(_cursorIndexOfUserid);
            }
            if (_cursor.isNull(_cursorIndexOfAttendanceTypeId)) {
              _item.AttendanceTypeId = null;
            } else {
              _item.AttendanceTypeId = _cursor.getString(_cursorIndexOfAttendanceTypeId);
            }
            if (_cursor.isNull(_cursorIndexOfPunchIn)) {
              _item.PunchIn = null;
            } else {
              _item.PunchIn = _cursor.getString(_cursorIndexOfPunchIn);
            }
            if (_cursor.isNull(_cursorIndexOfPunchDate)) {
              _item.PunchDate = null;
            } else {
              _item.PunchDate = _cursor.getString(_cursorIndexOfPunchDate);
            }
            if (_cursor.isNull(_cursorIndexOfPunchOut)) {
              _item.PunchOut = null;
            } else {
              _item.PunchOut = _cursor.getString(_cursorIndexOfPunchOut);
            }
            if (_cursor.isNull(_cursorIndexOfLocationAddress)) {
              _item.LocationAddress = null;
            } else {
              _item.LocationAddress = _cursor.getString(_cursorIndexOfLocationAddress);
            }
            if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
              _item.CreatedOn = null;
            } else {
              _item.CreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
            }
            if (_cursor.isNull(_cursorIndexOfPunchOutLocationAddress)) {
              _item.PunchOutLocationAddress = null;
            } else {
              _item.PunchOutLocationAddress = _cursor.getString(_cursorIndexOfPunchOutLocationAddress);
            }
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _item.Latitude = null;
            } else {
              _item.Latitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _item.Longitude = null;
            } else {
              _item.Longitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            if (_cursor.isNull(_cursorIndexOfMovementDate)) {
              _item.MovementDate = null;
            } else {
              _item.MovementDate = _cursor.getString(_cursorIndexOfMovementDate);
            }
            if (_cursor.isNull(_cursorIndexOfMovementStartAddress)) {
              _item.MovementStartAddress = null;
            } else {
              _item.MovementStartAddress = _cursor.getString(_cursorIndexOfMovementStartAddress);
            }
            if (_cursor.isNull(_cursorIndexOfMovementStartLatitude)) {
              _item.MovementStartLatitude = null;
            } else {
              _item.MovementStartLatitude = _cursor.getString(_cursorIndexOfMovementStartLatitude);
            }
            if (_cursor.isNull(_cursorIndexOfMovementStartLongitude)) {
              _item.MovementStartLongitude = null;
            } else {
              _item.MovementStartLongitude = _cursor.getString(_cursorIndexOfMovementStartLongitude);
            }
            // A stored NULL in isSync would read as 0 here, although the WHERE clause would not
            // have matched such a row.
            _item.isSync = _cursor.getInt(_cursorIndexOfIsSync);
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _item.syncDate = null;
            } else {
              _item.syncDate = _cursor.getString(_cursorIndexOfSyncDate);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in getTodayPunchTime, the pooled statement goes back only when the Callable is
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public int getCount(final String punchDate) {
    // Counts the rows for one punch date, for example 1 after a punch-in for that date and 0
    // before it.
    final String _sql = "SELECT COUNT(*) FROM ATTENDANCEMASTER where punchDate=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (punchDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, punchDate);
    }
    // Unlike the LiveData queries, this runs on the caller's thread and blocks until the count is
    // read.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the 0 fallback only matters if the cursor comes
      // back empty. With a null punchDate, no row matches and the count is 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs once, so the statement goes back to the pool as soon as the cursor is
      // closed.
      _statement.release();
    }
  }

  // Returns an empty list because every mapped field is a String or an int, so no type converter
  // is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
