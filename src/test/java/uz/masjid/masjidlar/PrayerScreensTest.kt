/*
 * Robolectric tests cover the main prayer-times screen, sharing, region picking, the taqwim day
 * view, settings, and the alarms and notification set by the prayer notifier. Expected times are
 * not fixed strings: shownTimes recomputes them with PrayTimeCalculator for the day and the
 * region's difference, so the checks follow whatever the calculator gives on the day the test
 * runs. Each test starts with the local clock near noon. tearDown restores the Asia/Tashkent
 * default zone and stops the server, which only the region-pick test starts. Alarms are read from
 * the shadow AlarmManager and keyed by PendingIntent request code. Waiting for the code of ishaa
 * 30 days ahead is how a test learns that scheduling has finished.
 */
package uz.masjid.masjidlar

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v4.view.ViewPager
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import uz.masjid.masjidlar.activity.MainActivity
import uz.masjid.masjidlar.activity.NearestMosquesActivity
import uz.masjid.masjidlar.activity.RegionsActivity
import uz.masjid.masjidlar.activity.SettingsActivity
import uz.masjid.masjidlar.activity.TaqwimActivity
import uz.masjid.masjidlar.activity.search.SearchActivity
import uz.masjid.masjidlar.data.PrayTimeCalculator
import uz.masjid.masjidlar.model.Region
import uz.masjid.masjidlar.util.DateUtils

@RunWith(RobolectricTestRunner::class)
class PrayerScreensTest {

    /**
     * Index 0 is fajr and index 5 is ishaa. The header, the pager pages, the taqwim rows and
     * shownTimes all use this order.
     */
    private val titles = listOf("Бомдод", "Қуёш", "Пешин", "Аср", "Шом", "Хуфтон")
    /**
     * The 9 is the difference that shownTimes(day, 9) uses for this region, and it matches the
     * 9-minute shift the notifier test expects from Tashkent's alarms.
     */
    private val samarqand = Region(8, "Самарқанд вилояти", 9, 39.627, 66.975)
    /**
     * Matches a countdown such as "(-01:23:45)", with exactly two digits per field.
     */
    private val countdown = Regex("""\(-\d\d:\d\d:\d\d\)""")
    /**
     * Nullable because only one test starts a server; the others use no network.
     */
    private var server: ApiServer? = null

    /** About noon on the local clock, so that no test runs across midnight. */
    @Before
    fun setUp() = useLocalHour(12)

    @After
    fun tearDown() {
        server?.stop()
        // Restores the default zone, so a zone set during one test cannot shift the times computed
        // in the next.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tashkent"))
    }

