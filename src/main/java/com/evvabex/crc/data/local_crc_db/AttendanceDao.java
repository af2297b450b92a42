package com.evvabex.crc.data.local_crc_db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface AttendanceDao {

    public void punchUserAttendance(AttendanceMaster attendanceMaster);

    LiveData<List<AttendanceMaster>> getAttendance();

    LiveData<List<AttendanceMaster>> getTodayPunchTime(String date);

    /**
     * All three arguments are Strings, so callers must pass time, address, date in that order.
     */
    public void punchOutAttendance(String pout_time, String punch_out_address, String date);

    /**
     * Coordinates travel as Strings, lat before lng.
     */
    public void startMovement(String address, String lat, String lng, String status, String date);

    public void updateStatus(int id, String status);

    int getCount(String key);
}
