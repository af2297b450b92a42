/*
 * Drives MainActivity under Robolectric through movements against the test server: starting a
 * movement, saving and listing one, checking it out, refusing empty fields or a missing fix,
 * saving while the server is down and syncing later, and opening the form from home.
 * Harness.standAt gives the device a fix and sets the address the geocoder returns, and direct
 * server calls seed a starting place. Results are read on screen, from the app's Room tables or
 * from the server's lists.
 */
package com.evvabex.crc

import android.widget.TextView
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.main.views.movement.MyMovement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MovementTest {

    @After
    fun settle() = Harness.settle()

    /**
     * Runs the seeding block after launch has reset the server, then places the device and signs
     * in. It waits for the screen's currentAddress, the geocoded place that start and save send.
     */
    private fun myMovements(before: () -> Unit = {}): MainActivity {
        val app = Harness.launch()
        before()
        Harness.standAt(19.0728, 72.8826, "12 Hill Road, Mumbai")
        app.signIn("field", "field123")
        app.onItemClick("Movement")
        Harness.waitFor("my movements") { app.destination() == R.id.myMovement }
        Harness.waitFor("geocoded place") { app.myMovementScreen().currentAddress != null }
        return app
    }

    /**
     * The fragment instance is reached through the nav host, because currentAddress is a field and
     * not a view.
     */
    private fun MainActivity.myMovementScreen() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as MyMovement

    /** My movements for a user whose movement started at the Depot: the server's from-location is "Depot". */
    private fun myMovementsFromDepot() = myMovements { Harness.ask("MovementStartedFromStartLocation", "userId=3&locationAddress=Depot&latitude=19.0&longitude=72.8") }

    /** Opens the form and types over what it filled in: the place it geocodes, when the device has a fix. */
    private fun MainActivity.fillNewMovement(to: String, reason: String, located: Boolean = true) {
        tap(R.id.btn_add)
        assertEquals(R.id.movementFragment, destination())
        // Tasks load over the network, so the spinner fills only after the answer lands.
        Harness.waitFor("tasks") { findViewById<android.widget.Spinner>(R.id.spin_task).adapter?.count ?: 0 > 0 }
        // Without a fix the geocoder gives nothing and the field stays empty, so waiting for it
        // would time out.
        if (located) Harness.waitFor("geocoded place") { text(R.id.et_to_location).isNotEmpty() }
        // Typing after the wait replaces the geocoded text, so the geocoder can't overwrite the
        // typed value.
        type(R.id.et_to_location, to)
        type(R.id.et_remark, reason)
    }

    @Test
    fun startMovementIsSent() {
        val app = myMovements()
        // Start sends the geocoded address, and the server's last location must carry it.
        app.tap(R.id.tv_start)
        Harness.waitFor("start") { toast() == "Movement Started Successfully" }
        assertTrue(Harness.ask("GetLastLocation", "userId=3").contains("12 Hill Road, Mumbai"))
    }

    @Test
    fun newMovementIsListedThenCheckedOut() {
        val app = myMovementsFromDepot()
        app.fillNewMovement("Client office", "Meeting")
        // The from-location comes from the server's started-from place, the Depot seeded above.
        Harness.waitFor("from location") { app.text(R.id.et_from_location) == "Depot" }
        app.tap(R.id.tv_save)
        Harness.waitFor("saved") { toast() == "Movement Saved Successfully" }
        Harness.waitFor("listed") { app.destination() == R.id.myMovement && app.rows(R.id.rv_my_attendance).size == 1 }
        val row = app.rows(R.id.rv_my_attendance)[0]
        assertEquals("Client office", row.findViewById<TextView>(R.id.tv_to_location).text.toString())
        // Opening a listed row brings the form back with its record. The to-location is refilled
        // from the geocoder before checkout, and that address becomes the server's
        // CheckOutLocation.
        row.performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.movementFragment, app.destination())
        assertEquals("Meeting", app.text(R.id.et_remark))
        Harness.waitFor("geocoded place") { app.text(R.id.et_to_location) == "12 Hill Road, Mumbai" }
        app.tap(R.id.tv_checkout)
        Harness.waitFor("checked out") { toast() == "Check Out Successfully" }
        assertTrue(Harness.ask("GetMyMovementList", "userId=3").contains("\"CheckOutLocation\":\"12 Hill Road, Mumbai\""))
    }

    @Test
    fun emptyFieldsAreRefused() {
        val app = myMovementsFromDepot()
        app.fillNewMovement("", "Meeting")
        // The from-location is cleared only after the server has filled it, so a late fill can't
        // undo the clearing.
        Harness.waitFor("from location") { app.text(R.id.et_from_location) == "Depot" }
        app.type(R.id.et_from_location, "")
        // The checks run from, to, then reason, with one toast per tap; each tap idles the looper,
        // so the toast is already there.
        app.tap(R.id.tv_save)
        assertEquals("From Location Can't Left Blank", toast())
        app.type(R.id.et_from_location, "Depot")
        app.tap(R.id.tv_save)
        assertEquals("To Location Can't Left Blank", toast())
        app.type(R.id.et_to_location, "Client office")
        app.type(R.id.et_remark, "")
        app.tap(R.id.tv_save)
        assertEquals("Reason Can't Left Blank", toast())
        // None of the refused saves reached the server.
        assertEquals("[]", Harness.ask("GetMyMovementList", "userId=3"))
    }

    @Test
    fun movementWithoutAFixIsRefused() {
        val app = Harness.launch()
        // Unlike the other tests, standAt is skipped, so launch leaves the geocoder with no
        // addresses and no location is simulated.
        Harness.ask("MovementStartedFromStartLocation", "userId=3&locationAddress=Depot&latitude=19.0&longitude=72.8")
        // location allowed, but no fix yet
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        app.signIn("field", "field123")
        app.onItemClick("Movement")
        Harness.waitFor("my movements") { app.destination() == R.id.myMovement }
        app.fillNewMovement("Client office", "Meeting", located = false)
        Harness.waitFor("from location") { app.text(R.id.et_from_location) == "Depot" }
        app.tap(R.id.tv_save)
        assertEquals("No Location Please Try Again, May be you haven't enable the location..", toast())
        // settle gives any late request time to land before checking that the server has no
        // movement.
        Harness.settle()
        assertEquals("[]", Harness.ask("GetMyMovementList", "userId=3"))
    }

    @Test
    fun movementSavedOfflineIsSyncedLater() {
        val app = myMovements()
        // While the server is down, a punch, a start and a movement go to Room. The test waits for
        // them in that order: the punch row first, then the start address on it, then the movement
        // with isSync 0.
        Harness.offline {
            app.go(R.id.attendance)
            Harness.waitFor("address") { app.text(R.id.tv_current_loc).isNotEmpty() }
            app.tap(R.id.ll_punch)
            Harness.waitFor("offline punch") { app.room("SELECT id FROM AttendanceMaster").size == 1 }
            app.onItemClick("Movement")
            Harness.waitFor("my movements") { app.destination() == R.id.myMovement && app.myMovementScreen().currentAddress != null }
            app.tap(R.id.tv_start)
            Harness.waitFor("offline start") { app.room("SELECT MovementStartAddress FROM AttendanceMaster") == listOf(listOf("12 Hill Road, Mumbai")) }
            app.fillNewMovement("Client office", "Meeting")
            Harness.waitFor("from location") { app.text(R.id.et_from_location).isNotEmpty() }
            app.tap(R.id.tv_save)
            Harness.waitFor("offline movement") { app.room("SELECT ToLocation, isSync FROM MovementMaster") == listOf(listOf("Client office", "0")) }
        }
        // Opening Movement again with the server back sends the unsynced row; isSync turns 1 and
        // the server lists it.
        app.onItemClick("Movement")
        Harness.waitFor("synced") { app.room("SELECT isSync FROM MovementMaster") == listOf(listOf("1")) }
        assertTrue(Harness.ask("GetMyMovementList", "userId=3").contains("\"ToLocation\":\"Client office\""))
    }

    @Test
    fun homeMovementActionOpensTheForm() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.go(R.id.homeFragment)
        // The home list's Movement option is found by its title and opens the form straight away,
        // with save shown.
        app.rows(R.id.rv_main_options).first { it.findViewById<TextView>(R.id.tv_title).text == "Movement" }.performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.movementFragment, app.destination())
        assertEquals(android.view.View.VISIBLE, app.findViewById<android.view.View>(R.id.tv_save).visibility)
    }
}
