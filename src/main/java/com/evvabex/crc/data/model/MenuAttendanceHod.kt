/*
 * Menu variant that extends MainMenu with ten index-matched titles and icons, ending at Approve
 * Attendance with no conveyance approval, HOD approval or ticket entries.
 */
package com.evvabex.crc.data.model

import com.evvabex.crc.R

open class MenuAttendanceHod:MainMenu() {
    override val titles = arrayOf(
        "Attendance",
        "Movement",
        "Conveyance",
        "Leave Plan",
        "Schedule",
        "Productivity",
        "Vehicle Tracker",
        "User Tracker",
        "Send Message",
        "Approve Attendance"

    )
    /**
     * Ten icons, one for the title at the same index.
     */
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
        R.drawable.ic_mock

    )
}
