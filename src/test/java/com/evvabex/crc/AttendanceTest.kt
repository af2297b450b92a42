/*
 * Robolectric tests of punching in and out. A punch sent while offline is kept in Room with isSync
 * 0 and sent when Attendance is opened again online, after which isSync is 1. They also cover the
 * my-attendance switch that shows local punches and the HOD screen that marks an employee. The
 * last test checks that adapters rebinding a reused row clear the previous record's fields.
 * openPunchScreen signs in the field user at a fixed position and address and waits until the
 * punch screen shows that address.
 */
package com.evvabex.crc

import android.widget.TextView
import com.evvabex.crc.data.local_crc_db.AttendanceMaster
import com.evvabex.crc.data.local_crc_db.CRCRepository
import com.evvabex.crc.main.views.HodMarkAttendance.HodAttendanceResponse
import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceAdapter
import com.evvabex.crc.main.views.HodMarkAttendance.adapter.HodAttendanceTypeResponse
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.main.views.attendance.adapter.AttendanceAdapter
import com.evvabex.crc.main.views.attendance.adapter.OfflineAttendanceAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import unnamed.AttendanceResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AttendanceTest {

    @After
    fun settle() = Harness.settle()

    private fun openPunchScreen(punchedIn: Boolean = false): MainActivity {
        val app = Harness.launch()
        // When asked, a punch-in is sent directly before sign-in, so the day already has one when
        // the screen opens.
        if (punchedIn) Harness.ask("PunchInAttendanceLocationWise", "userId=3&locationAddress=Gate&latitude=1&longitude=2&attendanceTypeId=1")
        // This address is the one the punch screen shows and the punches send.
        Harness.standAt(19.0728, 72.8826, "12 Hill Road, Mumbai")
        app.signIn("field", "field123")
        app.onItemClick("Attendance")
        Harness.waitFor("my attendance") { app.destination() == R.id.myAttendance }
        app.tap(R.id.btn_add)
        assertEquals(R.id.attendance, app.destination())
        // The address fills in after the screen opens, and a punch needs it, so the test waits for
        // it.
        Harness.waitFor("address") { app.text(R.id.tv_current_loc).isNotEmpty() }
        return app
    }

    @Test
    fun punchInIsSentAndKept() {
        val app = openPunchScreen()
        assertEquals("12 Hill Road, Mumbai", app.text(R.id.tv_current_loc))
        app.tap(R.id.ll_punch)
        Harness.waitFor("punch in") { toast() == "Punch In Successfully" }
        assertTrue(Harness.ask("GetAttendances", "userId=3").contains("\"LocationAddress\":\"12 Hill Road, Mumbai\""))
        // A punch the server accepted is kept in Room already marked as synced.
        Harness.waitFor("room row") { app.room("SELECT isSync FROM AttendanceMaster") == listOf(listOf("1")) }
    }

    @Test
    fun punchWithoutAddressSendsNothing() {
        val app = Harness.launch()
        // location allowed, but no fix yet
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        app.signIn("field", "field123")
        // Goes straight to the punch screen, where no address has been resolved.
        app.go(R.id.attendance)
        app.tap(R.id.ll_punch)
        // With no address, the message shows, no punch reaches the server and isPunchIn stays
        // false.
        assertEquals("No Location Please Try Again, May be you haven't enable the location..", toast())
        assertTrue(Harness.ask("GetAttendances", "userId=3").contains("\"PunchIn\"").not())
        assertEquals(false, SharedpreferenceUtility.getInstance().getBoolean("isPunchIn"))
        // nor does a punch-out without an address end the day's punch-in
        SharedpreferenceUtility.getInstance().putBoolean("isPunchIn", true)
        app.go(R.id.attendance)
        app.tap(R.id.ll_punch_out)
        assertEquals(true, SharedpreferenceUtility.getInstance().getBoolean("isPunchIn"))
    }

    @Test
    fun punchOutFollowsTheDaysPunchIn() {
        val app = openPunchScreen(punchedIn = true)
        // "-:-" stands for a missing time. The test waits for the day's punch-in time to load,
        // while punch-out still shows "-:-".
        Harness.waitFor("today's punch") { app.text(R.id.tv_punch_in_time) != "" && app.text(R.id.tv_punch_in_time) != "-:-" }
        assertEquals("-:-", app.text(R.id.tv_punch_out_time))
        app.tap(R.id.ll_punch_out)
        Harness.waitFor("punch out") { toast() == "Punch Out Successfully" }
        // The punch-out carries the current address as LogoutLocation.
        assertTrue(Harness.ask("GetAttendances", "userId=3").contains("\"LogoutLocation\":\"12 Hill Road, Mumbai\""))
    }

    @Test
    fun offlinePunchIsKeptThenSynced() {
        val app = openPunchScreen()
        Harness.offline {
            app.tap(R.id.ll_punch)
            Harness.waitFor("offline row") { app.room("SELECT isSync, LocationAddress FROM AttendanceMaster") == listOf(listOf("0", "12 Hill Road, Mumbai")) }
        }
        // Opening Attendance again while online sends the pending row, which the server records as
        // AttendanceBy Offline.
        app.onItemClick("Attendance")
        Harness.waitFor("sync") { app.room("SELECT isSync FROM AttendanceMaster") == listOf(listOf("1")) }
        assertTrue(Harness.ask("GetAttendances", "userId=3").contains("\"AttendanceBy\":\"Offline\""))
        val offline = app.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.sw_attendance)
        // Turning the switch on and off again reloads the server list, which then holds today's
        // one punch.
        offline.isChecked = true
        offline.isChecked = false
        Harness.waitFor("today's row") { app.rows(R.id.rv_my_attendance).size == 1 }
        assertEquals("12 Hill Road, Mumbai", app.rows(R.id.rv_my_attendance)[0].findViewById<TextView>(R.id.tv_address).text.toString())
    }

    @Test
    fun myAttendanceSwitchShowsOfflinePunches() {
        val app = openPunchScreen()
        Harness.offline {
            app.tap(R.id.ll_punch)
            Harness.waitFor("offline row") { app.room("SELECT isSync FROM AttendanceMaster").size == 1 }
            app.onItemClick("Attendance")
            Harness.waitFor("offline list") { app.destination() == R.id.myAttendance && app.rows(R.id.rv_my_attendance).size == 1 }
            // Still offline, the switch shows the punch kept in Room.
            app.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.sw_attendance).isChecked = true
            assertEquals(1, app.rows(R.id.rv_my_attendance).size)
            assertEquals("12 Hill Road, Mumbai", app.rows(R.id.rv_my_attendance)[0].findViewById<TextView>(R.id.tv_address).text.toString())
        }
    }

    @Test
    fun hodMarksAnEmployee() {
        val app = Harness.launch()
        app.signIn("hod", "hod123")
        // The HOD flag is stored as 1 only some time after sign-in returns, so the test waits for
        // it.
        Harness.waitFor("HOD flag") { com.evvabex.crc.utlis.SharedpreferenceUtility.getInstance().getInt("isHod") == 1 }
        app.onItemClick("Approve Attendance")
        assertEquals(R.id.hodAttendanceFragment, app.destination())
        Harness.waitFor("employees") { app.rows(R.id.rv_hod_attendance).size == 2 }
        // the attendance types may come after the employees; the rows get them when they are bound again
        Harness.waitFor("attendance types") {
            app.rows(R.id.rv_hod_attendance).all { it.findViewById<android.widget.Spinner>(R.id.spin_markStatus).adapter.count > 2 }
        }
        // Before marking, both employees count as absent.
        assertEquals("2", app.text(R.id.tv_total))
        assertEquals("2", app.text(R.id.tv_absent))
        val row = app.rows(R.id.rv_hod_attendance).first { it.findViewById<TextView>(R.id.tv_employee_name).text == "Ravi Kumar" }
        assertEquals("Absent", row.findViewById<TextView>(R.id.tv_Status).text.toString())
        val marks = row.findViewById<android.widget.Spinner>(R.id.spin_markStatus)
        // Position 2 is the choice that leads to the Leave status checked below.
        marks.setSelection(2)
        // the row is laid out by hand here, so the choice is reported as the spinner reports it
        marks.onItemSelectedListener!!.onItemSelected(marks, null, 2, 2L)
        row.findViewById<android.view.View>(R.id.btn_markStatus).performClick()
        Harness.waitFor("mark") { toast() == "Attendance Marked Successfully" }
        Harness.waitFor("new status") {
            app.rows(R.id.rv_hod_attendance).any { it.findViewById<TextView>(R.id.tv_approve_Status).text == "Leave" }
        }
        // After the mark, the leave count becomes 1.
        assertEquals("1", app.text(R.id.tv_leave))
    }

    @Test
    fun recycledRowsShowTheirOwnRecord() {
        val app = Harness.launch()
        // The second record has no AttendanceBy or LogoutLocation, so the reused row must show
        // those fields empty.
        val attendance = AttendanceAdapter(rowsOf<AttendanceResponse>(
            """[{"PunchDate":"2026/12/1","AttendanceBy":"Offline","LogoutLocation":"Gate"},{"PunchDate":"2026/12/2"}]"""))
            .recycled(app, 0, 1)
        assertEquals("", attendance.findViewById<TextView>(R.id.attendnceBy).text.toString())
        assertEquals("", attendance.findViewById<TextView>(R.id.tv_out_address).text.toString())
        val offline = OfflineAttendanceAdapter(listOf(AttendanceMaster().apply { PunchOutLocationAddress = "Gate" }, AttendanceMaster()))
            .recycled(app, 0, 1)
        assertEquals("", offline.findViewById<TextView>(R.id.tv_out_address).text.toString())
        val marks = object : HodAttendanceAdapter.OpitionListener { override fun onItemClick(userid: String, markStatus: String) {} }
        // The first employee is already marked Leave and the second is unmarked. The reused row
        // must show the spinner and button for the second and hide the header.
        val hod = HodAttendanceAdapter(marks, app, rowsOf<HodAttendanceResponse>("""[{"UserId":"3","StatusByHod":"Leave"},{"UserId":"5"}]"""),
            listOf(HodAttendanceTypeResponse("Present", "P"))).recycled(app, 0, 1)
        assertEquals(android.view.View.GONE, hod.findViewById<android.view.View>(R.id.ll_header).visibility)
        assertEquals(android.view.View.VISIBLE, hod.findViewById<android.view.View>(R.id.spin_markStatus).visibility)
        assertEquals(android.view.View.VISIBLE, hod.findViewById<android.view.View>(R.id.btn_markStatus).visibility)
    }
}
