package com.evvabex.crc.data.local_crc_db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface AttendanceDao {

    public void punchUserAttendance(AttendanceMaster attendanceMaster);

    LiveData<List<AttendanceMaster>> getAttendance();

    LiveData<List<AttendanceMaster>> getTodayPunchTime(String date);

    /**
     * All three arguments are Strings, so callers must pass time, date, address in that order.
     */
    public void punchOutAttendance(String time, String punchDate, String outLocation);

    /**
     * Coordinates travel as Strings, lat before lng.
     */
    public void startMovement(String date, String location, String punchDate, String latitude, String longitude);

    public void updateStatus(int id, String status);

    int getCount(String key);
}
