/*
 * Checks the vehicle tracker, user tracker, message form and chat screen. open launches the app
 * and runs any seeding calls through Harness.ask. It then fixes a position in Mumbai, signs in as
 * admin and asserts that the drawer title landed on the expected destination. Map screens are
 * checked through MapHost, which is handed the fragment on show and whose markers the assertions
 * read. Sent messages are checked on the server with Harness.server.messages for a facility id.
 */
package com.evvabex.crc

import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.evvabex.crc.data.model.ChatModel
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrackerMessageTest {

    @After
    fun settle() = Harness.settle()

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    /**
     * The fragment on show is the primary navigation fragment of the nav host's child manager; !!
     * fails the test if either is missing.
     */
    private fun MainActivity.currentScreen() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun open(title: String, screen: Int, vararg before: Pair<String, String>): MainActivity {
        val app = Harness.launch()
        // Seeding calls run before sign-in, so the screen's first load already sees them.
        before.forEach { Harness.ask(it.first, it.second) }
        Harness.standAt(19.0728, 72.8826, "12 Hill Road, Mumbai")
        app.signIn("admin", "admin123")
        app.onItemClick(title)
        idle()
        assertEquals(screen, app.destination())
        return app
    }

    @Test
    fun vehicleTrackerShowsVehiclesAndFindsOne() {
        val app = open("Vehicle Tracker", R.id.vehicleTracker)
        val host = MapHost()
        host.ready(app.currentScreen())
        Harness.waitFor("vehicles") { app.view<ListView>(R.id.list_view).adapter?.count == 2 }
        // Each marker title joins name, city and plate with @; two vehicles give two markers.
        assertEquals(listOf("Van 1@Mumbai@MH01AB1234", "Van 2@Bengaluru@KA03CD5678"), host.markers.map { it.title })
        // false filters the list without submitting the query.
        app.view<SearchView>(R.id.search_bar).setQuery("Van 2", false)
        idle()
        val list = app.view<ListView>(R.id.list_view)
        Harness.waitFor("filtered") { list.adapter.count == 1 }
        list.performItemClick(null, 0, 0)
        // Clicking the one remaining row toasts the vehicle's name and leaves only its marker on
        // the map.
        assertEquals("Van 2", toast())
        assertEquals(listOf("Van 2@Bengaluru@KA03CD5678"), host.markers.map { it.title })
        host.tap("Van 2@Bengaluru@KA03CD5678")
        // Tapping the marker opens a dialog whose address line shows the city.
        assertEquals("Bengaluru", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_address).text.toString())
    }

    @Test
    fun userTrackerListsUsersForEachMode() {
        val app = open("User Tracker", R.id.userTracker,
            "MovementSave" to "userId=3&fromLocation=Depot&toLocation=Client&taskId=1&reason=Visit&locationAddress=Depot&latitude=19.1&longitude=72.9",
            "PunchInAttendanceLocationWise" to "userId=4&locationAddress=Whitefield%20Gate&latitude=12.97&longitude=77.75&attendanceTypeId=1")
        val host = MapHost()
        host.ready(app.currentScreen())
        Harness.waitFor("movements") { app.view<ListView>(R.id.list_view).adapter?.count == 1 }
        // Movements mode shows only the movement seeded for user 3, as a title starting with Ravi
        // Kumar@Depot.
        assertTrue(host.markers.single().title!!.startsWith("Ravi Kumar@Depot"))
        app.view<android.widget.RadioButton>(R.id.rb_attendance).performClick()
        // as? yields null for an item that is not a UserResponse, so the wait keeps retrying
        // instead of failing on a cast.
        Harness.waitFor("punches") { (app.view<ListView>(R.id.list_view).adapter?.getItem(0) as? unnamed.UserResponse)?.EmployeeName == "Meena Iyer" }
        // the map shows the chosen mode's users alone
        assertTrue(host.markers.map { it.title }.toString(), host.markers.single().title!!.startsWith("Meena Iyer@"))
    }

    private fun messageForm(): MainActivity {
        val app = open("Send Message", R.id.messageFragment)
        // Facility position 1 is the facility whose messages are later read as F1.
        Harness.waitFor("facilities") { app.view<Spinner>(R.id.spin_facility).count == 3 }
        app.view<Spinner>(R.id.spin_facility).setSelection(1)
        idle()
        return app
    }

    @Test
    fun messageIsSentToAFacility() {
        val app = messageForm()
        Harness.waitFor("users") { app.view<Spinner>(R.id.spin_user_name).count > 1 }
        app.type(R.id.et_message, "Audit on Friday")
        app.tap(R.id.tv_save)
        Harness.waitFor("sent") { toast() == "Message Sent Successfully" }
        assertTrue(Harness.server.messages("F1").contains("Audit on Friday"))
    }

    @Test
    fun emptyMessageIsRefused() {
        val app = messageForm()
        app.tap(R.id.tv_save)
        assertEquals("Message Can't left blank", toast())
        // F1 still has an empty message list, so the refused message never reached the server.
        assertEquals("[]", Harness.server.messages("F1"))
    }

    @Test
    fun messageNeedsAFacility() {
        val app = messageForm()
        app.view<Spinner>(R.id.spin_facility).setSelection(0)
        idle()
        app.type(R.id.et_message, "Audit on Friday")
        app.tap(R.id.tv_save)
        assertEquals("Facility Can't left blank", toast())
        // Settling first lets any send already started finish, so the empty list under id 0 shows
        // none was made.
        Harness.settle()
        assertEquals("[]", Harness.server.messages("0"))
    }

    @Test
    fun chatMessageAppearsInTheList() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        // keys are random: the earlier message can have the later key
        val conversation = FirebaseDatabase.getInstance().getReference("chat").child(SharedpreferenceUtility.getInstance().getString("chatNode"))
        // Key a holds the later timestamp and key b the earlier one.
        conversation.child("a").setValue(ChatModel().apply { senderId = "Asha Rao"; message = "Later"; timestamp = "1700000002000" })
        conversation.child("b").setValue(ChatModel().apply { senderId = "Asha Rao"; message = "Earlier"; timestamp = "1700000001000" })
        app.go(R.id.chat)
        app.type(R.id.et_message, "On my way")
        app.tap(R.id.iv_send)
        Harness.waitFor("message") { app.rows(R.id.rv_chat).any { it.findViewById<TextView>(R.id.tv_message).text == "On my way" } }
        // The first row's sender is the signed-in field user's name.
        assertEquals("Ravi Kumar", app.rows(R.id.rv_chat).first().findViewById<TextView>(R.id.tv_sender).text.toString())
        val texts = app.rows(R.id.rv_chat).map { it.findViewById<TextView>(R.id.tv_message).text.toString() }
        // indexOf gives -1 for a missing text, which makes the range empty, so this passes only
        // when both are shown and Later comes first: key order rather than timestamp order.
        assertTrue(texts.toString(), texts.indexOf("Later") in 0 until texts.indexOf("Earlier"))
    }
}
