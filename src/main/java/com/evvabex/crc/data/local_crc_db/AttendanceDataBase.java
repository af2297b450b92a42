/*
 * Room database declaration that gives out the attendance and movement DAOs.
 */
package com.evvabex.crc.data.local_crc_db;

import androidx.room.RoomDatabase;

public abstract class AttendanceDataBase extends RoomDatabase {
    public abstract AttendanceDao crcDao();
    public abstract MovementDao movementDao();
}
