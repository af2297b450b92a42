/*
 * Wraps one Room database file and runs each attendance and movement operation off the main thread
 * through a one-shot AsyncTaskLoader. It then reports the outcome as a brief Toast or writes the
 * text into a passed-in view. Punch-in creates the day's attendance row. Punch-out, starting
 * movement and movement check-in each depend on earlier records, which count queries check before
 * anything is written. The current user comes from the "UserId" preference and today's date from
 * Utils. Background work returns small integer codes that deliverResult turns into messages.
 */
package com.evvabex.crc.data.local_crc_db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.room.Room;

import com.evvabex.crc.R;
import com.evvabex.crc.utlis.SharedpreferenceUtility;
import com.evvabex.crc.utlis.Utils;

public class CRCRepository {

    /**
     * Created lazily by getInstance, but the constructor is public, so other code can still build
     * separate repositories, each with its own database builder.
     */
    private static CRCRepository mInstance;
    private final AttendanceDataBase crcDataBase;
    private final String DBNAME = "crc_attendance.db";
    /**
     * Used for loaders, Toasts and resources. For the singleton it is whatever Context was passed
     * on the first getInstance call.
     */
    Context context;

    public CRCRepository(Context context) {
        this.context = context;
        crcDataBase = Room.databaseBuilder(context, AttendanceDataBase.class, DBNAME).build();
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     * Later calls ignore their context argument.
     */
    public static synchronized CRCRepository getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CRCRepository(context);
        }
        return mInstance;
    }

    /**
     * Gives callers the same database instance, so they can reach the DAOs directly, outside the
     * loader wrappers.
     */
    public AttendanceDataBase getAppDatabase() {
        return crcDataBase;
    }

    //Insert Punch In Data
    public void punchAttendance(final String typeid, final String todayDate, final String currentTime, final String location, final String lat, final String lng, final int sync) {
        // The loader works as a fire-and-forget worker. forceLoad runs loadInBackground on a
        // background thread, which Room needs because by default it refuses queries on the main
        // thread. The result then reaches deliverResult on the main thread.
        Loader<Integer> loader = new AsyncTaskLoader<Integer>(context) {
            @Override
            public Integer loadInBackground() {
                // Only one attendance row per date: a count of 0 inserts a row and returns 1,
                // while any other count returns 0 and writes nothing.
                if (getCount(todayDate) == 0) {
                    AttendanceMaster attendance = new AttendanceMaster();
                    attendance.AttendanceTypeId = typeid;
                    attendance.Userid = SharedpreferenceUtility.getInstance().getString("UserId");
                    attendance.PunchDate = todayDate;
                    attendance.PunchIn = currentTime;
                    attendance.LocationAddress = location;
                    attendance.Latitude = lat;
                    attendance.CreatedOn = Utils.getCurrentDateTime();
                    attendance.isSync = sync;
                    attendance.Longitude = lng;
                    // Movement and punch-out fields start as empty strings rather than null, and
                    // later updates fill them in.
                    attendance.MovementDate = "";
                    attendance.PunchOut = "";
                    attendance.PunchOutLocationAddress = "";
                    attendance.MovementStartAddress = "";
                    attendance.MovementStartLatitude = "";
                    attendance.MovementStartLongitude = "";
                    crcDataBase.crcDao().punchUserAttendance(attendance);
                    return 1;
                } else return 0;
            }

            @Override
            public void deliverResult(@Nullable Integer data) {
                super.deliverResult(data);
                // A code of 0 means a row already existed for todayDate, and 1 means one was
                // inserted.
                if (data == 0) {
                    showToast("Already PunchIn !!");
                } else showToast("Punch In Successfully");
            }
        };
        loader.forceLoad();
    }

    //Update Punch Out Data
    public void punchOut(final String punchDate, final String outTime, final String outLocation) {
        Loader<Integer> loader = new AsyncTaskLoader<Integer>(context) {
            @Override
            public Integer loadInBackground() {
                // Punch-out only updates an existing row for punchDate. Without one it returns 0
                // and writes nothing.
                if (getCount(punchDate) > 0) {
                    crcDataBase.crcDao().punchOutAttendance(outTime, punchDate, outLocation);
                    return 1;
                } else return 0;
            }

            @Override
            public void deliverResult(@Nullable Integer data) {
                super.deliverResult(data);
                if (data == 0) {
                    showToast("Not PunchIn Today");
                } else showToast("Punch Out Successfully");
            }
        };
        loader.forceLoad();
    }

    //Start Movement on the day's Punch In record
    public void startMovement(final String date, final String location, final String latitude, String longitude) {
        Loader<Integer> loader = new AsyncTaskLoader<Integer>(context) {
            @Override
            public Integer loadInBackground() {
                // There are three outcomes. The method returns 0 when no attendance row exists for
                // the date and 2 when checkMovement already counts a started movement; otherwise
                // it writes the start and returns 1. For example, a punched-in day with no
                // movement gives 1, and a second call on the same day gives 2.
                if (getCount(date) > 0) {
                    if (checkMovement(date) > 0) {
                        return 2;
                    } else {
                        crcDataBase.crcDao().startMovement(date, location, date, latitude, longitude);
                        return 1;
                    }
                } else return 0;

            }

            @Override
            public void deliverResult(@Nullable Integer data) {
                super.deliverResult(data);
                switch (data) {
                    case 0:
                        showToast("Not PunchIn Today");
                        break;
                    case 1:
                        showToast("Movement Start Successfully");
                        break;
                    case 2:
                        showToast("Movement Already Started");
                        break;
                }

            }
        };
        loader.forceLoad();
    }

    //Last Updated Location, or the start address if no movement yet
    public void getFromLocation(EditText et_from_location) {
        Loader<String> loader = new AsyncTaskLoader<String>(context) {
            @Override
            public String loadInBackground() {
                // If checkMovementStart finds movement for this user today, the last recorded
                // address becomes the from location. Otherwise the address saved when movement
                // started is used.
                if (getMovementAddressCount() > 0) {
                    return crcDataBase.movementDao().getLastAddress(SharedpreferenceUtility.getInstance().getString("UserId"), Utils.getTodayDate());
                } else {
                    return crcDataBase.movementDao().getStartAddress(SharedpreferenceUtility.getInstance().getString("UserId"), Utils.getTodayDate());
                }
            }

            @Override
            public void deliverResult(@Nullable String data) {
                super.deliverResult(data);
                et_from_location.setText(data);
            }
        };
        loader.forceLoad();
    }


    //get Task Name By task id
    public void getTaskName(TextView et_taskname, String taskid) {
        Loader<String> loader = new AsyncTaskLoader<String>(context) {
            @Override
            public String loadInBackground() {
                // When no name is stored for taskid, the id itself is shown. Otherwise the lookup
                // runs a second time to return the name.
                if (crcDataBase.movementDao().getTaskNameId(taskid) == null)
                    return taskid;
                else
                    return crcDataBase.movementDao().getTaskNameId(taskid);
            }

            @Override
            public void deliverResult(@Nullable String data) {
                super.deliverResult(data);
                et_taskname.setText(data);
            }
        };
        loader.forceLoad();
    }


    //set Offilne Sync Count
    public void setOfflineCount(TextView tv_count, int isSync) {
        Loader<String> loader = new AsyncTaskLoader<String>(context) {
            @Override
            public String loadInBackground() {
                // The label depends only on isSync. For example, 1 with getOfflineCount(1)
                // returning 3 gives "Done : 3", and any other value gives "Pending : " followed by
                // its count.
                if (isSync == 1) {
                    return "Done : " + crcDataBase.movementDao().getOfflineCount(isSync);
                } else return "Pending : " + crcDataBase.movementDao().getOfflineCount(isSync);
            }

            @Override
            public void deliverResult(@Nullable String data) {
                super.deliverResult(data);
                tv_count.setText(data);
            }
        };
        loader.forceLoad();
    }

    /*-----------------------------------Common Method------------------------------------------------*/
    //Find Punch in Record Found or Not
    private int getCount(String punchDate) {
        // Shared by punchAttendance, punchOut and startMovement, all of which call it from
        // loadInBackground, so it runs on the loader's worker thread.
        return crcDataBase.crcDao().getCount(punchDate);
    }

    private int getMovementCount(String punchDate, String id) {
        // checkOut writes only when this count of movement rows for the date and id is above 0.
        return crcDataBase.movementDao().getCount(punchDate, id);
    }

    private int getMovementAddressCount() {
        // Scoped to the stored UserId and to today's date from Utils, whatever date the caller is
        // working with.
        return crcDataBase.movementDao().checkMovementStart(SharedpreferenceUtility.getInstance().getString("UserId"), Utils.getTodayDate());
    }

    //Show Toast
    private void showToast(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        final Toast toast = Toast.makeText(context, "" + message, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler(Looper.getMainLooper());

        // Cancels the toast after 1000 ms on the main looper, which cuts the LENGTH_SHORT display
        // to about one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);

    }

    /*------------------------------------------------Movement Module----------------------------------------------------------------*/

    //InsertMovement Data
    public void checkInMovement(final String taskid, final String reason, final String todayDate, final String fromlocation, final String currentTime, final String location, final String lat, final String lng) {
        Loader<Integer> loader = new AsyncTaskLoader<Integer>(context) {
            @Override
            public Integer loadInBackground() {
                // Check-in depends on checkMovement for today's date from Utils, not on the
                // todayDate argument, which is only stored in the row.
                if (checkMovement(Utils.getTodayDate()) > 0) {
                    MovementMaster movement = new MovementMaster();
                    movement.TaskId = taskid;
                    movement.Userid = SharedpreferenceUtility.getInstance().getString("UserId");
                    movement.MovementDate = todayDate;
                    movement.MovementTime = currentTime;
                    movement.FromLocation = fromlocation;
                    movement.ToLocation = location;
                    movement.CreatedOn = Utils.getCurrentDateTime();
                    movement.Latitude = lat;
                    movement.Reason = reason;
                    movement.Longitude = lng;
                    // Check-out fields start empty for checkOut to fill later, and every new
                    // movement starts with isSync 0.
                    movement.CheckOutLocation = "";
                    movement.CheckOutTime = "";
                    movement.CheckOutOn = "";
                    movement.CheckOutLatitude = "";
                    movement.CheckOutLongitude = "";
                    movement.isSync = 0;
                    crcDataBase.movementDao().checkInMovement(movement);
                    return 1;
                } else return 0;
            }

            @Override
            public void deliverResult(@Nullable Integer data) {
                super.deliverResult(data);
                // A 0 here means no started movement was counted for today. The message text is
                // the same one punchOut uses.
                if (data == 0) {
                    showToast("Not PunchIn Today");
                } else showToast("Check In SuccessFully");
            }
        };
        loader.forceLoad();
    }


    /**
     * Shared by startMovement, where a positive count means movement has already started, and
     * checkInMovement, where a positive count is required before inserting.
     */
    private int checkMovement(String todayDate) {
        return crcDataBase.movementDao().checkMovement(todayDate);
    }

    //update Check out Data
    public void checkOut(final String punchDate, final String outTime, final String outLocation, final String lat, final String lng, final String id) {
        Loader<Integer> loader = new AsyncTaskLoader<Integer>(context) {
            @Override
            public Integer loadInBackground() {
                // Updates only when a movement row matches punchDate and id. The check-out date
                // and times are read from Utils at the moment the background work runs.
                if (getMovementCount(punchDate, id) > 0) {
                    crcDataBase.movementDao().checkOutMovement(Utils.getTodayDate(), Utils.getCurrentDateTime(), Utils.getCurrentTime(), outLocation, lat, lng, id);
                    return 1;
                } else
                    return 0;
            }

            @Override
            public void deliverResult(@Nullable Integer data) {
                super.deliverResult(data);
                if (data == 0) {
                    showToast("Already CheckOut");
                } else showToast("CheckOut Successfully");
            }
        };
        loader.forceLoad();
    }

    public void updateStatus(final int id, final String date) {
        // With no deliverResult override, the update happens silently, with no toast or callback.
        Loader<Void> loader = new AsyncTaskLoader<Void>(context) {
            @Override
            public Void loadInBackground() {
                crcDataBase.movementDao().updateStatus(id, date);
                return null;
            }
        };
        loader.forceLoad();
    }

    public void movementTask() {
        Loader<Void> loader = new AsyncTaskLoader<Void>(context) {
            @Override
            public Void loadInBackground() {
                TastMaster task = new TastMaster();
                // Pairs R.array.task_id and R.array.task_name by index, so task_name needs at
                // least as many entries as task_id. The same TastMaster object is refilled and
                // passed to insertTask on each pass.
                for (int i = 0; i < context.getResources().getStringArray(R.array.task_id).length; i++) {
                    task.taskid = context.getResources().getStringArray(R.array.task_id)[i];
                    task.taskname = context.getResources().getStringArray(R.array.task_name)[i];
                    crcDataBase.movementDao().insertTask(task);
                }
                return null;
            }
        };
        loader.forceLoad();
    }
}
