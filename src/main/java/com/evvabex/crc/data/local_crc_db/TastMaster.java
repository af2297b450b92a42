/*
 * A task id and name pair seeded from resources. toString returns the name, so any text rendering
 * of the object shows the task name.
 */
package com.evvabex.crc.data.local_crc_db;

import androidx.annotation.NonNull;

public class TastMaster {
    public String taskid;
    public String taskname;

    public String getTaskid() {
        return taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    @NonNull
    @Override
    public String toString() {
        return taskname;
    }
}