    @Test
    fun mainScreenShowsTodaysTimesWithTheCurrentOneAndOpensItsScreens() {
        // Пешин (12:06..12:37 all year) has passed and Аср (15:12 or later) is next
        val region = tashkentClockAt(13)
        // At 13:00 Tashkent time, Пешин is the current prayer (header index 2) and Аср is the next
        // one (pager item 3).
        val activity = openMain(region)
        assertEquals(DateUtils.formatWithWeekAndDate(), activity.findViewById<TextView>(R.id.dateView).text)
        val header = activity.findViewById<ViewGroup>(R.id.headerTimesContainer)
        val times = shownTimes(Date(), region.timeDifference!!)
        for (i in 0..5) {
            assertEquals(titles[i], header.getChildAt(i).findViewById<TextView>(R.id.timeTitle).text)
            assertEquals(times[i], header.getChildAt(i).findViewById<TextView>(R.id.timeValue).text)
            assertEquals(i == 2, header.getChildAt(i).isSelected)
        }
        val pager = activity.findViewById<ViewPager>(R.id.timePager)
        assertEquals(6, pager.adapter!!.count)
        assertEquals(3, pager.currentItem)
        // A ViewPager keeps only the current page and its neighbours as children, so only pages 2
        // to 4 can be looked up. Only the next prayer's page, Аср, has a timer.
        for (i in 2..4) {
            val page = page(activity, titles[i])
            assertEquals(times[i], page.findViewById<TextView>(R.id.centerTime).text)
            assertEquals(region.name, page.findViewById<TextView>(R.id.city).text)
            if (i != 3) assertEquals("", page.findViewById<TextView>(R.id.timer).text.toString())
        }
        val timer = page(activity, "Аср").findViewById<TextView>(R.id.timer)
        // The countdown text is set after the page is shown, so the test waits for it instead of
        // reading it at once.
        waitUntil { timer.text.matches(countdown) }

        // Performs the click and returns the intent it started, so each check sees only its own
        // intent.
        fun opened(click: () -> Unit): Intent { click(); return activity.nextStarted()!! }
        val mosques = opened { activity.findViewById<View>(R.id.buttonMosques).performClick() }
        assertEquals(RegionsActivity::class.java.name, mosques.component!!.className)
        // The mosques button opens RegionsActivity without "type", whereas suggesting a mosque
        // sets "add_new_mosque". Only the extra tells the two modes apart.
        assertEquals(null, mosques.getStringExtra("type"))
        assertEquals(NearestMosquesActivity::class.java.name,
                opened { activity.findViewById<View>(R.id.buttonNearestMosques).performClick() }.component!!.className)
        val suggest = opened { activity.findViewById<View>(R.id.buttonSuggestNewMosque).performClick() }
        assertEquals(RegionsActivity::class.java.name, suggest.component!!.className)
        assertEquals("add_new_mosque", suggest.getStringExtra("type"))
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(SearchActivity::class.java.name,
                opened { toolbar.menu.performIdentifierAction(R.id.actionSearch, 0) }.component!!.className)
        val drawer = activity.findViewById<NavigationView>(R.id.navigationView).menu
        assertEquals(SettingsActivity::class.java.name,
                opened { drawer.performIdentifierAction(R.id.actionSettings, 0) }.component!!.className)
        assertEquals(TaqwimActivity::class.java.name,
                opened { page(activity, "Аср").findViewById<View>(R.id.centerTime).performClick() }.component!!.className)
        assertEquals(TaqwimActivity::class.java.name,
                opened { tapWord(page(activity, titles[activity.findViewById<ViewPager>(R.id.timePager).currentItem]), "Тақвим") }.component!!.className)
        // job 5: the city on a page changes the region
        val change = opened { page(activity, "Аср").findViewById<View>(R.id.city).performClick() }
        assertEquals(RegionsActivity::class.java.name, change.component!!.className)
        assertEquals("select_region", change.getStringExtra("type"))
    }

