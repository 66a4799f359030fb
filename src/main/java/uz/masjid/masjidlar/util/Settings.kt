package uz.masjid.masjidlar.util

import android.content.SharedPreferences
import com.google.gson.Gson
import javax.inject.Inject
import uz.masjid.masjidlar.model.Region

/**
 * The user's choices, kept in SharedPreferences. The region is stored as Gson JSON.
 */
class Settings @Inject constructor(private val preferences: SharedPreferences, private val gson: Gson) {

    var region: Region?
        get() = preferences.getString(KEY_REGION, null)?.let { gson.fromJson(it, Region::class.java) }
        set(value) = preferences.edit().putString(KEY_REGION, value?.let { gson.toJson(it) }).apply()

    /**
     * On until the user switches notifications off in settings.
     */
    var isPrayingTimeNotificationEnabled: Boolean
        get() = preferences.getBoolean(KEY_NOTIFICATION_ENABLED, true)
        set(value) = preferences.edit().putBoolean(KEY_NOTIFICATION_ENABLED, value).apply()

    /**
     * The once-a-day key of the last day notifications were scheduled on; empty when never.
     */
    var notificationScheduledDate: String
        get() = preferences.getString(KEY_NOTIFICATION_SCHEDULED_DATE, null) ?: ""
        set(value) = preferences.edit().putString(KEY_NOTIFICATION_SCHEDULED_DATE, value).apply()

    companion object {
        private const val KEY_REGION = "region"
        private const val KEY_NOTIFICATION_ENABLED = "praying_time_notification_enabled"
        private const val KEY_NOTIFICATION_SCHEDULED_DATE = "notification_scheduled_date"
    }
}
