/*
 * Admin menu that extends MainMenu and overrides both arrays with thirteen index-matched entries,
 * adding tracking and approval items. MenuFactory returns it when the stored user type equals
 * Constants.TYPE_ADMIN.
 */
package com.evvabex.crc.data.model

import com.evvabex.crc.R

open class MenuAdmin:MainMenu() {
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
          "Approve Attendance",
          "Approve Conveyance",
          "HOD Approval",
          "Ticket"

     )

     /**
      * Index i pairs with titles[i]; both arrays hold thirteen entries and must change together.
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
          R.drawable.ic_mock,
          R.drawable.ic_leave_plan,
          R.drawable.ic_leave_plan,
          R.drawable.ic_attendance
     )
}
