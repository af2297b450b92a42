/*
 * Stores and reads two kinds of rows through the RoomDatabase given to the constructor:
 * MovementMaster movement records and TastMaster task names, plus a few reads against
 * ATTENDANCEMASTER. Writes go through two insertion adapters and two reusable UPDATE statements
 * built once in the constructor, and each write runs inside its own transaction. Single-value
 * reads bind their arguments into a pooled query, read column 0 of the first row on the calling
 * thread and release the query right away. The three list reads return LiveData instead, which
 * reruns its query whenever the named table changes and holds the query until finalize. A movement
 * row is written by checkInMovement, later given checkout values by checkOutMovement and marked
 * isSync=1 by updateStatus, after which getMovement no longer lists it and getOfflineCount(0) no
 * longer counts it.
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

/**
 * Implements MovementDao over one RoomDatabase. Beyond the four statement helpers built in the
 * constructor, no state is kept between calls, because every method opens and closes its own
 * cursor or statement use.
 */
public final class MovementDao_Impl implements MovementDao {
  /**
   * Database that owns every query and transaction here; each statement helper below is tied to it
   * at construction.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert used by checkInMovement; one adapter serves every insert made
   * through this DAO.
   */
  private final EntityInsertionAdapter<MovementMaster> __insertionAdapterOfMovementMaster;

  /**
   * Insert helper for insertTask, reused the same way.
   */
  private final EntityInsertionAdapter<TastMaster> __insertionAdapterOfTastMaster;

  /**
   * Reusable compiled UPDATE that marks one movement as synced; it is acquired and released around
   * each updateStatus call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Reusable compiled UPDATE that writes the checkout columns; it is acquired and released around
   * each checkOutMovement call.
   */
  private final SharedSQLiteStatement __preparedStmtOfCheckOutMovement;

