/*
 * Posts a high-priority notification with a custom layout each time the broadcast arrives; tapping
 * it opens MainActivity. onReceive stores its context in a field before anything else, because the
 * lazy manager getter, and so createChannels, resolves NotificationManager from it. On Android O
 * and later, a high-importance vibrating channel is registered before the notification is built.
 * Every notification uses id 1234, so a new broadcast replaces the one already shown.
 */
package com.evvabex.crc.utlis.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.evvabex.crc.R
import com.evvabex.crc.main.views.MainActivity

class NotificationReceiver : BroadcastReceiver() {

    var context: Context? = null

    override fun onReceive(context: Context, intent: Intent?) {
        // This must come first: the manager getter dereferences context with !! and would throw if
        // createChannels ran before it was set.
        this.context = context
        // Channels exist only from API 26. Creating a channel with an existing ID again does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannels()

        val remoteView =
            RemoteViews(context.packageName, R.layout.raw_notification_layout)
        val notificationBuilder = NotificationCompat.Builder(context, MYCHANNEL_ID)
        val mainIntent = Intent(context, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
        notificationBuilder.setAutoCancel(true)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentIntent(pendingIntent)
            .setChannelId(MYCHANNEL_ID)
            .setCustomContentView(remoteView)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id means repeated broadcasts update one notification instead of stacking.
        notificationManager.notify(1234, notificationBuilder.build())
    }

    val MYCHANNEL_NAME = "App Alert Notification"
    val MYCHANNEL_ID = "App Alert Notification ID"

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannels() {
        val channel = NotificationChannel(
            MYCHANNEL_ID, MYCHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableVibration(true)
        manager.createNotificationChannel(channel)
    }

    private var managerInstance: NotificationManager? = null

    // Lazily resolved from the context stored in onReceive
    val manager: NotificationManager
        get() {
            // The lookup happens once, and later reads reuse the cached instance.
            if (managerInstance == null)
                managerInstance =
                    context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return managerInstance as NotificationManager
        }

}
