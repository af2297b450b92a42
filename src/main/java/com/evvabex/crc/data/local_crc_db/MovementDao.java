/*
 * Declares the movement and task operations the repository calls: inserts, counts that gate
 * check-in and check-out, address lookups for the from-location field, and the check-out and
 * status updates. Some methods return LiveData lists for observers.
 */
package com.evvabex.crc.data.local_crc_db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface MovementDao {
    void checkInMovement(MovementMaster movementMaster);

    void insertTask(TastMaster task);

    LiveData<List<MovementMaster>> getMovement(String date);

    String getTaskNameId(String taskid);

    LiveData<List<TastMaster>> getTaskName();

    int checkMovement(String todayDate);

    String getLastAddress(String id, String date);

    String getStartAddress(String id, String date);

    LiveData<List<MovementMaster>> getTodayPunchTime(String date);

    int getCount(String punchDate, String id);

    /**
     * isSync is the value to count; the repository labels 1 as Done.
     */
    int getOfflineCount(int isSync);

    int checkMovementStart(String id, String date);

    void checkOutMovement(String date, String checkOutOn, String checkOutTime, String outLocation, String lat, String lng, String id);

    void updateStatus(int id, String date);
}
