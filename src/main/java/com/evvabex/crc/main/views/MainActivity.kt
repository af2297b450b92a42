/*
 * Hosts the navigation host and side drawer; on creation it configures a Google Play update
 * prompt, shows the installed version and initialises the location service. Each resume checks
 * that a location provider is on and saves the device's ANDROID_ID under DEVICEID. Each start and
 * pause re-arms a daily alarm whose time depends on the stored isPunchIn flag. Fragments reach the
 * drawer through the MainActivityListener methods, and drawer taps arrive in onItemClick as label
 * strings mapped to navigation destinations, some gated by the isHod or isHead preference. The
 * navigation controller is set at the end of onCreate and must exist before any drawer callback
 * navigates.
 */
package com.evvabex.crc.main.views

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateFormat
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat.START
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.evvabex.crc.R
import com.evvabex.crc.main.MainActivityListener
import com.evvabex.crc.main.adapters.MainOptionsAdapter
import com.evvabex.crc.utlis.SharedpreferenceUtility
import com.evvabex.crc.utlis.Utils
import com.evvabex.crc.utlis.locations.LocationService
import com.evvabex.crc.utlis.notifications.NotificationReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.javiersantos.appupdater.AppUpdater
import com.github.javiersantos.appupdater.enums.Display
import com.github.javiersantos.appupdater.enums.Duration
import com.github.javiersantos.appupdater.enums.UpdateFrom

import de.hdodenhof.circleimageview.CircleImageView

