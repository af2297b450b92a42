package com.evvabex.crc

import android.widget.TextView
import com.evvabex.crc.data.local_crc_db.CRCRepository
import com.evvabex.crc.main.views.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttendanceTest {

    private fun openPunchScreen(user: String = "field", password: String = "field123"): MainActivity {
        val app = Harness.launch()
        Harness.standAt(19.0728, 72.8826, "12 Hill Road, Mumbai")
        app.signIn(user, password)
        app.onItemClick("Attendance")
        Harness.waitFor("my attendance") { app.destination() == R.id.myAttendance }
        app.tap(R.id.btn_add)
        assertEquals(R.id.attendance, app.destination())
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
        Harness.waitFor("room row") { app.room("SELECT isSync FROM AttendanceMaster") == listOf(listOf("1")) }
    }
}
