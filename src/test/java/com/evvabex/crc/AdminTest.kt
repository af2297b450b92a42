/*
 * Robolectric tests of the admin's dashboard tiles. They follow attendance from states to a
 * facility to the users present in it, read conveyance totals by state, and list every user's
 * schedules, movements and leaves. They also check leave approval and how admin adapters bind a
 * reused row. tile() first sends raw requests through Harness.ask so the server already holds the
 * data, then signs in as admin and opens one tile. backToTile returns to the dashboard to open the
 * next tile.
 */
package com.evvabex.crc

import android.content.DialogInterface
import android.widget.TextView
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.main.views.dashboard.UserListDataResponse
import com.evvabex.crc.main.views.dashboard.adapter.AdminLeaveAdapter
import com.evvabex.crc.main.views.dashboard.adapter.EmployeeListAdapter
import unnamed.MyLeaveResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AdminTest {

    @After
    fun settle() = Harness.settle()

    /** The admin signs in, after the server got the given requests, and taps a dashboard tile. */
    private fun tile(title: String, vararg before: Pair<String, String>): MainActivity {
        val app = Harness.launch()
        // These are sent before sign-in, so the dashboard's first load already includes them.
        before.forEach { Harness.ask(it.first, it.second) }
        Harness.standAt(19.0728, 72.8826, "12 Hill Road, Mumbai")
        app.signIn("admin", "admin123")
        Harness.waitFor("tiles") { app.rows(R.id.rv_dashboard).size == 6 }
        app.rows(R.id.rv_dashboard).first { it.findViewById<TextView>(R.id.tv_title).text == title }.performClick()
        // Runs the main looper until idle, so the navigation started by the click has finished
        // before the caller reads the destination.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return app
    }

    private fun MainActivity.backToTile(title: String) {
        onBackPressed()
        // While the back navigation is still running, reading the rows may fail. runCatching turns
        // that into false so the wait keeps polling.
        Harness.waitFor("tiles") { destination() == R.id.dash && runCatching { rows(R.id.rv_dashboard).size == 6 }.getOrDefault(false) }
        rows(R.id.rv_dashboard).first { it.text(R.id.tv_title) == title }.performClick()
    }

    private fun android.view.View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A punch-in for user 3, which later counts as the one present user.
     */
    private val punch = "PunchInAttendanceLocationWise" to "userId=3&locationAddress=Gate&latitude=19.1&longitude=72.9&attendanceTypeId=1"

    @Test
    fun attendanceByStateDownToPresentUsers() {
        val app = tile("Attendance", punch)
        assertEquals(R.id.stateFragment, app.destination())
        Harness.waitFor("states") { app.rows(R.id.rv_states).size == 2 }
        val maharashtra = app.rows(R.id.rv_states).first { it.text(R.id.tv_state) == "Maharashtra" }
        // Maharashtra shows total 3, present 1 from the punch above, and absent 2, which is 3 − 1.
        assertEquals(listOf("3", "1", "2"), listOf(maharashtra.text(R.id.tv_total), maharashtra.text(R.id.tv_present), maharashtra.text(R.id.tv_absent)))
        maharashtra.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.facilityFragment, app.destination())
        val hub = app.rows(R.id.rv_facility).single()
        assertEquals("Andheri Hub", hub.text(R.id.tv_state))
        // Tapping the present count, not the row, opens the list of users who are present.
        hub.findViewById<TextView>(R.id.tv_present).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.userListFragmnet, app.destination())
        Harness.waitFor("present users") { app.rows(R.id.rv_users).size == 1 }
        assertEquals("Ravi Kumar", app.rows(R.id.rv_users)[0].text(R.id.tv_name))
    }

    @Test
    fun conveyanceByState() {
        // The date is in the format ConveyanceSave is given here, month and day without leading
        // zeros, so the claim falls on today.
        val today = SimpleDateFormat("M/d/yyyy").format(Date())
        val app = tile("Conveyance", "ConveyanceSave" to "userId=3&movementId=MOV1&conveyanceDate=$today&fromLocation=A&toLocation=B&transportModeId=1&fare=120&remarks=Visit")
        Harness.waitFor("states") { app.rows(R.id.rv_states).size == 2 }
        // The present column holds the fare sum for conveyance: 120 for the one claim, and 0 for
        // the state with none.
        assertEquals("120", app.rows(R.id.rv_states).first { it.text(R.id.tv_state) == "Maharashtra" }.text(R.id.tv_present))
        assertEquals("0", app.rows(R.id.rv_states).first { it.text(R.id.tv_state) == "Karnataka" }.text(R.id.tv_present))
    }

    @Test
    fun schedulesMovementsAndLeavesOfEveryone() {
        // A plan made by user 2 for user 3 and a movement by user 4. Each list shows its row under
        // the employee's name.
        val plan = "SchedulePlanWithFromToSave" to "userId=2&assignedToUserId=3&planDate=12/20/2026&planToDate=12/21/2026&activityTypeId=2&remarks=Audit%20run"
        val movement = "MovementSave" to "userId=4&fromLocation=Depot&toLocation=Client&taskId=2&reason=Survey&locationAddress=Depot&latitude=12.9&longitude=77.7"
        val app = tile("Schedule", plan, movement)
        assertEquals(R.id.TRACK_USER_SCHEDULE, app.destination())
        Harness.waitFor("plans") { app.rows(R.id.rv_schedule).size == 1 }
        assertEquals("Ravi Kumar", app.rows(R.id.rv_schedule)[0].text(R.id.tv_emp_name))
        app.backToTile("Movement")
        Harness.waitFor("movements") { app.destination() == R.id.Track_movement_admin && app.rows(R.id.rv_movements).size == 1 }
        assertEquals("Meena Iyer", app.rows(R.id.rv_movements)[0].text(R.id.tv_movement_code))
        app.backToTile("Leave Plan")
        Harness.waitFor("leaves") { app.destination() == R.id.Track_leave_plan_admin && app.rows(R.id.rv_leave).size == 1 }
        assertEquals("Ravi Kumar", app.rows(R.id.rv_leave)[0].text(R.id.tv_emp_name))
    }

    @Test
    fun approvedLeaveShowsApproved() {
        val app = tile("Leave Plan")
        Harness.waitFor("leaves") { app.rows(R.id.rv_leave).size == 1 }
        // The leave starts Pending; approving it takes the tap and then the dialog's confirmation.
        assertEquals("Pending", app.rows(R.id.rv_leave)[0].text(R.id.tv_status))
        app.rows(R.id.rv_leave)[0].findViewById<TextView>(R.id.tv_approve).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Harness.waitFor("approved") { toast() == "Leave Approved Successfully" }
        Harness.waitFor("status") { app.rows(R.id.rv_leave).firstOrNull()?.text(R.id.tv_status) == "Approved" }
        // After approval, the server's leave list for user 3 names an approver.
        assertTrue(Harness.ask("GetLeavePlanList", "userId=3&type=2").contains("\"ApprovedBy\":\"Asha Rao\""))
    }

    @Test
    fun recycledRowsShowTheirOwnRecord() {
        val app = Harness.launch()
        // recycled is given positions 0 then 1. Every assertion matches the second record, which
        // lacks the punch times and the approval that the first has.
        val users = EmployeeListAdapter(rowsOf<UserListDataResponse>(
            """[{"EmployeeName":"Ravi Kumar","Punch In":"09:05 AM","Punch Out":"06:10 PM"},{"EmployeeName":"Meena Iyer"}]""")).recycled(app, 0, 1)
        assertEquals(android.view.View.GONE, users.findViewById<android.view.View>(R.id.ll_punch).visibility)
        assertEquals(android.view.View.GONE, users.findViewById<android.view.View>(R.id.ll_punch_head).visibility)
        val decide = object : AdminLeaveAdapter.OpitionListener { override fun onItemClick(id: String, userId: String, status: String) {} }
        val leaves = AdminLeaveAdapter(rowsOf<MyLeaveResponse>(
            """[{"Id":"1","EmployeeName":"Ravi Kumar","ApprovedBy":"Asha Rao","ApprovedStatus":"Approved"},{"Id":"2","EmployeeName":"Meena Iyer","ApprovedStatus":"Pending"}]"""),
            decide, app).recycled(app, 0, 1)
        // The second leave is Pending, so approve and reject are shown, the header is hidden and
        // the approver text is empty.
        assertEquals(android.view.View.VISIBLE, leaves.findViewById<android.view.View>(R.id.ll_approve_reject).visibility)
        assertEquals(android.view.View.GONE, leaves.findViewById<android.view.View>(R.id.ll_header).visibility)
        assertEquals("", leaves.text(R.id.tv_ApprovedBy))
    }
}
