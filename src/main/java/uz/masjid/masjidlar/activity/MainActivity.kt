/*
 * Drives the home screen: a drawer and toolbar for navigation and sharing, three buttons that open
 * mosque screens, a header row of the day's six prayer times, and a pager whose page for the next
 * prayer shows a live countdown. On resume it either reloads times through loadTimes or only
 * refreshes through invalidateCurrentTime, depending on whether the stored region's id matches
 * currentRegionId. loadTimes stores the result in prayerTimes, rebuilds the header and the
 * TimePagerAdapter, then calls invalidateCurrentTime. That method highlights the current prayer,
 * moves the pager to the next one, and arms either a one-second CountDownTimer or a handler
 * recheck that calls it again; onPause cancels both.
 */
package uz.masjid.masjidlar.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.app.ShareCompat
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import javax.inject.Inject

import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.activity.search.SearchActivity
import uz.masjid.masjidlar.adapter.TimePagerAdapter
import uz.masjid.masjidlar.data.TimesDataProvider
import uz.masjid.masjidlar.model.PrayerTimes
import uz.masjid.masjidlar.notification.PrayerNotifier
import uz.masjid.masjidlar.util.DateUtils
import uz.masjid.masjidlar.util.Settings
import uz.masjid.masjidlar.util.Utils

class MainActivity : BaseActivity() {

    @Inject
    lateinit var timesDataProvider: TimesDataProvider

    @Inject
    lateinit var prayerNotifier: PrayerNotifier

    @Inject
    lateinit var settings: Settings

    /**
     * Null until the first successful load; while it is null, invalidateCurrentTime starts no
     * countdown.
     */
    var timePagerAdapter: TimePagerAdapter? = null

    /**
     * Last times delivered by timesDataProvider; shareTimes and invalidateCurrentTime do nothing
     * while it is null.
     */
    var prayerTimes: PrayerTimes? = null

    /**
     * At most one timer is kept, because invalidateCurrentTime cancels the previous one before it
     * may create another.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created with the activity and used only for the sub-second recheck; onPause clears all its
     * pending callbacks.
     */
    private val handler = Handler()

