/*
 * Shows the six daily prayer times for one chosen day, with previous, today and next buttons that
 * change the day and reload. The only state is `date`, which starts at the beginning of today;
 * each button replaces it and then calls refreshData. refreshData writes the date header, blanks
 * the existing rows, then subscribes to timesDataProvider for that date and fills the rows. The
 * region label and the times are refreshed again in onResume, so changes made in SettingsActivity,
 * which the menu opens, show when the user returns.
 */
package uz.masjid.masjidlar.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Date
import javax.inject.Inject
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.data.TimesDataProvider
import uz.masjid.masjidlar.util.DateUtils
import uz.masjid.masjidlar.util.Settings
import uz.masjid.masjidlar.util.Utils

class TaqwimActivity : BaseActivity() {
    @Inject
    lateinit var timesDataProvider: TimesDataProvider

    @Inject
    lateinit var settings: Settings

    /**
     * The day being shown; it is assigned in onCreate before any button or onResume can read it.
     */
    private lateinit var date: Date

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_taqwim)
        setHomeAsUp()
        setTitle(R.string.taqwim)
        date = DateUtils.startOfDay()
        // Times are not loaded here; onResume follows onCreate in the activity lifecycle and calls
        // refreshData.
        refreshRegion()

        findViewById<ImageButton>(R.id.buttonPrev).setOnClickListener {
            // No lower or upper bound is applied, so the user can step any number of days away
            // from today.
            date = DateUtils.getPrevDate(date)
            refreshData()
        }
        findViewById<ImageButton>(R.id.buttonToday).setOnClickListener {
            date = DateUtils.startOfDay()
            refreshData()
        }
        findViewById<ImageButton>(R.id.buttonNext).setOnClickListener {
            date = DateUtils.getNextDate(date)
            refreshData()
        }
    }

    private fun refreshRegion() {
        findViewById<TextView>(R.id.regionView).text =
            settings.region?.name
    }

    override fun onResume() {
        super.onResume()
        // Runs both after onCreate and on return from SettingsActivity, so a changed region and
        // its times are reloaded.
        refreshRegion()
        refreshData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_taqwim, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.actionSettings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
                return true
            }
        }
        // Items other than settings, such as home/up, go to the base class.
        return super.onOptionsItemSelected(item)
    }

    private fun refreshData() {
        findViewById<TextView>(R.id.dateView).text =
            DateUtils.formatWithWeekAndDate(date)

        // Clear the previously shown times while the new ones load
        if (findViewById<LinearLayout>(R.id.timesContainer).childCount == 6) {
            val views = (0..5).map {
                findViewById<LinearLayout>(R.id.timesContainer).getChildAt(it)
            }
            for (v in views) {
                v.findViewById<TextView>(R.id.extraInfo).text = null
            }
        }
        // The success lambda fills the rows; `times` and `names` must stay in the same order,
        // index by index, because row i takes both entries at i.
        timesDataProvider.getPrayerTimes(date)
            .subscribe(
                { prayerTimes ->
                    val times = arrayOf(
                            prayerTimes.fajr,
                            prayerTimes.sunrise,
                            prayerTimes.dhuhr,
                            prayerTimes.asr,
                            prayerTimes.maghrib,
                            prayerTimes.ishaa
                    )
                    val names = arrayOf(
                            R.string.fajr,
                            R.string.sunrise,
                            R.string.dhuhr,
                            R.string.asr,
                            R.string.maghrib,
                            R.string.ishaa
                    )
                    // Build the six rows once
                    if (findViewById<LinearLayout>(R.id.timesContainer).childCount < 6) {
                        findViewById<LinearLayout>(R.id.timesContainer).removeAllViews()
                        for (i in 0..5) {
                            // attachToRoot is false, so the container's layout params apply but
                            // the row is attached only by the addView call below.
                            val rowView = layoutInflater.inflate(
                                    R.layout.list_text_item_extra_info2,
                                    findViewById<LinearLayout>(R.id.timesContainer),
                                    false
                            )
                            Utils.setDefaultHexBackground(rowView)
                            rowView.findViewById<TextView>(R.id.extraInfo).also {
                                Utils.setInfoHexBackground(it)
                            }
                            findViewById<LinearLayout>(R.id.timesContainer).addView(rowView)
                        }
                    }

                    // For example, row 0 gets the fajr label and prayerTimes.fajr, and row 5 gets
                    // ishaa.
                    for (i in 0..5) {
                        val name = names[i]
                        val time = times[i]

                        findViewById<LinearLayout>(R.id.timesContainer).getChildAt(i).also {
                            it.findViewById<TextView>(R.id.title).setText(name)
                            it.findViewById<TextView>(R.id.extraInfo).apply {
                                text = time
                            }
                        }
                    }

                },
                { error ->

                }
        )
    }

    /**
     * timesDataProvider and settings are usable only after this fills them from the app component.
     */
    override fun dependencyInject() {
        app.appComponent.inject(this)
    }
}
