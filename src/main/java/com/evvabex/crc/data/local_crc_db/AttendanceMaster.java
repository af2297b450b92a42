package com.evvabex.crc.data.local_crc_db;

/**
 * One day's punches kept on the device, with the day's movement start. isSync is 0 until the
 * server has the row.
 */
public class AttendanceMaster {
    public int id;

    public String Userid;

    public String AttendanceTypeId;

    public String PunchIn;

    public String PunchDate;

    public String PunchOut;

    public String LocationAddress;

    public String CreatedOn;

    public String PunchOutLocationAddress;

    public String Latitude;

    public String Longitude;

    public String MovementDate;

    public String MovementStartAddress;

    public String MovementStartLatitude;

    public String MovementStartLongitude;

    public int isSync;

    public String syncDate;

    public String getLocationAddress() {
        return LocationAddress;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
}
