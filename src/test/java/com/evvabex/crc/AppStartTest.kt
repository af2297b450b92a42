/*
 * Robolectric tests of what the app does at start. They check the first screen and the version
 * label, the drawer menu chosen by the stored UserTypeId, and the single reminder alarm, whose
 * time depends on isPunchIn. They also check that the receiver and the service each post
 * notification 1234. start() writes the user type into preferences before Harness.launch, so the
 * activity reads it while starting.
 */
package com.evvabex.crc

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.evvabex.crc.main.views.MainActivity
import com.evvabex.crc.utlis.BroadcastService
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.notifications.NotificationReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun settle() = Harness.settle()

    private fun start(userType: String? = null): MainActivity {
        userType?.let { SharedpreferenceUtility.getInstance().putString("UserTypeId", it) }
        return Harness.launch()
    }

    @Test
    fun opensOnSignInWithVersionInDrawer() {
        val activity = start()
        // With no stored sign-in, the app opens on login.
        assertEquals(R.id.login, activity.navController!!.currentDestination!!.id)
        assertNotNull(activity.findViewById(R.id.btn_login))
        assertEquals("Version : 1.3.8", activity.findViewById<TextView>(R.id.tv_app_version).text.toString())
    }

    private fun openDrawer(userType: String): MainActivity {
        val activity = start(userType)
        // Called before the drawer opens, so the menu is built from the user type that start
        // stored.
        activity.updateValues()
        // false opens the drawer without animation, so its rows are there at once.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(androidx.core.view.GravityCompat.START, false)
        return activity
    }

    private fun drawerTitles(userType: String) =
        openDrawer(userType).rows(R.id.rv_main_options).map { it.findViewById<TextView>(R.id.tv_title).text.toString() }

    @Test
    fun drawerMenuFollowsUserType() {
        // Type 1 gets 13 entries, type 3 the 13 listed in this order, and type 2 gets 9.
        assertEquals(13, drawerTitles("1").size)
        assertEquals(listOf("Attendance", "Movement", "Conveyance", "Leave Plan", "Schedule", "Productivity",
            "Vehicle Tracker", "User Tracker", "Send Message", "Approve Attendance", "Approve Conveyance",
            "HOD Approval", "Ticket"), drawerTitles("3"))
        assertEquals(9, drawerTitles("2").size)
    }

    @Test
    fun drawerTitleOpensItsScreen() {
        val activity = openDrawer("2")
        activity.rows(R.id.rv_main_options).first { it.findViewById<TextView>(R.id.tv_title).text == "Attendance" }.performClick()
        assertEquals(R.id.myAttendance, activity.destination())
    }

    private fun reminderTime(punchedIn: Boolean): Pair<Int, Int> {
        // The punch flag is set before launch. single() then requires that start scheduled exactly
        // one alarm.
        SharedpreferenceUtility.getInstance().putBoolean("isPunchIn", punchedIn)
        val activity = start()
        val alarm = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        // Only hour and minute are compared, so the day the alarm falls on does not matter.
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        return at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE)
    }

    @Test
    fun reminderAtTenOrAfterPunchInAtQuarterPastSix() {
        // Not punched in gives 10:00; punched in gives 18:15.
        assertEquals(10 to 0, reminderTime(false))
        assertEquals(18 to 15, reminderTime(true))
    }

    @Test
    fun receiverAndServicePostTheReminder() {
        val context = RuntimeEnvironment.getApplication()
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        NotificationReceiver().onReceive(context, Intent())
        assertNotNull(manager.getNotification(1234))
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        Robolectric.buildService(BroadcastService::class.java).create().startCommand(0, 1)
        assertNotNull(manager.getNotification(1234))
    }
}
