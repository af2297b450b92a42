/*
 * One movement row per check-in. The repository fills in the task, user, date, time, route and
 * coordinates, leaves the check-out fields empty until checkOut, and starts isSync at 0.
 */
package com.evvabex.crc.data.local_crc_db;

public class MovementMaster {
    public int id;

    public String TaskId;

    public String Userid;

    public String MovementCode;

    public String MovementDate;

    public String MovementTime="";

    public String FromLocation;

    public String ToLocation="";

    public String EstimateKm;

    public String CreatedOn="";

    public String CheckOutLocation="";

    public String CheckOutTime="";

    public String CheckOutOn="";

    public String Reason;

    public int isSync;

    public String CheckOutLatitude="";

    public String CheckOutLongitude="";

    public String Latitude;

    public String Longitude;

    public String syncDate;

}
