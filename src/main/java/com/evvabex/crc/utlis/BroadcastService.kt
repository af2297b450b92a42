/*
 * Posts one high-priority notification each time the service is started, then stops the service.
 * onStartCommand calls createNotification. On Android O and later, createNotification first
 * registers the channel through createChannels, using the NotificationManager cached by
 * getManager. It then builds a notification from a custom layout whose tap opens MainActivity. The
 * service offers no binding, so it can only be used through start requests.
 */
package com.evvabex.crc.utlis

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.evvabex.crc.R
import com.evvabex.crc.main.views.MainActivity

class BroadcastService : Service() {
    private var manager: NotificationManager? = null
    /**
     * The builder must name this same id, because on Android O and later a notification posted to
     * an unregistered channel is not shown.
     */
    val MYCHANNEL_ID = "App Alert Notification ID"
    val MYCHANNEL_NAME = "App Alert Notification"

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        createNotification()
        // Posted: the service stops, so the system keeps no copy running to restart.
        stopSelf(startId)
        return START_REDELIVER_INTENT
    }

    private fun createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels()
        }
        val packageName = applicationContext.packageName
        val contentView = RemoteViews(packageName, R.layout.raw_notification_layout)
        // The channel id is passed here even below Android O, where NotificationCompat ignores it.
        val builder = NotificationCompat.Builder(applicationContext, MYCHANNEL_ID)
        val intent = Intent(applicationContext, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, 0)

        builder.setAutoCancel(true)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentIntent(pendingIntent).setCustomContentView(contentView)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            .setPriority(NotificationCompat.PRIORITY_HIGH)


        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is fixed, so each new start replaces the notification already shown instead of
        // adding another.
        notificationManager.notify(1234, builder.build())
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannels() {
        val notificationChannel = NotificationChannel(
            MYCHANNEL_ID,
            MYCHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.enableVibration(true)
        // Repeating this on every start does not add channels, because the system keeps a single
        // channel per id.
        getManager().createNotificationChannel(notificationChannel)
    }

    /**
     * Fetched once and then cached in manager, so later calls reuse the same instance.
     */
    fun getManager(): NotificationManager {
        if (manager == null) {
            manager =
                applicationContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return manager as NotificationManager
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
