package com.evvabex.crc

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evvabex.crc.main.views.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.CrcServer
import java.net.URL

/** One stub server for the whole run; the app points at it through crc.server. */
object Harness {
    val server: CrcServer by lazy {
        CrcServer.start(Integer.getInteger("crc.port", 0)).also { System.setProperty("crc.server", it.address()) }
    }

    /** The server back at its seed, and the app started as a user starts it. */
    fun launch(): MainActivity {
        server.reset()
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "this-phone")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", false)
    }

    /** Asks the stub server directly, as another client would. */
    fun ask(method: String, query: String): String = URL("${server.address()}/$method?$query").readText()
}

fun MainActivity.destination() = navController!!.currentDestination!!.id

fun MainActivity.type(id: Int, text: String) {
    findViewById<EditText>(id).setText(text)
}

fun MainActivity.tap(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Signs in through the sign-in screen and waits for the screen that follows. */
fun MainActivity.signIn(user: String, password: String) {
    type(R.id.et_user_name, user)
    type(R.id.et_password, password)
    tap(R.id.btn_login)
    Harness.waitFor("sign-in answer") { destination() != R.id.login || toast() != null }
}

/** The rows a list shows, laid out as on a phone screen. */
fun MainActivity.rows(id: Int): List<View> {
    val list = findViewById<androidx.recyclerview.widget.RecyclerView>(id)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