    @Test
    fun sharesTheDaysTimesFromThePagerAndTheAppFromTheDrawer() {
        val activity = openMain(samarqand)
        val header = activity.findViewById<ViewGroup>(R.id.headerTimesContainer)
        val pager = activity.findViewById<ViewPager>(R.id.timePager)
        tapWord(page(activity, titles[pager.currentItem]), "Улашиш")
        val times = activity.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, times.action)
        val text = times.sharedText()!!
        // The shared text starts with a heading, the region name and today's date, each on its own
        // line. Every prayer then appears as "HH:mm Title" followed by a newline, using the same
        // value the header shows.
        assertTrue(text, text.startsWith("Намоз вақтлари\nСамарқанд вилояти\n${DateUtils.formatWithWeekAndDate()}\n"))
        for (i in 0..5) {
            assertTrue(text, text.contains("${header.getChildAt(i).findViewById<TextView>(R.id.timeValue).text} ${titles[i]}\n"))
        }
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.actionShare, 0)
        val app = activity.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, app.action)
        assertTrue(app.sharedText()!!.startsWith("Масжидлар\nhttps://play.google.com/"))
    }

    @Test
    fun pickingARegionSavesItAndReschedulesOnlyWhileNotificationsAreOn() {
        server = startServer()
        saveRegion()
        settings().isPrayingTimeNotificationEnabled = false
        val off = openRegionPick()
        assertTrue(off.findViewById<View>(R.id.mainRegion).isSelected)
        // Cell 6 of the honeycomb is expected to be Самарқанд. In select_region mode, a pick saves
        // the region and finishes the screen.
        off.findViewById<ViewGroup>(R.id.regionHoneycomb).getChildAt(6).performClick()
        assertEquals(samarqand, settings().region)
        assertTrue(off.isFinishing)
        // Gives any scheduling a chance to run. With notifications off there must be no alarms,
        // and the scheduled date must be "".
        idleAWhile()
        assertTrue(alarms().isEmpty())
        assertEquals("", settings().notificationScheduledDate)

        settings().isPrayingTimeNotificationEnabled = true
        // already scheduled today: the new region's times must still be scheduled afresh
        settings().notificationScheduledDate = todayKey()
        val on = openRegionPick()
        on.findViewById<View>(R.id.mainRegion).performClick()
        assertEquals(tashkent, settings().region)
        assertTrue(on.isFinishing)
        // The ishaa alarm 30 days ahead comes last, so its presence means scheduling has finished
        // and the date can be checked.
        waitUntil { alarmsByCode().containsKey(lastDayCode()) }
        assertEquals(todayKey(), settings().notificationScheduledDate)
    }

    @Test
    fun taqwimShowsTheTimesOfTheChosenDay() {
        saveRegion(samarqand)
        val activity = launch<TaqwimActivity>()
        assertEquals("Самарқанд вилояти", activity.findViewById<TextView>(R.id.regionView).text)
        val rows = activity.findViewById<ViewGroup>(R.id.timesContainer)
        // Recomputes the expected times for today plus dayOffset and waits until all six rows
        // match, since the rows are filled after the date changes.
        fun shows(dayOffset: Int) {
            val day = DateUtils.getDateWithDayOffset(DateUtils.startOfDay(), dayOffset)
            val times = shownTimes(day, 9)
            waitUntil { rows.childCount == 6 && (0..5).all { rows.getChildAt(it).findViewById<TextView>(R.id.extraInfo).text?.toString() == times[it] } }
            assertEquals(DateUtils.formatWithWeekAndDate(day), activity.findViewById<TextView>(R.id.dateView).text)
            assertEquals(titles, (0..5).map { rows.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })
        }
        shows(0)
        // The sequence goes to yesterday, back to today, to tomorrow, and then straight back to
        // today through Бугун.
        tapWord(activity.window.decorView, "Олдинги кун")
        shows(-1)
        tapWord(activity.window.decorView, "Кейинги кун")
        shows(0)
        tapWord(activity.window.decorView, "Кейинги кун")
        shows(1)
        tapWord(activity.window.decorView, "Бугун")
        shows(0)
        shadowOf(activity).clickMenuItem(R.id.actionSettings)
        assertEquals(SettingsActivity::class.java.name, activity.nextStarted()!!.component!!.className)
    }

    @Test
    fun settingsShowTheRegionAndTheSwitchSchedulesOrCancelsAllAlarms() {
        saveRegion(samarqand)
        settings().isPrayingTimeNotificationEnabled = false
        // Today's date is already stored, so the wait after switching on proves that the switch
        // schedules alarms regardless of that date.
        settings().notificationScheduledDate = todayKey()
        val activity = launch<SettingsActivity>()
        assertEquals("Самарқанд вилояти", activity.findViewById<TextView>(R.id.region).text)
        activity.findViewById<View>(R.id.itemRegion).performClick()
        val regions = activity.nextStarted()!!
        assertEquals(RegionsActivity::class.java.name, regions.component!!.className)
        assertEquals("select_region", regions.getStringExtra("type"))

        val switch = activity.findViewById<SwitchCompat>(R.id.prayingTimesNotificationSwitch)
        assertFalse(switch.isChecked)
        switch.performClick()
        waitUntil { alarmsByCode().containsKey(lastDayCode()) }
        assertTrue(settings().isPrayingTimeNotificationEnabled)
        // Switching off cancels every alarm and clears the setting before the click returns; no
        // wait is needed.
        switch.performClick()
        assertTrue(alarms().isEmpty())
        assertFalse(settings().isPrayingTimeNotificationEnabled)
    }

    @Test
    fun notifierSetsExactAlarmsForTheNext31DaysAtTheRegionsTimeOnlyWhileNotificationsAreOn() {
        saveRegion()
        settings().isPrayingTimeNotificationEnabled = false
        openMain(tashkent)
        idleAWhile()
        assertTrue(alarms().isEmpty())

        settings().isPrayingTimeNotificationEnabled = true
        // Taken before the screen opens, so every trigger time can be compared with it.
        val start = System.currentTimeMillis()
        val activity = openMain(tashkent)
        waitUntil { alarmsByCode().containsKey(lastDayCode()) }
        val atTashkent = alarmsByCode()
        // five a day, none for times already past (some of today's, perhaps of tomorrow's)
        assertTrue("${atTashkent.size}", atTashkent.size <= 155)
        // Today and tomorrow are skipped because some of their times may already be past. From day
        // 2 to day 30, all five alarms a day must exist: five a day over 31 days gives at most
        // 155.
        for (day in 2..30) for (i in 1..5) assertTrue(atTashkent.containsKey(code(day, i)))
        for (alarm in alarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
            assertTrue(alarm.isAllowWhileIdle)
            // Triggers fall on whole minutes. Since that can put a trigger at the start of the
            // minute under way, the lower bound allows one minute before start.
            assertEquals(0, alarm.triggerAtTime % 60000)
            assertTrue(alarm.triggerAtTime > start - 60000)
        }

        saveRegion(samarqand)
        // Clearing the stored date makes updateNotifications schedule again, even though it
        // already ran today for Tashkent.
        settings().notificationScheduledDate = ""
        activity.prayerNotifier.updateNotifications()
        waitUntil { alarmsByCode()[lastDayCode()] != atTashkent[lastDayCode()] }
        val atSamarqand = alarmsByCode()
        assertTrue(atSamarqand.keys.containsAll(atTashkent.keys))
        // Samarqand's times are 9 minutes later, so every Tashkent alarm reappears shifted by 9 ×
        // 60000 ms. An alarm that was just past in Tashkent may still lie ahead, so Samarqand may
        // hold extra codes.
        for ((code, time) in atTashkent) assertEquals(time + 9 * 60000, atSamarqand[code])
    }

    @Test
    fun firedAlarmPostsItsNotification() {
        saveRegion()
        openMain(tashkent)
        waitUntil { alarmsByCode().containsKey(lastDayCode()) }
        // Fires the last day's ishaa alarm by sending its PendingIntent directly.
        val alarm = alarms().first { shadowOf(it.operation).requestCode == lastDayCode() }
        alarm.operation!!.send()
        waitUntil { notifications().isNotEmpty() }
        val notification = notifications().single()
        // The title joins "Хуфтон вақти " to the alarm's trigger time formatted as HH:mm.
        assertEquals("Хуфтон вақти " + DateUtils.format(Date(alarm.triggerAtTime), "HH:mm"),
                notification.extras.getString(Notification.EXTRA_TITLE))
    }

    /**
     * A region whose times show Tashkent's clock while the local clock reads about [hour]:00: the
     * calculator works in the default zone, the region's difference shifts its times back.
     */
    private fun tashkentClockAt(hour: Int): Region {
        useLocalHour(hour)
        // 300 is Tashkent's UTC+5 in minutes. For a default zone at UTC+3, the difference is 300 -
        // 180 = 120, so the region's times move two hours to read as Tashkent's clock.
        return tashkent.copy(timeDifference = 300 - TimeZone.getDefault().rawOffset / 60000)
    }

    private fun openMain(region: Region): MainActivity {
        saveRegion(region)
        val activity = launch<MainActivity>()
        // The header is filled after launch. Six children mean the times have been computed and
        // drawn.
        waitUntil { activity.findViewById<ViewGroup>(R.id.headerTimesContainer).childCount == 6 }
        return activity
    }

    private fun openRegionPick(): RegionsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegionsActivity::class.java).putExtra("type", "select_region")
        val activity = launch<RegionsActivity>(intent)
        waitUntil { activity.findViewById<View>(R.id.content).visibility == View.VISIBLE }
        return activity
    }

    private fun page(activity: MainActivity, title: String): View {
        val pager = activity.findViewById<ViewPager>(R.id.timePager)
        // Searches only the pages the pager has created. `first` throws if none of them carries
        // that title.
        return (0 until pager.childCount).map { pager.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.centerTitle).text.toString() == title }
    }

    /** The six "HH:mm" times the app should show for the day and the region's difference. */
    private fun shownTimes(day: Date, difference: Int) = PrayTimeCalculator().date(day).calculatePrayTimes()
            .let { listOf(it.fajr, it.sunrise, it.dhuhr, it.asr, it.maghrib, it.ishaa) }
            .map { DateUtils.getTimeWithOffset(DateUtils.hourMin(it), difference) }

    /** Idles the main looper a little, for work that must not happen. */
    private fun idleAWhile() {
        var n = 0
        // Ends the wait on the eleventh evaluation, so the looper idles for a while without
        // waiting on any condition.
        waitUntil { ++n > 10 }
    }

    /**
     * The date-key parts are joined into one string, in the form notificationScheduledDate is
     * compared with.
     */
    private fun todayKey() = DateUtils.getDateKey(Date()).joinToString("")

    /** The request code of the alarm for a day from today and a prayer (1 fajr .. 5 ishaa). */
    private fun code(day: Int, prayer: Int) = (DateUtils.getDateKeyText(DateUtils.getDateWithDayOffset(Date(), day)) + "-$prayer").hashCode()

    /** The last alarm set: ishaa on the 31st day. */
    private fun lastDayCode() = code(30, 5)

    private fun alarms() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms

    /**
     * An alarm with a duplicate request code replaces an earlier one in this map, so each code
     * maps to a single trigger time.
     */
    private fun alarmsByCode() = alarms().associate { shadowOf(it.operation).requestCode to it.triggerAtTime }

    private fun notifications() =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
}
