/*
 * Schedules an exact alarm for each upcoming prayer time, and cancels such alarms over a month of
 * days. updateNotifications makes sure the notification channel exists, then loads times from
 * TimesDataProvider on an IO thread. On the main thread it registers one alarm for each of the
 * five prayers. Each alarm carries a prebuilt Notification to ScheduledNotificationReceiver, with
 * a request code hashed from "<prayer id>-<1..5>". removeAllNotifications rebuilds those codes
 * from DateUtils date keys, so it reaches an alarm only where the prayer id equals that date key
 * text.
 */
package uz.masjid.masjidlar.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.AlarmManagerCompat
import android.support.v4.app.NotificationCompat
import android.util.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.activity.MainActivity
import uz.masjid.masjidlar.data.TimesDataProvider
import uz.masjid.masjidlar.model.PrayerTimes2
import uz.masjid.masjidlar.util.DateUtils

class PrayerNotifier(val context: Context, val timesDataProvider: TimesDataProvider) {
    fun updateNotifications() {
        createNotificationChannel()
        // Errors are dropped by the empty handler, so a failed load changes no alarms.
        timesDataProvider.getTimesForNotify()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { times -> addNotifications(times) },
                { e -> })
    }

    fun removeAllNotifications() {
        val today = Date()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Offsets 0..30 inclusive cover 31 days starting today. A PendingIntent matches on request
        // code and intent target, not extras, so this bare intent finds the scheduled alarm.
        Observable.fromIterable((0..30).toList())
            .map { DateUtils.getDateWithDayOffset(today, it) }
            .map(DateUtils::getDateKeyText)
            .subscribe { key ->
                for (i in (1..5)) {
                    // Must produce the same "$id-$suffix" hash as addNotification; any other key
                    // format misses the alarm.
                    val id = "$key-$i".hashCode()
                    val notificationIntent = Intent(context, ScheduledNotificationReceiver::class.java)
                    val pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    alarmManager.cancel(pendingIntent)
                }
            }
    }

    /**
     * Suffixes 1..5 fix each prayer's slot in the request-code scheme, and removeAllNotifications
     * loops over the same range; renumbering them would leave earlier alarms uncancelled.
     */
    private fun addNotifications(prayerTimes: PrayerTimes2) {
        addNotification(prayerTimes.id, 1, "Бомдод вақти", prayerTimes.fajr)
        addNotification(prayerTimes.id, 2, "Пешин вақти", prayerTimes.dhuhr)
        addNotification(prayerTimes.id, 3, "Аср вақти", prayerTimes.asr)
        addNotification(prayerTimes.id, 4, "Шом вақти", prayerTimes.maghrib)
        addNotification(prayerTimes.id, 5, "Хуфтон вақти", prayerTimes.ishaa)
    }

    private fun addNotification(id: String, suffix: Int, title: String, dateTime: Date) {
        val hashCode = "$id-$suffix".hashCode()
        val now = Date()
        // Times at or before now are skipped, so a call made midday schedules only the remaining
        // prayers.
        if (dateTime.time > now.time) {
            addNotification(hashCode, "$title ${DateUtils.format(dateTime, "HH:mm")}", dateTime.time)
        }
    }

    private fun addNotification(id: Int, title: String, time: Long) {
        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Every notification uses request code 0, so they all share one PendingIntent that
        // restarts MainActivity in a new task.
        val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0)

        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(contentIntent)
            .setWhen(time)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setVibrate(longArrayOf(0L, 100L, 200L, 300L))
            .setSound(Uri.parse("android.resource://" + context.packageName + "/" + R.raw.azan))

        // The built Notification travels as a Parcelable extra, and the receiver posts it under
        // notification_id.
        val alarmIntent = Intent(context, ScheduledNotificationReceiver::class.java)
        alarmIntent.putExtra("notification", notificationBuilder.build())
        alarmIntent.putExtra("notification_id", id)

        val alarmPendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Clears any alarm already set for this slot before setting it again.
        alarmManager.cancel(alarmPendingIntent)

        Log.d("Alarm", "$title ${DateUtils.format(Date(time), "MM.dd HH:mm:ss")}")

        // Truncates to the whole minute, e.g. 05:12:47.300 fires at 05:12:00, matching the HH:mm
        // shown in the title.
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val atTime = calendar.time

        // RTC_WAKEUP with allow-while-idle fires at wall-clock time, even when the device is idle.
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, atTime.time, alarmPendingIntent)
    }

    private fun createNotificationChannel() {

        // Notification channels exist only from Android O, so the block runs only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.praying_time)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = ""
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        /**
         * Shared by the channel and every builder.
         */
        private const val CHANNEL_ID = "Masjidlar"
    }
}