import java.io.IOException
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class MainActivity : AppCompatActivity(), MainActivityListener, MainOptionsAdapter.OpitionListener {

    /**
     * Assigned at the end of onCreate; every navigation below dereferences it with !!, so a
     * callback arriving before that point throws NullPointerException.
     */
    var navController: NavController? = null
    //fro app auto-update -
    var currentVersion:String = ""//The current version here
    var enabled = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // for app auto-update -
        try {
            // Created in the same try block as the version lookup, so an exception from any
            // updater call also leaves the version label unfilled.
            val appUpdater = AppUpdater(this)
            appUpdater.start()
            appUpdater
                    .setDisplay(Display.NOTIFICATION)
                    .setDuration(Duration.INDEFINITE)

            appUpdater
                    .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)

            appUpdater.setTitleOnUpdateAvailable("Update available")
                    .setContentOnUpdateAvailable("Check out the latest version available of CRCAPP !")
                    .setButtonUpdate("Update now?")
                    .setCancelable(false)
                    .setButtonUpdateClickListener { dialogInterface, i ->

                        try {
                            // Opens this app's store listing. If starting it throws, the catch
                            // shows a toast and dismisses the dialog; on success the dialog is
                            // left as it is.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evvabex.crc"))
                            startActivity(intent)

                        }catch (e:Exception){
                            Toast.makeText(applicationContext, "Unable to Connect Try Again...",
                                    Toast.LENGTH_LONG).show()
                            e.printStackTrace()
                            dialogInterface.dismiss()
                        }
                    }
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)

            // versionName comes from the installed package; flag 0 asks for no extra package data.
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            currentVersion = packageInfo.versionName

            val tvAppVersion = findViewById<TextView>(R.id.tv_app_version)
            tvAppVersion.text = "Version : $currentVersion"
        }catch (e:Exception){
            e.printStackTrace()
        }

        LocationService.init(this)
        ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)
        // Looked up last, after the layout is set; requires nav_host_fragment to exist in
        // activity_main.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
    }

    @SuppressLint("HardwareIds")
    override fun onResume() {
        super.onResume()
        locationEnabled()
        // Rewritten on every resume, so DEVICEID in preferences holds this device's current
        // ANDROID_ID before any screen reads it.
        val androidId = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)
        SharedpreferenceUtility.getInstance().putString("DEVICEID",androidId)
    }

    override fun onStart() {
        super.onStart()
        setAlarm()
    }

    /**
     * Chooses the reminder time from the stored isPunchIn flag: 18:15 when set, 10:00 otherwise.
     * Both use request id 1, so the newer schedule replaces the older one. Called from onStart and
     * onPause, so the alarm is re-armed each time the activity becomes visible or leaves the
     * foreground.
     */
    private fun setAlarm() {
       try{
           val is24HourFormat: Boolean = DateFormat.is24HourFormat(applicationContext)
           Log.d("checked--", is24HourFormat.toString())
           Log.d("onActivityCreated: ", SharedpreferenceUtility.getInstance().getBoolean("isPunchIn").toString())
           if(SharedpreferenceUtility.getInstance().getBoolean("isPunchIn")) {
               if (is24HourFormat) {
                   setNotificationTime(18, 15, 1)
               }
               else {
                   // HOUR_OF_DAY is always 24-hour, whatever the display format
                   setNotificationTime(18, 15, 1)
               }
           }else {
               setNotificationTime(10, 0, 1)
           }
       }catch (e:Exception){
           e.printStackTrace()
       }
    }

    override fun onPause() {
        super.onPause()
        setAlarm()
    }

    @Suppress("DEPRECATION")
    private fun setNotificationTime(hour: Int, minute: Int, id: Int) {
        try {

            val now = Calendar.getInstance()
            // The clone keeps today's date and time zone while its time fields are overwritten,
            // and leaves now unchanged for the comparison below.
            val alarmTime = now.clone() as Calendar
            alarmTime.set(Calendar.HOUR_OF_DAY, hour)
            alarmTime.set(Calendar.MINUTE, minute)
            alarmTime.set(Calendar.SECOND, 0)
            alarmTime.set(Calendar.MILLISECOND, 0)
            // if it's before or equal to the current time, add a day
            if (alarmTime.compareTo(now) <= 0) {
                alarmTime.add(Calendar.DATE, 1)
            }
            val intent = Intent(applicationContext, NotificationReceiver::class.java)
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                registerReceiver(NotificationReceiver(),null)
            }

            // The same request code and an intent with the same target make this PendingIntent
            // match the one from an earlier call, so cancel removes the previous alarm before the
            // new one is set.
            val pendingIntent = PendingIntent.getBroadcast(this, id, intent, 0)
            val alarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
            // From API 23 the alarm may fire during Doze idle; API 19 to 22 use setExact, which is
            // not idle-exempt; earlier releases use set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.timeInMillis, pendingIntent)
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime.timeInMillis, pendingIntent)
            }   else alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.timeInMillis, pendingIntent)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }



    override fun isDrawerOpened(): Boolean {
        // Reports only the drawer attached at the start edge.
        return findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(START)
    }

    /**
     * Refreshes the drawer header from the stored UserName and EmpCode and wires the
     * change-password and profile-image taps to close the drawer and navigate. It also sets a new
     * options adapter on each call. Repeated calls replace the click listeners rather than adding
     * more.
     */
    override fun updateValues() {
        findViewById<TextView>(R.id.tv_user_name).text = SharedpreferenceUtility.getInstance().getString("UserName")
        findViewById<TextView>(R.id.tv_emp_code).text = SharedpreferenceUtility.getInstance().getString("EmpCode")
        findViewById<TextView>(R.id.tv_change_password).setOnClickListener {
            closeDrawer()
            navController!!.navigate(R.id.changePasswordFragment)
        }
        findViewById<CircleImageView>(R.id.profile_image).setOnClickListener {
            closeDrawer()
            navController!!.navigate(R.id.myProfileFragment)
        }

        // Both caches are bypassed, so a changed picture behind the same stored URL is fetched
        // again. If profileImg is null, the view keeps whatever image it already had.
        if (SharedpreferenceUtility.getInstance().getString("profileImg") != null) {
            Glide.with(this)
                .load(SharedpreferenceUtility.getInstance().getString("profileImg"))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(findViewById<CircleImageView>(R.id.profile_image))
        }
        findViewById<RecyclerView>(R.id.rv_main_options).adapter = MainOptionsAdapter(this)
    }

    override fun setDrawerLocked(shouldLock: Boolean) {
        if (shouldLock) {
            // LOCKED_CLOSED keeps the drawer shut and ignores swipe gestures; UNLOCKED restores
            // normal opening.
            findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    override fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).close()
    }

    override fun openDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(START)
    }

    /**
     * Labels are matched exactly against the strings the adapter passes; an unmatched label only
     * closes the drawer. Role-gated entries do nothing further when their stored flag is 0.
     */
    override fun onItemClick(item: String) {
        closeDrawer()
        when (item) {
            "Attendance" -> {
                navController!!.navigate(R.id.myAttendance)
            }
            "Schedule" -> {
                navController!!.navigate(R.id.mySchedular)
            }
            "Productivity" -> {
                navController!!.navigate(R.id.myProductivity)
            }
            "Conveyance" -> {
                navController!!.navigate(R.id.myConvyance)
            }
            "Approve Attendance" -> {
                Log.d("ishod----",SharedpreferenceUtility.getInstance().getInt("isHod").toString())
                // Only users whose stored isHod is nonzero reach the HOD attendance screen.
                if (SharedpreferenceUtility.getInstance().getInt("isHod") !=0){
                    navController!!.navigate(R.id.hodAttendanceFragment)
                }
            }
            "Approve Conveyance" -> {
                if (SharedpreferenceUtility.getInstance().getInt("isHead") !=0){
                    // The date range is written to preferences before navigating. This path ends
                    // it with Utils.getToDate, while HOD Approval uses Utils.getTodayDate.
                    SharedpreferenceUtility.getInstance().putString("fromDate", Utils.getFromMonth())
                    SharedpreferenceUtility.getInstance().putString("toDate", Utils.getToDate())
                    navController!!.navigate(R.id.hodConveyanceFragment)
                }
            }
            "Leave Plan" -> {
                navController!!.navigate(R.id.myLeavePlan)
            }
            "Ticket" -> {
                navController!!.navigate(R.id.ticket)
            }
            "Logout" -> {
                // Logout only navigates to the login destination; nothing stored is cleared here.
                navController!!.navigate(R.id.login)
            }
            "Vehicle Tracker" -> navController!!.navigate(R.id.vehicleTracker)
            "User Tracker" -> navController!!.navigate(R.id.userTracker)
            "Movement" -> navController!!.navigate(R.id.myMovement)


            "Send Message" -> navController!!.navigate(R.id.messageFragment)
            "HOD Approval" ->{
                // Uses the same isHead gate as Approve Conveyance, but the range ends at
                // Utils.getTodayDate and the destination is the final approval screen.
                if (SharedpreferenceUtility.getInstance().getInt("isHead") !=0){
                    SharedpreferenceUtility.getInstance().putString("fromDate", Utils.getFromMonth())
                    SharedpreferenceUtility.getInstance().putString("toDate", Utils.getTodayDate())
                    navController!!.navigate(R.id.finalHodConveyanceFragment)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun locationEnabled() {
        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false

        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }


        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (!gpsEnabled && !networkEnabled) {

            AlertDialog.Builder(this).setMessage("GPS Enable")
                    .setCancelable(false)
                    .setPositiveButton("Settings") { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                    .setNegativeButton("Cancel", null)
                    .show()
        }

    }
   //For app auto update -
    private fun updateAlert() {
        // Non-cancelable prompt shown by GetVersionCode when the store version parses higher.
        // Update opens the store listing for this package, and Cancel only closes the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialogTitle)
        builder.setMessage(R.string.app_update_text)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setPositiveButton("Update") { dialog, which ->
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
        builder.setNeutralButton("Cancel") { dialog, which -> }
        val mAlertDialog = builder.create()
        mAlertDialog.setCancelable(false)
        mAlertDialog.show()
    }


    //For app auto update -
    inner class GetVersionCode : AsyncTask<Void?, String?, String?>() {
        /**
         * Runs off the main thread. It loads the store page with a 30 second timeout and finds
         * elements whose own text contains Current Version. It returns the text of the last
         * sibling of the last such element, because each loop pass overwrites newVersion. An
         * IOException yields null.
         */
        override fun doInBackground(vararg voids: Void?): String?{
        var newVersion: String? = null
        try {
            val document: Document? = Jsoup.connect("https://play.google.com/store/apps/details?id=$packageName&hl=en").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get()
            if (document != null) {
                val elements: Elements = document.getElementsContainingOwnText("Current Version")
                for (element in elements) {
                    if (element.siblingElements() != null) {
                        val siblings: Elements = element.siblingElements()
                        for (sibling in siblings) {
                            newVersion = sibling.text()
                        }
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return newVersion
    }

    /**
     * Runs on the main thread with the scraped text. Both versions are parsed with a German number
     * format, where a period is a grouping separator, so 2.1 reads as 21 and 2.2 as 22. The alert
     * shows only when the installed number is the lower one. Text that cannot be parsed throws and
     * is caught, so no alert appears.
     */
    override fun onPostExecute(onlineVersion: String?) {
        super.onPostExecute(onlineVersion)
        try {
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                val numberFormat: NumberFormat = NumberFormat.getInstance(Locale.GERMAN)
                if (numberFormat.parse(currentVersion).toDouble() < numberFormat.parse(onlineVersion).toDouble()) {
                    updateAlert()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
        }

}
