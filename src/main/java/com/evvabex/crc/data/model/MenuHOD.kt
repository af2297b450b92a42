/*
 * HOD menu with the same thirteen titles and icons as MenuAdmin, paired by index. MenuFactory
 * returns it when the stored user type equals Constants.TYPE_HOD.
 */
package com.evvabex.crc.data.model

import com.evvabex.crc.R

class MenuHOD: MainMenu() {
    /**
     * Declared var, so code holding a MenuHOD can replace this array; icons must still match it by
     * index.
     */
    override var titles = arrayOf(
        "Attendance",
        "Movement",
        "Conveyance",
        "Leave Plan",
        "Schedule",
        "Productivity",
        "Vehicle Tracker",
        "User Tracker",
        "Send Message",
        "Approve Attendance",
        "Approve Conveyance",
        "HOD Approval",
        "Ticket"

    )

    override val icons = intArrayOf(

        R.drawable.ic_attendance,
        R.drawable.ic_movement,
        R.drawable.ic_conveyance,
        R.drawable.ic_leave_plan,
        R.drawable.ic_scheduler_plan,
        R.drawable.ic_producitivity,
        R.drawable.ic_conveyance,
        R.drawable.ic_movement,
        R.drawable.ic_blog,
        R.drawable.ic_mock,
        R.drawable.ic_leave_plan,
        R.drawable.ic_leave_plan,
        R.drawable.ic_attendance
    )

}
