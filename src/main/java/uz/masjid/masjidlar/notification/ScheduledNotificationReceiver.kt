/*
 * Handles the alarm broadcasts set by PrayerNotifier and posts the Notification carried in the
 * intent under its carried id. If there is no notification extra, nothing is posted, but
 * completeWakefulIntent still runs.
 */
package uz.masjid.masjidlar.notification

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.WakefulBroadcastReceiver
import android.util.Log

import java.util.Date

import uz.masjid.masjidlar.util.DateUtils

class ScheduledNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val notification = intent?.getParcelableExtra<Notification>("notification")
        // Falls back to -1 when either the intent or the extra is absent.
        val notificationId = intent?.getIntExtra("notification_id", -1) ?: -1

        val notificationManager = NotificationManagerCompat.from(context!!)

        Log.d("Scheduled", DateUtils.format(Date(), "MM.dd HH:mm:ss"))
        if (notification != null) {
            notificationManager.cancel(notificationId)
            notificationManager.notify(notificationId, notification)
        }
        WakefulBroadcastReceiver.completeWakefulIntent(intent)
    }
}
