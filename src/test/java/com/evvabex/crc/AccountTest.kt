/*
 * Robolectric tests of signing in, signing out, accepting the terms, changing the password and
 * uploading a profile picture. Each test launches MainActivity through Harness and drives it by
 * taps and typing. It checks the screen it lands on, the toasts and SharedpreferenceUtility, and
 * then what Harness.ask gets back from the named server methods. The last test builds its own
 * Retrofit client and checks where credentials are placed in the requests.
 */
package com.evvabex.crc

import android.content.Intent
import android.widget.TextView
import com.evvabex.crc.data.network.NetworkApiService
import com.evvabex.crc.utlis.SharedpreferenceUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @After
    fun settle() = Harness.settle()

    @Test
    fun signInOpensDashboardWithServerCounts() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        assertEquals(R.id.dash, app.destination())
        // The tiles arrive after sign-in returns, so the test waits for all six before reading
        // them.
        Harness.waitFor("tiles") { app.rows(R.id.rv_dashboard).size == 6 }
        // Maps each tile title to its value. If two tiles shared a title, the later one would win.
        val tiles = app.rows(R.id.rv_dashboard).associate {
            it.findViewById<TextView>(R.id.tv_title).text.toString() to it.findViewById<TextView>(R.id.tv_value).text.toString()
        }
        assertEquals("1", tiles["Leave Plan"])
        assertEquals("0", tiles["Attendance"])
        assertEquals("Ravi Kumar", app.text(R.id.tv_user_name))
        assertEquals("EMP003", app.text(R.id.tv_emp_code))
        // The field user's id is 3, which is why later requests in these tests pass userId=3.
        assertEquals("3", SharedpreferenceUtility.getInstance().getString("UserId"))
    }

    @Test
    fun refusedOrEmptySignInStays() {
        val app = Harness.launch()
        // A wrong password is refused by the server: the toast shows and the screen stays on
        // login.
        app.signIn("field", "wrong")
        assertEquals("Invalid User Name or Password", toast())
        assertEquals(R.id.login, app.destination())
        // Clears the toasts already shown, so the next toast() reads the empty-password message
        // and not the earlier refusal.
        ShadowToast.reset()
        app.type(R.id.et_user_name, "field")
        // With the password empty, the "Enter Password" message appears. Neither this attempt nor
        // the refused one stores a user id.
        app.type(R.id.et_password, "")
        app.tap(R.id.btn_login)
        assertEquals("Enter Password", toast())
        assertNull(SharedpreferenceUtility.getInstance().getString("UserId"))
    }

    @Test
    fun storedSignInOpensDashboardAtStart() {
        Harness.launch().signIn("field", "field123")
        // A second MainActivity built over the preferences left by the first sign-in reaches the
        // dashboard without signing in again.
        val again = org.robolectric.Robolectric.buildActivity(com.evvabex.crc.main.views.MainActivity::class.java).setup().get()
        Harness.waitFor("dashboard") { again.destination() == R.id.dash }
    }

    @Test
    fun termsAreSentOnlyWhenTicked() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.tap(R.id.btn_submit)
        assertEquals("Kindly Read the Document & Accept it !!", toast())
        // Tapping submit with the box unticked leaves the server's IsAccepted at 0.
        assertTrue(Harness.ask("LoadMyDashboard", "userId=3").contains("\"IsAccepted\":\"0\""))
        app.findViewById<android.widget.CheckBox>(R.id.chk_term).isChecked = true
        app.tap(R.id.btn_submit)
        Harness.waitFor("acceptance") { toast() == "Accepted Successfully" }
        // Once the server accepts, the terms block is hidden.
        assertEquals(android.view.View.GONE, app.findViewById<android.view.View>(R.id.ll_terms).visibility)
        assertTrue(Harness.ask("LoadMyDashboard", "userId=3").contains("\"IsAccepted\":\"1\""))
    }

    @Test
    fun deviceSignedInElsewhereReturnsToSignIn() {
        Harness.launch().signIn("field", "field123")
        // Signing in again on the server under another device id makes the next start go back to
        // login and clear isLoginByDevice.
        Harness.ask("LoginWithDeviceId", "Str_UserName=field&Str_Password=field123&Str_DeviceId=other-phone")
        val again = org.robolectric.Robolectric.buildActivity(com.evvabex.crc.main.views.MainActivity::class.java).setup().get()
        Harness.waitFor("sign-in screen") { again.destination() == R.id.login }
        assertEquals(false, SharedpreferenceUtility.getInstance().getBoolean("isLoginByDevice"))
    }

    @Test
    fun signOutClearsTheSession() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.tap(R.id.tv_logout)
        // Sign-out asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Harness.waitFor("sign-in screen") { app.destination() == R.id.login }
        assertNull(SharedpreferenceUtility.getInstance().getString("UserId"))
    }

    @Test
    fun changePasswordChecksTheCurrentOne() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.tap(R.id.tv_change_password)
        assertEquals(R.id.changePasswordFragment, app.destination())
        app.type(R.id.et_current_password, "nope")
        app.type(R.id.et_new_password, "fresh456")
        app.tap(R.id.btn_change)
        Harness.waitFor("refusal") { toast() == "Current Password is wrong" }
        // Only the current password is retyped; the new password field still holds fresh456 from
        // the first attempt.
        app.type(R.id.et_current_password, "field123")
        app.tap(R.id.btn_change)
        Harness.waitFor("change") { toast() == "Password Updated Successfully" }
        // The changed password is proved by a direct Login with the new value.
        assertTrue(Harness.ask("Login", "Str_UserName=field&Str_Password=fresh456").contains("\"loginStatus\":\"Success\""))
    }

    @Test
    fun profilePictureIsUploaded() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.tap(R.id.profile_image)
        assertEquals(R.id.myProfileFragment, app.destination())
        assertEquals("ravi.kumar@crc.example", app.text(R.id.et_email))
        app.tap(R.id.tv_change_image)
        app.pickFromGallery(app.picture("me.jpg"))
        Harness.waitFor("upload") { toast() == "Image Uploaded Successfully" }
        // The uploaded picture shows up in the dashboard data as the user's image path.
        assertTrue(Harness.ask("LoadMyDashboard", "userId=3").contains("/images/3.jpg"))
    }

    @Test
    fun unreadableProfilePictureIsNotUploaded() {
        val app = Harness.launch()
        app.signIn("field", "field123")
        app.tap(R.id.profile_image)
        app.tap(R.id.tv_change_image)
        // The test never writes this file, so the picker hands back a picture that cannot be read.
        val request = app.pickFromGallery(File(app.cacheDir, "gone.jpg"))
        // one picture: the picker is not asked for several
        assertEquals(false, request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))
        assertEquals("Image Could Not Be Read", toast())
        // Lets pending work finish before the server is asked, so the missing image path does not
        // depend on timing.
        Harness.settle()
        assertTrue(Harness.ask("LoadMyDashboard", "userId=3").contains("/images/3.jpg").not())
    }

    @Test
    fun passwordsTravelInTheBodyNotTheAddress() {
        val sent = mutableListOf<okhttp3.Request>()
        // The interceptor records each request and then throws, so nothing is sent; runCatching
        // below swallows the IOException.
        val client = okhttp3.OkHttpClient.Builder().addInterceptor { sent.add(it.request()); throw java.io.IOException("not sent") }.build()
        val api = retrofit2.Retrofit.Builder().baseUrl("http://localhost/").client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(NetworkApiService::class.java)
        kotlinx.coroutines.runBlocking {
            runCatching { api.login("field", "secret1") }
            runCatching { api.loginWithDeviceId("field", "secret2", "this-phone") }
            runCatching { api.changePassword("3", "secret3", "secret4") }
        }
        // Each of the three calls produces exactly one recorded request.
        assertEquals(3, sent.size)
        for (request in sent) {
            // The body is written into an okio Buffer to read it as text. Each secret must be in
            // the body and absent from the URL, and the URL is used as the failure message.
            val body = okio.Buffer().also { request.body()!!.writeTo(it) }.readUtf8()
            assertTrue(request.url().toString(), !request.url().toString().contains("secret") && body.contains("secret"))
        }
    }
}
