/*
 * Drives MainActivity under Robolectric through the productivity, schedule, leave and ticket
 * forms, and checks what the screens show and, through Harness.ask, what the server holds
 * afterwards. productivityForm and openTicketForm build the two shared starting points. The first
 * seeds a movement for user 3, signs in as field and opens the add-productivity form with its four
 * lists loaded. The second opens the ticket screen and its form once the pending count reads 0.
 * Harness.settle runs after every test.
 */
package com.evvabex.crc

import android.widget.Spinner
import android.widget.TextView
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.main.views.productivity.adapter.ProductivityAdapter
import unnamed.MyProductivityResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlansTest {

    @After
    fun settle() = Harness.settle()

    /**
     * Selecting a position only queues work on the main thread, such as the form's reaction to the
     * choice; idling the main looper runs it before the caller reads or taps anything.
     */
    private fun MainActivity.choose(spinner: Int, position: Int) {
        view<Spinner>(spinner).setSelection(position)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The ticket screen with no ticket yet, its form opened. */
    private fun MainActivity.openTicketForm() {
        onItemClick("Ticket")
        // The count reads 0 only while the signed-in user has no pending ticket, the state
        // ticketRaisesThePendingCount starts from before it expects 1.
        Harness.waitFor("counts") { destination() == R.id.ticket && text(R.id.tv_pending) == "0" }
        tap(R.id.tv_edit)
    }

    private fun productivityForm(): MainActivity {
        val app = Harness.launch()
        // Seeds a movement for user 3 whose reason is Scanning batch; choosing it at position 1
        // below copies that reason into the remark field, which the assertion checks.
        Harness.ask("MovementSave", "userId=3&fromLocation=Depot&toLocation=Archive&taskId=1&reason=Scanning%20batch&locationAddress=Depot&latitude=19.0&longitude=72.8")
        app.signIn("field", "field123")
        app.onItemClick("Productivity")
        Harness.waitFor("my productivity") { app.destination() == R.id.myProductivity }
        app.tap(R.id.btn_add)
        // All four lists must have loaded before any position is chosen.
        Harness.waitFor("lists") {
            app.view<Spinner>(R.id.spin_movement).count == 2 && app.view<Spinner>(R.id.spin_activity_type).count == 3 &&
                app.view<Spinner>(R.id.spin_client_name).count == 2 && app.view<Spinner>(R.id.spin_type).count == 2
        }
        app.choose(R.id.spin_movement, 1)
        assertEquals("Scanning batch", app.text(R.id.et_remark))
        return app
    }

    @Test
    fun productivityIsSavedAndListed() {
        val app = productivityForm()
        app.choose(R.id.spin_client_name, 1)
        app.type(R.id.et_carton, "4")
        app.tap(R.id.tv_save)
        Harness.waitFor("saved") { toast() == "Productivity Saved Successfully" }
        // The save returns to the list, which must then hold exactly the one new record.
        Harness.waitFor("listed") { app.destination() == R.id.myProductivity && app.rows(R.id.rv_my_productivity).size == 1 }
        val row = app.rows(R.id.rv_my_productivity)[0]
        // Client position 1 is shown as Contoso Retail; only the carton count was typed, so file
        // and document come out as 0 in the counts line.
        assertEquals("Contoso Retail", row.findViewById<TextView>(R.id.tv_client_name).text.toString())
        assertEquals("Carton 4, File 0, Document 0", row.findViewById<TextView>(R.id.tv_counts).text.toString())
    }

    @Test
    fun productivityWithoutRemarkIsRefused() {
        val app = productivityForm()
        app.type(R.id.et_remark, "")
        app.tap(R.id.tv_save)
        // The remark was cleared after choosing the movement filled it, so the save is refused on
        // the form.
        assertEquals("Remark Can't Left Blank", toast())
        // The server's list for user 3 is still empty, so the refused save stored nothing.
        assertEquals("[]", Harness.ask("GetMyProductivityList", "userId=3"))
    }

    @Test
    fun formsRefuseSavingWhileTheirListsAreEmpty() {
        val app = Harness.launch()
        app.signIn("hod", "hod123")
        app.onItemClick("Productivity")
        Harness.waitFor("my productivity") { app.destination() == R.id.myProductivity }
        // With the server out of reach the lists stay empty, so each save is refused by the form's
        // check on its empty lists.
        Harness.offline {
            app.tap(R.id.btn_add)
            app.type(R.id.et_remark, "Scanning batch")
            Harness.settle()
            app.tap(R.id.tv_save)
            assertEquals("Activity, Client, Movement And Type Can't Left Blank", toast())
            app.onBackPressed()
            app.onItemClick("Schedule")
            Harness.waitFor("plans") { app.destination() == R.id.mySchedular }
            app.tap(R.id.btn_add)
            app.type(R.id.et_remark, "Train the new team")
            Harness.settle()
            app.tap(R.id.tv_save)
            assertEquals("Activity Type Can't Left Blank", toast())
        }
    }

    @Test
    fun unreadablePhotoIsReported() {
        val app = productivityForm()
        app.tap(R.id.iv_image)
        // gone.jpg is never written, so reading the picked file fails and the form reports it with
        // a toast.
        val photo = java.io.File(app.cacheDir, "gone.jpg")
        app.pickFromGallery(photo)
        assertEquals("Image Could Not Be Read", toast())
        // and on the ticket form
        app.openTicketForm()
        app.tap(R.id.iv_image_attach)
        // Clears the toast from the first pick; without this the assertion below would pass on
        // that old toast even if the ticket form showed none.
        org.robolectric.shadows.ShadowToast.reset()
        app.pickFromGallery(photo)
        assertEquals("Image Could Not Be Read", toast())
    }

    @Test
    fun ticketPhotoTakenWhileTheAppWasClosedIsKept() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.openTicketForm()
        app.tap(R.id.iv_image_attach)
        // Picks the first entry of the dialog the attach tap opened; the activity
        // photoTakenAfterRestart returns must come back on the ticket screen with that one image
        // listed.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        val again = app.photoTakenAfterRestart()
        assertEquals(R.id.ticket, again.destination())
        assertEquals(1, again.rows(R.id.rv_image).size)
    }

    @Test
    fun recycledRowsShowTheirOwnRecord() {
        val app = Harness.launch()
        // After one row view is used for position 0 and then for position 1, its header must be
        // GONE, so nothing set while showing the first record carries over to the second.
        assertEquals(android.view.View.GONE, ProductivityAdapter(rowsOf<MyProductivityResponse>("""[{"ActivityName":"Scanning"},{"ActivityName":"Filing"}]"""))
            .recycled(app, 0, 1).findViewById<android.view.View>(R.id.ll_header).visibility)
    }

    @Test
    fun planSavedForAnotherUserIsTheirs() {
        val app = Harness.launch()
        app.signIn("hod", "hod123")
        app.onItemClick("Schedule")
        Harness.waitFor("plans") { app.destination() == R.id.mySchedular }
        app.tap(R.id.btn_add)
        Harness.waitFor("lists") { app.view<Spinner>(R.id.spin_activity_type).count == 3 && app.view<Spinner>(R.id.spin_user_name).count == 3 }
        val ravi = (0 until 3).first { app.view<Spinner>(R.id.spin_user_name).getItemAtPosition(it).toString() == "Ravi Kumar" }
        app.choose(R.id.spin_user_name, ravi)
        // Activity type position 2 is Training, the ActivityName checked in the stored plan.
        app.choose(R.id.spin_activity_type, 2)
        app.type(R.id.et_remark, "Train the new team")
        app.tap(R.id.tv_save)
        Harness.waitFor("saved") { toast() == "Schedule Plan Saved Successfully" }
        // The plan is stored under Ravi Kumar's userId 3 and none under userId 2, so it belongs to
        // the chosen user.
        val ravisPlans = Harness.ask("GetSchedulePlanList", "userId=3&type=2")
        assertTrue(ravisPlans.contains("\"ActivityName\":\"Training\"") && ravisPlans.contains("Train the new team"))
        assertEquals("[]", Harness.ask("GetSchedulePlanList", "userId=2&type=2"))
    }

    @Test
    fun leaveIsAppliedForAndListed() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.onItemClick("Leave Plan")
        // The field user already has one leave, so the new one makes two rows below.
        Harness.waitFor("own leaves") { app.destination() == R.id.myLeavePlan && app.rows(R.id.rv_leave).size == 1 }
        // The dates are written straight into the fields in month/day/year form rather than picked
        // through a dialog.
        app.view<TextView>(R.id.et_from_date).text = "12/28/2026"
        app.view<TextView>(R.id.et_to_date).text = "12/30/2026"
        app.type(R.id.et_reason, "Travel")
        app.tap(R.id.tv_save)
        Harness.waitFor("saved") { toast() == "Leave Plan Saved Successfully" }
        Harness.waitFor("listed") { app.rows(R.id.rv_leave).size == 2 }
        assertTrue(app.rows(R.id.rv_leave).any { it.findViewById<TextView>(R.id.tv_reason).text == "Travel" })
    }

    @Test
    fun ticketRaisesThePendingCount() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.openTicketForm()
        app.choose(R.id.spin_complain_type, 1)
        app.choose(R.id.spin_priority, 0)
        app.type(R.id.et_remarks, "Scanner jams")
        app.tap(R.id.iv_image_attach)
        app.pickFromGallery(app.picture("jam.jpg"))
        app.tap(R.id.btn_generate)
        Harness.waitFor("generated") { toast() == "Ticket Generated Successfully" }
        // The ticket reply itself is the failure message, and it must name the picked image as
        // jam.jpg.
        val tickets = Harness.ask("GetTicketData", "empId=EMP003&type=All")
        assertTrue(tickets, tickets.contains("\"ImageName\":\"jam.jpg\""))
        Harness.waitFor("pending count") { app.text(R.id.tv_pending) == "1" }
        Harness.waitFor("pending list") { app.rows(R.id.rv_ticket).size == 1 }
        val row = app.rows(R.id.rv_ticket)[0]
        // Complaint type position 1 shows as Software and priority position 0 as High.
        assertEquals("Software", row.findViewById<TextView>(R.id.tv_request_type).text.toString())
        assertEquals("High", row.findViewById<TextView>(R.id.tv_priority).text.toString())
    }
}
