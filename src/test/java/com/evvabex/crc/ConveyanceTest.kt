/*
 * Drives MainActivity under Robolectric through conveyance claims against the test server that
 * Harness runs: a field user's claim form, saving with and without a fare, bill photos from the
 * gallery or the camera, and the two approval steps reached through facility and employee lists.
 * Every test starts from Harness.launch, which resets the server and the Room store, and then
 * seeds data by calling the server directly. Outcomes are checked on screen and again by querying
 * the server with the same day text, so a claim is proven sent and not just shown.
 */
package com.evvabex.crc

import android.widget.Spinner
import android.widget.TextView
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.main.views.conveynce.adapter.ConveynaceAdapter
import com.evvabex.crc.main.views.hodConveyanceApprove.HodConveyanceEmpResponse
import com.evvabex.crc.main.views.hodConveyanceApprove.adapter.HodConveyanceEmpAdapter
import unnamed.MyConveyanceResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConveyanceTest {

    @After
    fun settle() = Harness.settle()

    /**
     * Day text with the month and day unpadded, used both for claims sent directly and for
     * GetMyConveyanceList queries, so both name the same day.
     */
    private val today = SimpleDateFormat("M/d/yyyy").format(Date())

    /**
     * Brings a signed-in field user to a new claim form. The place and the MovementSave call come
     * before sign-in, so the form finds permissions, a fix and one saved movement when it loads.
     * With that one movement the movement spinner counts two entries, so index 1 is the movement,
     * and picking it copies its to-location into the form.
     */
    private fun claimForm(): MainActivity {
        val app = Harness.launch()
        Harness.standAt(19.0728, 72.8826, "12 Hill Road, Mumbai")
        Harness.ask("MovementSave", "userId=3&fromLocation=Depot&toLocation=Client%20office&taskId=1&reason=Meeting&locationAddress=Depot&latitude=19.0&longitude=72.8")
        app.signIn("field", "field123")
        app.onItemClick("Conveyance")
        Harness.waitFor("my conveyance") { app.destination() == R.id.myConvyance }
        app.tap(R.id.btn_add)
        assertEquals(R.id.conveyanceFragment, app.destination())
        Harness.waitFor("movements and modes") {
            app.view<Spinner>(R.id.spin_movement).count == 2 && app.view<Spinner>(R.id.spin_transport).count == 3
        }
        app.view<Spinner>(R.id.spin_movement).setSelection(1)
        // The selection listener runs only once the main looper is idled, so reading the
        // to-location before this would not yet show it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Client office", app.text(R.id.et_to_location))
        return app
    }

    /**
     * Posts a claim of the given fare for user 3 straight to the server, without the UI, so the
     * approval tests start with a pending voucher.
     */
    private fun claim(fare: String) =
        Harness.ask("ConveyanceSave", "userId=3&movementId=MOV1&conveyanceDate=$today&fromLocation=Depot&toLocation=Client&transportModeId=2&fare=$fare&remarks=Visit")

    @Test
    fun claimWithBillPhotoIsListed() {
        val app = claimForm()
        app.type(R.id.et_fare, "85")
        app.tap(R.id.iv_image)
        // The gallery answers with a real small JPEG, which the form shows as one thumbnail row.
        app.pickFromGallery(app.picture("bill.jpg"))
        assertEquals(1, app.rows(R.id.rv_image).size)
        app.tap(R.id.tv_save)
        Harness.waitFor("saved") { toast() == "Conveyance Saved Successfully" }
        Harness.waitFor("listed") { app.destination() == R.id.myConvyance && app.rows(R.id.rv_my_convyence).size == 1 }
        val row = app.rows(R.id.rv_my_convyence)[0]
        assertEquals("85", row.findViewById<TextView>(R.id.tv_fare).text.toString())
        // The server's list must hold the uploaded image under /images/bill1.jpg, which proves the
        // photo went with the claim.
        assertTrue(Harness.ask("GetMyConveyanceList", "userId=3&date=$today").contains("/images/bill1.jpg"))
        row.findViewById<TextView>(R.id.tv_img_url).performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun claimWithoutFareIsRefused() {
        val app = claimForm()
        // With the fare left empty the check fails before any request is made: the toast is
        // already there once tap has idled the looper, and the server list stays "[]".
        app.tap(R.id.tv_save)
        assertEquals("Fare Can't Left Blank", toast())
        assertEquals("[]", Harness.ask("GetMyConveyanceList", "userId=3&date=$today"))
    }

    /** Signs in an approver and opens, from the drawer, the facilities, a status's employees and an employee's vouchers. */
    private fun vouchers(user: String, password: String, title: String, screen: Int, before: () -> Unit): MainActivity {
        val app = Harness.launch()
        // Seeding runs after launch, because launch resets the server and would wipe anything sent
        // earlier.
        before()
        app.signIn(user, password)
        // The approver's drawer entry is clicked only once sign-in has stored isHead as 1.
        Harness.waitFor("head flag") { com.evvabex.crc.utlis.SharedpreferenceUtility.getInstance().getInt("isHead") == 1 }
        app.onItemClick(title)
        Harness.waitFor("facilities") { app.rows(R.id.rv_cony_facility).size == 1 }
        // One pending voucher makes the facility's pending total read 1, and tapping that total
        // lists the employees for that status.
        assertEquals("1", app.rows(R.id.rv_cony_facility)[0].findViewById<TextView>(R.id.tv_pending_total).text.toString())
        app.rows(R.id.rv_cony_facility)[0].findViewById<TextView>(R.id.tv_pending_total).performClick()
        Harness.waitFor("employees") { app.rows(R.id.rv_cony_Emp).size == 1 }
        app.rows(R.id.rv_cony_Emp)[0].findViewById<TextView>(R.id.tv_emp_name).performClick()
        Harness.waitFor("vouchers") { app.destination() == screen && app.rows(R.id.rv_my_convyence).size == 1 }
        return app
    }

    @Test
    fun hodApprovesAVoucher() {
        // The claim asks for 120, and the approver grants 100 through the row's amount field.
        val app = vouchers("hod", "hod123", "Approve Conveyance", R.id.hodEmpConvyance) { claim("120") }
        val row = app.rows(R.id.rv_my_convyence)[0]
        row.findViewById<android.widget.EditText>(R.id.et_amount).setText("100")
        row.findViewById<TextView>(R.id.btn_approve).performClick()
        Harness.waitFor("approved") { toast() == "Conveyance Approved Successfully" }
        Harness.waitFor("pending list empties") { app.rows(R.id.rv_my_convyence).isEmpty() }
        assertTrue(Harness.ask("GetMyConveyanceList", "userId=3&date=$today").contains("\"HOD_Approval_Status\":\"Approved\""))
        // Back on the facility list, the voucher has moved from the pending count to the approved
        // total.
        app.onBackPressed()
        Harness.waitFor("totals moved") {
            app.rows(R.id.rv_cony_facility).firstOrNull()?.findViewById<TextView>(R.id.tv_approve_total)?.text == "1"
        }
    }

    @Test
    fun headGivesTheFinalApproval() {
        // The final step works on vouchers the HOD has already approved, so the seed approves the
        // claim for 100 before the admin signs in.
        val app = vouchers("admin", "admin123", "HOD Approval", R.id.finalHodEmpConvyance) {
            claim("120")
            Harness.ask("updateHodEmpConveyance", "con_id=1&status=Approved&approvedamnt=100&remark=ok")
        }
        app.rows(R.id.rv_my_convyence)[0].findViewById<TextView>(R.id.btn_reject).performClick()
        Harness.waitFor("rejected") { toast() == "Conveyance Rejected Successfully" }
        // The head's rejection shows in Status, a field separate from HOD_Approval_Status.
        assertTrue(Harness.ask("GetMyConveyanceList", "userId=3&date=$today").contains("\"Status\":\"Rejected\""))
    }

    @Test
    fun unreadableBillIsNotSent() {
        val app = claimForm()
        app.type(R.id.et_fare, "85")
        app.tap(R.id.iv_image)
        // This file is never written, so the picked image can't be read; the claim must still
        // save, with no image reaching the server.
        app.pickFromGallery(File(app.cacheDir, "gone.jpg"))
        assertEquals("Image Could Not Be Read", toast())
        app.tap(R.id.tv_save)
        Harness.waitFor("saved") { toast() == "Conveyance Saved Successfully" }
        assertTrue(Harness.ask("GetMyConveyanceList", "userId=3&date=$today").contains("bill").not())
    }

    @Test
    fun saveFailingAfterTheScreenIsLeftShowsNothing() {
        // RxJava sends errors it can't deliver to this handler, so an answer that fails after the
        // screen is gone is collected here instead of crashing the test.
        val errors = mutableListOf<Throwable>()
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val app = claimForm()
            app.type(R.id.et_fare, "85")
            // The save is tapped while the server is down and the screen is left at once; settle
            // gives the failure time to arrive, and offline then brings the server back on its
            // port.
            Harness.offline {
                app.tap(R.id.tv_save)
                app.onBackPressed()
                Harness.settle()
            }
            assertEquals(listOf<Throwable>(), errors)
        } finally {
            // Resets the global handler so later tests get RxJava's default behaviour.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun photoTakenWhileTheAppWasClosedIsKept() {
        val app = claimForm()
        app.tap(R.id.iv_image)
        // Item 0 of the photo dialog is the camera; the gallery is item 1.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        // The activity is rebuilt from saved state and only then gets the camera result; the form
        // must come back with the photo as one row.
        val again = app.photoTakenAfterRestart()
        assertEquals(R.id.conveyanceFragment, again.destination())
        assertEquals(1, again.rows(R.id.rv_image).size)
    }

    @Test
    fun recycledRowsShowTheirOwnRecord() {
        val app = Harness.launch()
        // One holder is bound to a Rejected record and then recycled for a Pending one, so nothing
        // set by the first bind may stay.
        val mine = ConveynaceAdapter(rowsOf<MyConveyanceResponse>("""[{"Fare":"85","Status":"Rejected"},{"Fare":"40","Status":"Pending"}]"""),
            object : ConveynaceAdapter.OpitionListener { override fun onItemClick(item: String) {} }).recycled(app, 0, 1)
        // The row bound second must hide its header and use text_color1 for its status.
        assertEquals(android.view.View.GONE, mine.findViewById<android.view.View>(R.id.ll_header).visibility)
        assertEquals(app.getColor(R.color.text_color1), mine.findViewById<TextView>(R.id.tv_approve_status).currentTextColor)
        val employees = HodConveyanceEmpAdapter(app, object : HodConveyanceEmpAdapter.OpitionListener { override fun onItemClick(userid: String) {} },
            rowsOf<HodConveyanceEmpResponse>("""[{"UserId":"3","EmployeeName":"Ravi Kumar"},{"UserId":"5","EmployeeName":"Meena Iyer"}]""")).recycled(app, 0, 1)
        // The employee adapter is checked the same way: the header stays hidden for the row bound
        // at position 1, although the holder first served position 0.
        assertEquals(android.view.View.GONE, employees.findViewById<android.view.View>(R.id.cv_emp_header).visibility)
    }
}
