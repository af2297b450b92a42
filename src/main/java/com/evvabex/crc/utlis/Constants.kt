/*
 * Shared string constants: feature titles such as Attendance or Ticket, a key for the Android id,
 * and the user type codes.
 */
package com.evvabex.crc.utlis

object Constants {

    const val Attendance = "Attendance"
    const val Movement = "Movement"
    const val Schedule = "Schedule"
    const val Conveyance = "Conveyance"
    const val LeavePlan = "Leave Plan"
    const val Ticket = "Ticket"
    const val Productivity = "Productivity"
    const val SendMessage = "Send Message"
    const val ANDROID_ID = "androidid"
    const val ApproveAttendance = "Approve Attendance"
    const val VehicleTracker = "Vehicle Tracker"
    const val UserTracker = "User Tracker"
    const val HODCONVEYANCE = "Approve Conveyance"
    const val FINALHODCONVEYANCE = "HOD Approval"
    /**
     * The user types are text codes, so compare them as strings rather than numbers.
     */
    const val TYPE_ADMIN = "1"
    const val TYPE_ALL = "2"
    const val TYPE_HOD = "3"

}