    /**
     * Compared with the stored region's id in onResume to choose between a full reload and a
     * refresh.
     */
    private var currentRegionId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)

        // The up indicator is replaced by the menu icon, so the home button opens the drawer in
        // onOptionsItemSelected rather than navigating up.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_menu)
        }

        (findViewById(R.id.buttonMosques) as Button).setOnClickListener {
            // Opened without a "type" extra, unlike the suggest button and changeRegion, which
            // pass "add_new_mosque" and "select_region".
            val intent = Intent(this, RegionsActivity::class.java)
            startActivity(intent)
        }

        (findViewById(R.id.buttonNearestMosques) as Button).setOnClickListener {
            val intent = Intent(this, NearestMosquesActivity::class.java)
            startActivity(intent)
        }

        (findViewById(R.id.buttonSuggestNewMosque) as Button).setOnClickListener {
            val intent = Intent(this, RegionsActivity::class.java)
            intent.putExtra("type", "add_new_mosque")
            startActivity(intent)
        }

        (findViewById(R.id.navigationView) as NavigationView).setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.actionSettings -> {
                    openSettings()
                }
                R.id.actionShare -> {
                    shareApp()
                }
            }
            (findViewById(R.id.drawerLayout) as DrawerLayout).closeDrawers()
            // Returning true marks the item as handled and shows it as selected; the drawer closes
            // for any item, including ones not matched above.
            true
        }

        Utils.setGlossyHexBackground(findViewById(R.id.buttonMosques))
        Utils.setGlossyHexBackground(findViewById(R.id.buttonNearestMosques))
        Utils.setGlossyHexBackground(findViewById(R.id.buttonSuggestNewMosque))

        // Notifications are refreshed each time this activity is created, while they are on.
        if (settings.isPrayingTimeNotificationEnabled) prayerNotifier.updateNotifications()
    }

    private fun shareApp() {
        // trimMargin drops the blank first line and strips each line up to the '|', leaving the
        // app name with the store link on the next line.
        val text = """
            |${getString(R.string.app_name)}
            |https://play.google.com/store/apps/details?id=uz.masjid.masjidlar"""
                .trimMargin()
        val shareIntentBuilder = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(text)
        startActivity(Intent.createChooser(shareIntentBuilder.intent, getString(R.string.share)))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // An item with id actionSearch from this menu opens SearchActivity in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is nullable, so a null item matches no branch and goes to the superclass through
        // else.
        return when (item?.itemId) {
            android.R.id.home -> {
                (findViewById(R.id.drawerLayout) as DrawerLayout).openDrawer(GravityCompat.START)
                true
            }
            R.id.actionSearch -> {
                val intent = Intent(this, SearchActivity::class.java)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun loadTimes() {
        val dateView = findViewById(R.id.dateView) as TextView
        // The date is set before the request, so it updates even if loading fails.
        dateView.text = DateUtils.formatWithWeekAndDate()

        timesDataProvider.getPrayerTimes()
                .subscribe({ times ->
                    prayerTimes = times

                    // Both arrays are index-aligned as fajr, sunrise, dhuhr, asr, maghrib, ishaa;
                    // header child i shows time i, and invalidateCurrentTime selects children by
                    // the index from Utils.getCurrentTimeIndex.
                    val timeValues =
                            arrayOf(times.fajr,
                                    times.sunrise,
                                    times.dhuhr,
                                    times.asr,
                                    times.maghrib,
                                    times.ishaa)
                    val timeTitles =
                            arrayOf(R.string.fajr,
                                    R.string.sunrise,
                                    R.string.dhuhr,
                                    R.string.asr,
                                    R.string.maghrib,
                                    R.string.ishaa)

                    (findViewById(R.id.headerTimesContainer) as LinearLayout).removeAllViews()

                    // 0..5 is inclusive, so exactly six items are added; the container is emptied
                    // just before, so a reload does not append a second row.
                    for (i in 0..5) {
                        val titleId = timeTitles[i]
                        val timeValue = timeValues[i]
                        // attachToRoot is false, so the view gets the container's layout params
                        // but is added explicitly below.
                        val view = layoutInflater.inflate(R.layout.header_time_item,
                                (findViewById(R.id.headerTimesContainer) as LinearLayout), false)
                        (view.findViewById(R.id.timeTitle) as TextView).setText(titleId)
                        val valueView = (view.findViewById(R.id.timeValue) as TextView)
                        valueView.text = timeValue

                        (findViewById(R.id.headerTimesContainer) as LinearLayout).addView(view)
                    }

                    val region = settings.region

                    // A new adapter replaces the old one on each load, so the three click handlers
                    // are attached again every time.
                    timePagerAdapter = TimePagerAdapter(this, times, region)
                    timePagerAdapter?.onItemClick = View.OnClickListener { openTaqwim() }
                    timePagerAdapter?.onRegionClick = View.OnClickListener { changeRegion() }
                    timePagerAdapter?.onShareClick = View.OnClickListener { shareTimes() }

                    (findViewById(R.id.timePager) as ViewPager).adapter = timePagerAdapter

                    // Called only after the adapter is set, so the countdown can start in the same
                    // pass.
                    invalidateCurrentTime()

                }, { error ->
                    // errors are ignored
                })
    }

    fun openTaqwim() {
        val intent = Intent(this, TaqwimActivity::class.java)
        startActivity(intent)
    }

    private fun openSettings() {
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
    }

    fun changeRegion() {
        val intent = Intent(this, RegionsActivity::class.java)
        intent.putExtra("type", "select_region")
        startActivity(intent)
    }

    fun shareTimes() {
        // Does nothing until times have loaded.
        prayerTimes?.let { prayerTimes ->

            val date = DateUtils.formatWithWeekAndDate()
            // Each line is a fixed Cyrillic label next to its time; a missing region leaves an
            // empty line rather than the text "null".
            val contentText = """
                |Намоз вақтлари
                |${settings.region?.name ?: ""}
                |$date
                |${prayerTimes?.fajr} Бомдод
                |${prayerTimes?.sunrise} Қуёш
                |${prayerTimes?.dhuhr} Пешин
                |${prayerTimes?.asr} Аср
                |${prayerTimes?.maghrib} Шом
                |${prayerTimes?.ishaa} Хуфтон
                |
                |https://play.google.com/store/apps/details?id=uz.masjid.masjidlar
                |"""
                    .trimMargin()

            val shareIntentBuilder = ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setText(contentText)
            startActivity(Intent.createChooser(shareIntentBuilder.intent, "Намоз вақтлари"))
        }
    }

    fun invalidateCurrentTime() {
        prayerTimes?.let { prayerTimes ->
            countDownTimer?.cancel()

            // Values outside 0 until childCount select no header item and leave nextTimeIndex at
            // 0.
            var currentTimeIndex = Utils.getCurrentTimeIndex(prayerTimes)
            var nextTimeIndex = 0

            for (i in 0 until (findViewById(R.id.headerTimesContainer) as LinearLayout).childCount) {
                (findViewById(R.id.headerTimesContainer) as LinearLayout).getChildAt(i).isSelected = i == currentTimeIndex
            }

            if (currentTimeIndex >= 0 && currentTimeIndex < (findViewById(R.id.headerTimesContainer) as LinearLayout).childCount) {
                (findViewById(R.id.headerTimesContainer) as LinearLayout).getChildAt(currentTimeIndex).isSelected = true
                nextTimeIndex = currentTimeIndex + 1
                // Wraps after ishaa: index 5 gives 6, which becomes 0, so the pager shows fajr.
                if (nextTimeIndex == 6) nextTimeIndex = 0
                (findViewById(R.id.timePager) as ViewPager).setCurrentItem(nextTimeIndex, false)
            }

            // pagerIndex is captured by the timer, so every tick updates the page that was next
            // when the timer was made.
            timePagerAdapter?.let { timePagerAdapter ->
                var pagerIndex = nextTimeIndex

                val interval = Utils.getIntervalUntilTime(prayerTimes, pagerIndex)

                // With a full second or more left, a timer ticking every 1000 ms drives the
                // countdown; on finish the page is set to 0 and this method runs again to move on
                // to the following prayer.
                if (interval >= 1000L) {
                    countDownTimer = object : CountDownTimer(interval, 1000) {
                        override fun onFinish() {
                            timePagerAdapter.setCountDownTimeValue(pagerIndex, 0L)
                            invalidateCurrentTime()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            timePagerAdapter.setCountDownTimeValue(pagerIndex, millisUntilFinished)
                        }
                    }
                    countDownTimer?.start()
                } else {
                    // the next time is less than a second away: check again shortly
                    var period = interval + 1000L
                    // Worked cases: interval 400 gives 1400 ms; -500 gives 500 ms; -1500 gives
                    // -500, then 1500 ms after adding 2000; -3500 ends at -500.
                    if (period < 0) period += 2000L

                    // A zero or negative period posts nothing, so no further refresh is scheduled
                    // until the next onResume.
                    if (period > 0)
                        handler.postDelayed(Runnable { invalidateCurrentTime() }, period)
                }
            }
        }
    }

    override fun dependencyInject() {
        // Fills the @Inject fields; since they are lateinit, reading them before this runs throws
        // UninitializedPropertyAccessException.
        app.appComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        val prevRegionId = currentRegionId
        val region = settings.region
        // When both ids are null they count as equal, so only invalidateCurrentTime runs.
        if (prevRegionId != region?.id) {
            loadTimes()
        } else
            invalidateCurrentTime()
    }

    override fun onPause() {
        super.onPause()
        // Stops ticking and the short recheck while paused. onResume arms a new timer through
        // loadTimes or invalidateCurrentTime.
        countDownTimer?.cancel()
        countDownTimer = null
        // A null token removes every pending callback and message on this handler, not only the
        // recheck runnables.
        handler.removeCallbacksAndMessages(null)
    }

}
