/*
 * Supplies the default menu as two parallel arrays, where titles[i] is shown with icons[i];
 * subclasses override both to change the entries.
 */
package com.evvabex.crc.data.model

import com.evvabex.crc.R

open class MainMenu() {
    open val titles = arrayOf(
        "Attendance",
        "Movement",
        "Conveyance",
        "Leave Plan",
        "Schedule",
        "Productivity",
        "Vehicle Tracker",
        "Send Message",
        "Ticket"

    )

    /**
     * Must keep the same length and order as titles; there are nine entries in each.
     */
    open val icons = intArrayOf(
        R.drawable.ic_attendance,
        R.drawable.ic_movement,
        R.drawable.ic_conveyance,
        R.drawable.ic_leave_plan,
        R.drawable.ic_scheduler_plan,
        R.drawable.ic_producitivity,
        R.drawable.ic_conveyance,
        R.drawable.ic_blog,
        R.drawable.ic_attendance
    )

}
