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
    var server: CrcServer = CrcServer.start(Integer.getInteger("crc.port", 0)).also { System.setProperty("crc.server", it.address()) }

    /** Runs the block while the server can't be reached, then brings it back on its address. */
    fun offline(block: () -> Unit) {
        val port = java.net.URI(server.address()).port
        server.stop()
        try {
            block()
        } finally {
            server = CrcServer.start(port)
        }
    }

    /** The device stands at a place: the location permissions granted, a GPS fix and its address. */
    fun standAt(latitude: Double, longitude: Double, address: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val manager = app.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude; it.longitude = longitude; it.time = System.currentTimeMillis()
        })
        PlaceGeocoder.addresses = listOf(android.location.Address(java.util.Locale.getDefault()).also {
            it.setAddressLine(0, address); it.latitude = latitude; it.longitude = longitude
        })
    }

    /** The server back at its seed, and the app started as a user starts it. */
    fun launch(): MainActivity {
        server.reset()
        PlaceGeocoder.addresses = listOf()
        // a new device: no Room store kept from another test
        com.evvabex.crc.data.local_crc_db.CRCRepository::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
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
        assertTrue("timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})", false)
    }

    /** Lets answers still on their way land in this test; a late one would touch its views in the next test's set-up. */
    fun settle() {
        val end = System.currentTimeMillis() + 300
        waitFor("late answers") { System.currentTimeMillis() >= end }
    }

    /** Asks the stub server directly, as another client would. */
    fun ask(method: String, query: String): String = URL("${server.address()}/$method?$query").readText()
}

/** The Geocoder of this machine's tests: every Geocoder the app makes finds the place the test set. */
@org.robolectric.annotation.Implements(android.location.Geocoder::class)
class PlaceGeocoder {
    companion object {
        var addresses: List<android.location.Address> = listOf()
    }

    @org.robolectric.annotation.Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<android.location.Address> = addresses
}

fun MainActivity.destination() = navController!!.currentDestination!!.id

fun MainActivity.go(destination: Int) {
    navController!!.navigate(destination)
    shadowOf(Looper.getMainLooper()).idle()
}

/** A view of the screen, else of the activity (the drawer). */
fun <T : View> MainActivity.view(id: Int): T = screen().findViewById(id) ?: findViewById(id)

fun MainActivity.type(id: Int, text: String) {
    view<EditText>(id).setText(text)
}

fun MainActivity.tap(id: Int) {
    view<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun MainActivity.text(id: Int): String = view<TextView>(id).text.toString()

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Signs in through the sign-in screen and waits for the screen that follows. */
fun MainActivity.signIn(user: String, password: String) {
    type(R.id.et_user_name, user)
    type(R.id.et_password, password)
    tap(R.id.btn_login)
    Harness.waitFor("sign-in answer") { destination() != R.id.login || toast() != null }
}

/** The view of the screen the navigation shows. */
fun MainActivity.screen(): View =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!.requireView()

/** The rows a list of the screen (else of the drawer) shows, laid out as on a phone screen. */
fun MainActivity.rows(id: Int): List<View> {
    val list = view<androidx.recyclerview.widget.RecyclerView>(id)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Runs a block off the main thread, as Room asks, and gives its result. */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    Thread { result = runCatching(block) }.apply { start(); join() }
    return result!!.getOrThrow()
}

/** Rows of the app's Room store, each column as text. */
fun MainActivity.room(sql: String, vararg args: String): List<List<String?>> = offMain {
    com.evvabex.crc.data.local_crc_db.CRCRepository.getInstance(this).appDatabase.openHelper.readableDatabase.query(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }
}

/** One row view bound to row [first], then recycled for row [second], as a scrolled list does. */
fun <H : androidx.recyclerview.widget.RecyclerView.ViewHolder> androidx.recyclerview.widget.RecyclerView.Adapter<H>.recycled(
    context: android.content.Context, first: Int, second: Int): View {
    val list = androidx.recyclerview.widget.RecyclerView(context).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context) }
    val holder = createViewHolder(list, getItemViewType(first))
    bindViewHolder(holder, first)
    bindViewHolder(holder, second)
    return holder.itemView
}

/** Rows of a server list, written as the server writes them. */
inline fun <reified T> rowsOf(json: String): List<T> =
    com.google.gson.Gson().fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, T::class.java).type)

/**
 * The camera this activity opened takes a photo while the system ends the app; the app starts
 * again from its saved state and gets the camera's result. Gives the new activity.
 */
fun MainActivity.photoTakenAfterRestart(): MainActivity {
    val camera = shadowOf(this).nextStartedActivityForResult
    val photo = camera.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
    val jpeg = java.io.ByteArrayOutputStream().also {
        android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()
    val state = android.os.Bundle().also { androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(this, it) }
    val again = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
    for (resolver in listOf(again.contentResolver, again.application.contentResolver)) shadowOf(resolver).registerInputStreamSupplier(photo) { jpeg.inputStream() }
    android.app.Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, android.content.Intent::class.java)
        .apply { isAccessible = true }.invoke(again, camera.requestCode, android.app.Activity.RESULT_OK, null)
    shadowOf(Looper.getMainLooper()).idle()
    return again
}

/** A small JPEG in the app's cache, as a gallery holds. */
fun MainActivity.picture(name: String): java.io.File = java.io.File(cacheDir, name).also { file ->
    file.outputStream().use { android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
}

/** Takes "Choose from Gallery" in the photo dialog that shows; the picker gives back [file]. Gives the picker's request. */
fun MainActivity.pickFromGallery(file: java.io.File): android.content.Intent {
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
    val request = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
    return request.intent
}
