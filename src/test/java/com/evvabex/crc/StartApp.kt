/*
 * Walks the signed-in app through its screens, saving one picture per stop. picture idles the main
 * looper, lays the window's decor view out at 1080 by 1920 and draws it into a bitmap of that
 * size. The drawer titles are visited first, then destinations reached through the NavController
 * directly, with half a second of waiting before each picture.
 */
package com.evvabex.crc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.evvabex.crc.main.views.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): starts the stub server, launches MainActivity under Robolectric pointed at
 * it, signs in as the seeded user "field", and writes a picture of each screen it shows to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private fun picture(activity: MainActivity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // A fixed exact size makes the layout match the bitmap, whatever size the test display
        // has.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screens/$name.png")
    }

    @Test
    fun start() {
        val activity = Harness.launch()
        println("stub server: " + Harness.server.address())
        picture(activity, "01-sign-in")
        activity.signIn("field", "field123")
        // Waits for the dashboard list to fill so its picture is not taken empty.
        Harness.waitFor("dashboard") { activity.rows(R.id.rv_dashboard).isNotEmpty() }
        picture(activity, "02-dashboard")
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // With animation off the drawer is fully open when the picture is drawn.
        drawer.openDrawer(GravityCompat.START, false)
        picture(activity, "03-drawer")
        drawer.closeDrawer(GravityCompat.START, false)
        activity.navController!!.navigate(R.id.myProfileFragment)
        picture(activity, "04-profile")
        activity.navController!!.navigate(R.id.changePasswordFragment)
        picture(activity, "05-change-password")
        // Sets the position and address before the screens below open, for those that read the
        // location.
        Harness.standAt(19.0728, 72.8826, "12 Hill Road, Mumbai")
        val screens = listOf("06-my-attendance" to "Attendance", "07-my-movement" to "Movement", "08-my-conveyance" to "Conveyance",
            "09-my-productivity" to "Productivity", "10-schedule" to "Schedule", "11-leave-plan" to "Leave Plan", "12-ticket" to "Ticket",
            "13-send-message" to "Send Message", "14-vehicle-tracker" to "Vehicle Tracker")
        for ((name, title) in screens) {
            activity.onItemClick(title)
            // The sleep gives work off the main thread time to finish; picture then idles the main
            // looper.
            Thread.sleep(500)
            picture(activity, name)
        }
        for ((name, screen) in listOf("15-punch" to R.id.attendance, "16-new-movement" to R.id.movementFragment,
                "17-new-claim" to R.id.conveyanceFragment, "18-new-productivity" to R.id.productivityFragment, "19-home" to R.id.homeFragment)) {
            activity.navController!!.navigate(screen)
            Thread.sleep(500)
            picture(activity, name)
        }
    }
}