  /**
   * Only creates the helper objects. Their SQL is prepared later, when a statement is first
   * acquired, so constructing the DAO does not touch the database.
   */
  public MovementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovementMaster = new EntityInsertionAdapter<MovementMaster>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that breaks a key or unique constraint is skipped without an
        // error, so checkInMovement returns normally even when nothing was written. nullif(?, 0)
        // stores an id of 0 as NULL instead of a literal 0 key, which leaves the key to the
        // table's own rule when an entity still has its default id.
        return "INSERT OR IGNORE INTO `MovementMaster` (`id`,`Userid`,`MovementDate`,`MovementCode`,`MovementTime`,`FromLocation`,`ToLocation`,`CreatedOn`,`TaskId`,`Reason`,`Latitude`,`Longitude`,`CheckOutLocation`,`CheckOutTime`,`CheckOutOn`,`CheckOutLatitude`,`CheckOutLongitude`,`EstimateKm`,`isSync`,`syncDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered in the same order as the column list in createQuery, so adding
      // or moving a column means changing both together. Each String field is bound as NULL when
      // null, because bindString does not accept null; id and isSync are primitives and are always
      // bound as numbers.
      @Override
      public void bind(SupportSQLiteStatement stmt, MovementMaster value) {
        // Bound unchanged; the nullif in the SQL handles the zero case, e.g. id 0 becomes NULL
        // while id 12 stays 12.
        stmt.bindLong(1, value.id);
        if (value.Userid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Userid);
        }
        if (value.MovementDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.MovementDate);
        }
        if (value.MovementCode == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.MovementCode);
        }
        if (value.MovementTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.MovementTime);
        }
        if (value.FromLocation == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.FromLocation);
        }
        if (value.ToLocation == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.ToLocation);
        }
        if (value.CreatedOn == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.CreatedOn);
        }
        if (value.TaskId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.TaskId);
        }
        if (value.Reason == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.Reason);
        }
        if (value.Latitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.Latitude);
        }
        if (value.Longitude == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.Longitude);
        }
        if (value.CheckOutLocation == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CheckOutLocation);
        }
        if (value.CheckOutTime == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.CheckOutTime);
        }
        if (value.CheckOutOn == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CheckOutOn);
        }
        if (value.CheckOutLatitude == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.CheckOutLatitude);
        }
        if (value.CheckOutLongitude == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.CheckOutLongitude);
        }
        if (value.EstimateKm == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.EstimateKm);
        }
        // Written straight from the entity; updateStatus later sets it to 1, and getMovement and
        // getOfflineCount filter on it.
        stmt.bindLong(19, value.isSync);
        if (value.syncDate == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.syncDate);
        }
      }
    };
    this.__insertionAdapterOfTastMaster = new EntityInsertionAdapter<TastMaster>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: when taskid clashes with a key or unique constraint, the old row is deleted
        // and the new one written, so calling insertTask again with the same key overwrites
        // taskname instead of failing.
        return "INSERT OR REPLACE INTO `TastMaster` (`taskid`,`taskname`) VALUES (?,?)";
      }

      // Same null-to-NULL pattern as the movement binder: slot 1 is taskid and slot 2 is taskname,
      // matching the column list above.
      @Override
      public void bind(SupportSQLiteStatement stmt, TastMaster value) {
        if (value.taskid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.taskid);
        }
        if (value.taskname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.taskname);
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isSync is fixed at 1 in the SQL; only syncDate and id are bound, in that order.
        final String _query = "update movementmaster set isSync=1,syncDate=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfCheckOutMovement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is location, on, time, latitude, longitude, date, id, which differs
        // from the parameter order of checkOutMovement; the binding there follows this SQL order.
        // A row changes only when both MovementDate and id match.
        final String _query = "update MovementMaster set CheckOutLocation=?,CheckOutOn=?,CheckOutTime=?,CheckOutLatitude=?,CheckOutLongitude=? where MovementDate=? and id=?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. setTransactionSuccessful is reached only if insert
   * returns, so when it throws, endTransaction in finally ends the transaction without committing
   * the write.
   */
  @Override
  public void checkInMovement(final MovementMaster data) {
    // Throws instead of blocking when a suspending (coroutine) transaction is open on this
    // database and this call is not part of it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMovementMaster.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as checkInMovement, around the TastMaster insert with its
   * replace-on-conflict rule.
   */
  @Override
  public void insertTask(final TastMaster data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTastMaster.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds both values before opening the transaction, then runs one UPDATE. An id that matches no
   * row changes nothing and raises no error. Releasing in finally hands the shared statement back
   * even on failure; if it stayed acquired, every later call would have to build a fresh statement
   * instead of reusing this one.
   */
  @Override
  public void updateStatus(final int id, final String todayDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // A null todayDate writes NULL into syncDate rather than throwing; isSync is still set to 1.
    if (todayDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, todayDate);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The number of changed rows is not returned, so the caller cannot tell whether 0 or 1 rows
      // were marked.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Fills the checkout columns of an existing row found by date and id. It never inserts, so
   * checking out a date and id that checkInMovement did not write has no effect.
   */
  @Override
  public void checkOutMovement(final String MovementDate, final String CheckOutOn,
      final String CheckOutTime, final String CheckOutLocation, final String CheckOutLatitude,
      final String CheckOutLongitude, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCheckOutMovement.acquire();
    // Each _argIndex is set to a literal slot, so every value lands in the position its
    // placeholder has in the SQL, not in the order of the parameters.
    int _argIndex = 1;
    if (CheckOutLocation == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, CheckOutLocation);
    }
    _argIndex = 2;
    if (CheckOutOn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, CheckOutOn);
    }
    _argIndex = 3;
    if (CheckOutTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, CheckOutTime);
    }
    _argIndex = 4;
    if (CheckOutLatitude == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, CheckOutLatitude);
    }
    _argIndex = 5;
    if (CheckOutLongitude == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, CheckOutLongitude);
    }
    // A null MovementDate or id binds NULL, and NULL never compares equal in SQL, so in that case
    // no row is updated.
    _argIndex = 6;
    if (MovementDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, MovementDate);
    }
    _argIndex = 7;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCheckOutMovement.release(_stmt);
    }
  }

  /**
   * Returns LiveData whose query runs only while it is observed, on Room's query executor, and
   * reruns whenever MovementMaster changes; nothing is read at call time. The false argument means
   * each run is not wrapped in a transaction.
   */
  @Override
  public LiveData<List<MovementMaster>> getTodayPunchTime(final String date) {
    final String _sql = "SELECT * FROM MovementMaster WHERE MovementDate=?";
    // Bound once here and reused by every rerun of call(), which is why it is released in finalize
    // rather than after the first read. A null date binds NULL, which matches no row, so the list
    // is then empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // Observation is keyed only on MovementMaster, so writes to other tables, such as TastMaster
    // or ATTENDANCEMASTER, do not trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MovementMaster"}, false, new Callable<List<MovementMaster>>() {
      @Override
      public List<MovementMaster> call() throws Exception {
        // Each run opens a new cursor over the same bound query; the cursor is closed in finally
        // but the query object is kept for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order produced by SELECT * does not
          // matter; a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "Userid");
          final int _cursorIndexOfMovementDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementDate");
          final int _cursorIndexOfMovementCode = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementCode");
          final int _cursorIndexOfMovementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementTime");
          final int _cursorIndexOfFromLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "FromLocation");
          final int _cursorIndexOfToLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "ToLocation");
          final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "TaskId");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "Reason");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
          final int _cursorIndexOfCheckOutLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutLocation");
          final int _cursorIndexOfCheckOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutTime");
          final int _cursorIndexOfCheckOutOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutOn");
          final int _cursorIndexOfCheckOutLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutLatitude");
          final int _cursorIndexOfCheckOutLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutLongitude");
          final int _cursorIndexOfEstimateKm = CursorUtil.getColumnIndexOrThrow(_cursor, "EstimateKm");
          final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          // getCount only presizes the list; no matching rows give an empty list, never null.
          final List<MovementMaster> _result = new ArrayList<MovementMaster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MovementMaster _item;
            _item = new MovementMaster();
            final int _tmpId;
            // id and isSync are read with getInt and no null check, so a NULL cell comes back as 0
            // from the platform SQLite cursor.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpUserid;
            // Each String column keeps NULL as null rather than turning it into an empty string,
            // so callers can tell a missing value from an empty one.
            if (_cursor.isNull(_cursorIndexOfUserid)) {
              _tmpUserid = null;
            } else {
              _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            }
            _item.Userid = _tmpUserid;
            final String _tmpMovementDate;
            if (_cursor.isNull(_cursorIndexOfMovementDate)) {
              _tmpMovementDate = null;
            } else {
              _tmpMovementDate = _cursor.getString(_cursorIndexOfMovementDate);
            }
            _item.MovementDate = _tmpMovementDate;
            final String _tmpMovementCode;
            if (_cursor.isNull(_cursorIndexOfMovementCode)) {
              _tmpMovementCode = null;
            } else {
              _tmpMovementCode = _cursor.getString(_cursorIndexOfMovementCode);
            }
            _item.MovementCode = _tmpMovementCode;
            final String _tmpMovementTime;
            if (_cursor.isNull(_cursorIndexOfMovementTime)) {
              _tmpMovementTime = null;
            } else {
              _tmpMovementTime = _cursor.getString(_cursorIndexOfMovementTime);
            }
            _item.MovementTime = _tmpMovementTime;
            final String _tmpFromLocation;
            if (_cursor.isNull(_cursorIndexOfFromLocation)) {
              _tmpFromLocation = null;
            } else {
              _tmpFromLocation = _cursor.getString(_cursorIndexOfFromLocation);
            }
            _item.FromLocation = _tmpFromLocation;
            final String _tmpToLocation;
            if (_cursor.isNull(_cursorIndexOfToLocation)) {
              _tmpToLocation = null;
            } else {
              _tmpToLocation = _cursor.getString(_cursorIndexOfToLocation);
            }
            _item.ToLocation = _tmpToLocation;
            final String _tmpCreatedOn;
            if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
              _tmpCreatedOn = null;
            } else {
              _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
            }
            _item.CreatedOn = _tmpCreatedOn;
            final String _tmpTaskId;
            if (_cursor.isNull(_cursorIndexOfTaskId)) {
              _tmpTaskId = null;
            } else {
              _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
            }
            _item.TaskId = _tmpTaskId;
            final String _tmpReason;
            if (_cursor.isNull(_cursorIndexOfReason)) {
              _tmpReason = null;
            } else {
              _tmpReason = _cursor.getString(_cursorIndexOfReason);
            }
            _item.Reason = _tmpReason;
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            _item.Latitude = _tmpLatitude;
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            _item.Longitude = _tmpLongitude;
            final String _tmpCheckOutLocation;
            if (_cursor.isNull(_cursorIndexOfCheckOutLocation)) {
              _tmpCheckOutLocation = null;
            } else {
              _tmpCheckOutLocation = _cursor.getString(_cursorIndexOfCheckOutLocation);
            }
            _item.CheckOutLocation = _tmpCheckOutLocation;
            final String _tmpCheckOutTime;
            if (_cursor.isNull(_cursorIndexOfCheckOutTime)) {
              _tmpCheckOutTime = null;
            } else {
              _tmpCheckOutTime = _cursor.getString(_cursorIndexOfCheckOutTime);
            }
            _item.CheckOutTime = _tmpCheckOutTime;
            final String _tmpCheckOutOn;
            if (_cursor.isNull(_cursorIndexOfCheckOutOn)) {
              _tmpCheckOutOn = null;
            } else {
              _tmpCheckOutOn = _cursor.getString(_cursorIndexOfCheckOutOn);
            }
            _item.CheckOutOn = _tmpCheckOutOn;
            final String _tmpCheckOutLatitude;
            if (_cursor.isNull(_cursorIndexOfCheckOutLatitude)) {
              _tmpCheckOutLatitude = null;
            } else {
              _tmpCheckOutLatitude = _cursor.getString(_cursorIndexOfCheckOutLatitude);
            }
            _item.CheckOutLatitude = _tmpCheckOutLatitude;
            final String _tmpCheckOutLongitude;
            if (_cursor.isNull(_cursorIndexOfCheckOutLongitude)) {
              _tmpCheckOutLongitude = null;
            } else {
              _tmpCheckOutLongitude = _cursor.getString(_cursorIndexOfCheckOutLongitude);
            }
            _item.CheckOutLongitude = _tmpCheckOutLongitude;
            final String _tmpEstimateKm;
            if (_cursor.isNull(_cursorIndexOfEstimateKm)) {
              _tmpEstimateKm = null;
            } else {
              _tmpEstimateKm = _cursor.getString(_cursorIndexOfEstimateKm);
            }
            _item.EstimateKm = _tmpEstimateKm;
            final int _tmpIsSync;
            _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
            _item.isSync = _tmpIsSync;
            final String _tmpSyncDate;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmpSyncDate = null;
            } else {
              _tmpSyncDate = _cursor.getString(_cursorIndexOfSyncDate);
            }
            _item.syncDate = _tmpSyncDate;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the query back to Room's pool only when this callable is garbage collected, because
      // the bound query must stay valid for every rerun until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows for one date and id whose CheckOutLocation is exactly the empty string. NULL is
   * not counted, because NULL = '' is not true in SQL. For example, with one row for date D and id
   * 4, CheckOutLocation '' gives 1, while NULL or any non-empty text written by checkOutMovement
   * gives 0.
   */
  @Override
  public int getCount(final String punchDate, final String id) {
    final String _sql = "SELECT COUNT(*) FROM MovementMaster where MovementDate=? and id=? and CheckOutLocation='' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (punchDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, punchDate);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Unlike the LiveData reads, this runs synchronously on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields exactly one row, so the 0 fallback applies only to an
      // empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single read, since nothing else holds this query.
      _statement.release();
    }
  }

  /**
   * Observable list of every TastMaster row, rerun whenever that table changes, for example after
   * insertTask. There is no ORDER BY, so the row order is not fixed by the query.
   */
  @Override
  public LiveData<List<TastMaster>> getTaskName() {
    final String _sql = "SELECT * FROM TastMaster";
    // No arguments, so nothing is bound; the query is still held until finalize for the reruns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TastMaster"}, false, new Callable<List<TastMaster>>() {
      @Override
      public List<TastMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTaskid = CursorUtil.getColumnIndexOrThrow(_cursor, "taskid");
          final int _cursorIndexOfTaskname = CursorUtil.getColumnIndexOrThrow(_cursor, "taskname");
          final List<TastMaster> _result = new ArrayList<TastMaster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TastMaster _item;
            _item = new TastMaster();
            final String _tmpTaskid;
            if (_cursor.isNull(_cursorIndexOfTaskid)) {
              _tmpTaskid = null;
            } else {
              _tmpTaskid = _cursor.getString(_cursorIndexOfTaskid);
            }
            _item.taskid = _tmpTaskid;
            final String _tmpTaskname;
            if (_cursor.isNull(_cursorIndexOfTaskname)) {
              _tmpTaskname = null;
            } else {
              _tmpTaskname = _cursor.getString(_cursorIndexOfTaskname);
            }
            _item.taskname = _tmpTaskname;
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

  /**
   * Observable list of one user's rows that still have isSync=0, in ascending id order. After
   * updateStatus sets isSync to 1 on a row, the next rerun leaves it out.
   */
  @Override
  public LiveData<List<MovementMaster>> getMovement(final String UserId) {
    final String _sql = "SELECT * FROM MovementMaster WHERE  Userid=? and isSync=0 order by id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null UserId binds NULL, which matches no Userid, so the list is then empty.
    if (UserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, UserId);
    }
    // Keyed on MovementMaster, so inserts, checkouts and sync updates on that table all trigger a
    // rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MovementMaster"}, false, new Callable<List<MovementMaster>>() {
      @Override
      public List<MovementMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "Userid");
          final int _cursorIndexOfMovementDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementDate");
          final int _cursorIndexOfMovementCode = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementCode");
          final int _cursorIndexOfMovementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "MovementTime");
          final int _cursorIndexOfFromLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "FromLocation");
          final int _cursorIndexOfToLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "ToLocation");
          final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedOn");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "TaskId");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "Reason");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
          final int _cursorIndexOfCheckOutLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutLocation");
          final int _cursorIndexOfCheckOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutTime");
          final int _cursorIndexOfCheckOutOn = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutOn");
          final int _cursorIndexOfCheckOutLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutLatitude");
          final int _cursorIndexOfCheckOutLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "CheckOutLongitude");
          final int _cursorIndexOfEstimateKm = CursorUtil.getColumnIndexOrThrow(_cursor, "EstimateKm");
          final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          final List<MovementMaster> _result = new ArrayList<MovementMaster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MovementMaster _item;
            _item = new MovementMaster();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpUserid;
            if (_cursor.isNull(_cursorIndexOfUserid)) {
              _tmpUserid = null;
            } else {
              _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            }
            _item.Userid = _tmpUserid;
            final String _tmpMovementDate;
            if (_cursor.isNull(_cursorIndexOfMovementDate)) {
              _tmpMovementDate = null;
            } else {
              _tmpMovementDate = _cursor.getString(_cursorIndexOfMovementDate);
            }
            _item.MovementDate = _tmpMovementDate;
            final String _tmpMovementCode;
            if (_cursor.isNull(_cursorIndexOfMovementCode)) {
              _tmpMovementCode = null;
            } else {
              _tmpMovementCode = _cursor.getString(_cursorIndexOfMovementCode);
            }
            _item.MovementCode = _tmpMovementCode;
            final String _tmpMovementTime;
            if (_cursor.isNull(_cursorIndexOfMovementTime)) {
              _tmpMovementTime = null;
            } else {
              _tmpMovementTime = _cursor.getString(_cursorIndexOfMovementTime);
            }
            _item.MovementTime = _tmpMovementTime;
            final String _tmpFromLocation;
            if (_cursor.isNull(_cursorIndexOfFromLocation)) {
              _tmpFromLocation = null;
            } else {
              _tmpFromLocation = _cursor.getString(_cursorIndexOfFromLocation);
            }
            _item.FromLocation = _tmpFromLocation;
            final String _tmpToLocation;
            if (_cursor.isNull(_cursorIndexOfToLocation)) {
              _tmpToLocation = null;
            } else {
              _tmpToLocation = _cursor.getString(_cursorIndexOfToLocation);
            }
            _item.ToLocation = _tmpToLocation;
            final String _tmpCreatedOn;
            if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
              _tmpCreatedOn = null;
            } else {
              _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
            }
            _item.CreatedOn = _tmpCreatedOn;
            final String _tmpTaskId;
            if (_cursor.isNull(_cursorIndexOfTaskId)) {
              _tmpTaskId = null;
            } else {
              _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
            }
            _item.TaskId = _tmpTaskId;
            final String _tmpReason;
            if (_cursor.isNull(_cursorIndexOfReason)) {
              _tmpReason = null;
            } else {
              _tmpReason = _cursor.getString(_cursorIndexOfReason);
            }
            _item.Reason = _tmpReason;
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            _item.Latitude = _tmpLatitude;
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            _item.Longitude = _tmpLongitude;
            final String _tmpCheckOutLocation;
            if (_cursor.isNull(_cursorIndexOfCheckOutLocation)) {
              _tmpCheckOutLocation = null;
            } else {
              _tmpCheckOutLocation = _cursor.getString(_cursorIndexOfCheckOutLocation);
            }
            _item.CheckOutLocation = _tmpCheckOutLocation;
            final String _tmpCheckOutTime;
            if (_cursor.isNull(_cursorIndexOfCheckOutTime)) {
              _tmpCheckOutTime = null;
            } else {
              _tmpCheckOutTime = _cursor.getString(_cursorIndexOfCheckOutTime);
            }
            _item.CheckOutTime = _tmpCheckOutTime;
            final String _tmpCheckOutOn;
            if (_cursor.isNull(_cursorIndexOfCheckOutOn)) {
              _tmpCheckOutOn = null;
            } else {
              _tmpCheckOutOn = _cursor.getString(_cursorIndexOfCheckOutOn);
            }
            _item.CheckOutOn = _tmpCheckOutOn;
            final String _tmpCheckOutLatitude;
            if (_cursor.isNull(_cursorIndexOfCheckOutLatitude)) {
              _tmpCheckOutLatitude = null;
            } else {
              _tmpCheckOutLatitude = _cursor.getString(_cursorIndexOfCheckOutLatitude);
            }
            _item.CheckOutLatitude = _tmpCheckOutLatitude;
            final String _tmpCheckOutLongitude;
            if (_cursor.isNull(_cursorIndexOfCheckOutLongitude)) {
              _tmpCheckOutLongitude = null;
            } else {
              _tmpCheckOutLongitude = _cursor.getString(_cursorIndexOfCheckOutLongitude);
            }
            _item.CheckOutLongitude = _tmpCheckOutLongitude;
            final String _tmpEstimateKm;
            if (_cursor.isNull(_cursorIndexOfEstimateKm)) {
              _tmpEstimateKm = null;
            } else {
              _tmpEstimateKm = _cursor.getString(_cursorIndexOfEstimateKm);
            }
            _item.EstimateKm = _tmpEstimateKm;
            final int _tmpIsSync;
            _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
            _item.isSync = _tmpIsSync;
            final String _tmpSyncDate;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmpSyncDate = null;
            } else {
              _tmpSyncDate = _cursor.getString(_cursorIndexOfSyncDate);
            }
            _item.syncDate = _tmpSyncDate;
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

  /**
   * Counts every MovementMaster row for one user and date, whether checked out or not, and returns
   * 0 when there is none. For example, two check-ins by the same user on date D give 2. The bind
   * order is MovementDate and then UserId, the reverse of the parameters.
   */
  @Override
  public int checkMovementStart(final String UserId, final String MovementDate) {
    final String _sql = "SELECT COUNT(*) FROM MovementMaster WHERE MovementDate=? AND Userid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (MovementDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, MovementDate);
    }
    _argIndex = 2;
    if (UserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, UserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads ATTENDANCEMASTER and binds the single MovementDate argument to both placeholders, so it
   * counts rows whose MovementDate and punchDate both equal that value. For example, with argument
   * X, a row with MovementDate X and punchDate X counts, while a row with punchDate Y does not.
   */
  @Override
  public int checkMovement(final String MovementDate) {
    final String _sql = "SELECT Count(*) FROM ATTENDANCEMASTER WHERE MovementDate=? and punchDate=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (MovementDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, MovementDate);
    }
    _argIndex = 2;
    if (MovementDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, MovementDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns MovementStartAddress from the first matching ATTENDANCEMASTER row for that date and
   * user. It returns null when no row matches or the value is NULL. With no ORDER BY, which row
   * comes first among several matches is not fixed by the query.
   */
  @Override
  public String getStartAddress(final String UserId, final String MovementDate) {
    final String _sql = "SELECT MovementStartAddress FROM ATTENDANCEMASTER WHERE MovementDate=?   AND Userid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (MovementDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, MovementDate);
    }
    _argIndex = 2;
    if (UserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, UserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows by sync flag: 0 gives rows not yet marked by updateStatus and 1 gives rows already
   * marked. For example, three rows stored with isSync 0, one of which is then passed to
   * updateStatus, give getOfflineCount(0) = 2 and getOfflineCount(1) = 1.
   */
  @Override
  public int getOfflineCount(final int isSync) {
    final String _sql = "select count(*) from movementmaster where isSync=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The flag is a primitive, so there is no null branch; any int is accepted, and values other
    // than those stored simply count 0.
    _statement.bindLong(_argIndex, isSync);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a task's name by taskid. SQLite matches table names without regard to case, so
   * TASTMASTER refers to the TastMaster table written by insertTask. The result is null when no
   * row has that id or its name is NULL.
   */
  @Override
  public String getTaskNameId(final String id) {
    final String _sql = "SELECT taskname FROM TASTMASTER WHERE taskid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns ToLocation from the row with the highest id for that date and user, or null when there
   * is none or the column is NULL. For example, rows with id 3 (ToLocation A) and id 7 (ToLocation
   * B) give B.
   */
  @Override
  public String getLastAddress(final String UserId, final String MovementDate) {
    final String _sql = "SELECT ToLocation FROM MovementMaster WHERE MovementDate=? AND Userid=? ORDER BY id DESC LIMIT  1 OFFSET  0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (MovementDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, MovementDate);
    }
    _argIndex = 2;
    if (UserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, UserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column here maps to a String or an int, and neither needs a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
