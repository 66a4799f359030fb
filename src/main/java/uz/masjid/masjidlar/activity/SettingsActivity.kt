/*
 * Shows the saved region and a switch for prayer-time notifications. Tapping the region row opens
 * RegionsActivity in "select_region" mode, which saves the new pick itself. Each switch change is
 * stored in Settings straight away and then either reschedules or removes the notifications.
 */
package uz.masjid.masjidlar.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.widget.LinearLayout
import android.widget.TextView
import javax.inject.Inject
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.notification.PrayerNotifier
import uz.masjid.masjidlar.util.Settings

class SettingsActivity : BaseActivity() {

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var prayerNotifier: PrayerNotifier

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setHomeAsUp()
        setTitle(R.string.settings)
        findViewById<LinearLayout>(R.id.itemRegion).setOnClickListener {
            val intent = Intent(this, RegionsActivity::class.java)
            intent.putExtra("type", "select_region")
            startActivity(intent)
        }
        // The checked state is set before the listener is attached, so setting it from Settings
        // does not fire the handler.
        findViewById<SwitchCompat>(R.id.prayingTimesNotificationSwitch).isChecked = settings.isPrayingTimeNotificationEnabled
        findViewById<SwitchCompat>(R.id.prayingTimesNotificationSwitch).setOnCheckedChangeListener { _, isChecked ->
            settings.isPrayingTimeNotificationEnabled = isChecked
            if (isChecked) {
                // Turning the switch on resets the scheduled date and then calls
                // updateNotifications. Turning it off removes all notifications.
                settings.notificationScheduledDate = ""
                prayerNotifier.updateNotifications()
            } else {
                prayerNotifier.removeAllNotifications()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The name is read in onResume, so it shows the new region after returning from
        // RegionsActivity. A null region shows empty text.
        findViewById<TextView>(R.id.region).text = settings.region?.name
    }

    override fun dependencyInject() {
        app.appComponent.inject(this)
    }
}
