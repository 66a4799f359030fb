/*
 * Checks the prayer-time rules under Robolectric: the calculator's order of times, its Asr and
 * Isha variants, altitude and adjustments, the cache and local providers, the clock-based current
 * index and countdown, route distance, date keys and the 31-day notify list. Each test starts in
 * the Asia/Tashkent zone, so Date, Calendar and the day keys give the same results on any machine.
 * Helpers fix one day at local midnight and one location, and measure gaps in whole minutes.
 */
package uz.masjid.masjidlar

import com.google.gson.Gson
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uz.masjid.masjidlar.data.Adjustment
import uz.masjid.masjidlar.data.AsrJuristicMethod
import uz.masjid.masjidlar.data.CacheDataProvider
import uz.masjid.masjidlar.data.CalculationMethod
import uz.masjid.masjidlar.data.LocalDataProvider
import uz.masjid.masjidlar.data.Location
import uz.masjid.masjidlar.data.PrayTimeCalculator
import uz.masjid.masjidlar.data.TimesDataProvider
import uz.masjid.masjidlar.model.PrayerTimes
import uz.masjid.masjidlar.model.PrayerTimes2
import uz.masjid.masjidlar.model.maps.Distance
import uz.masjid.masjidlar.model.maps.Leg
import uz.masjid.masjidlar.model.maps.Route
import uz.masjid.masjidlar.util.DateUtils
import uz.masjid.masjidlar.util.Utils

@RunWith(RobolectricTestRunner::class)
class CalculationRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun useTashkent() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tashkent"))

    @After
    fun restoreZone() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tashkent"))

    /**
     * clear() zeroes every field, so the result is local midnight; m is 1-based while Calendar
     * months are 0-based, hence m - 1.
     */
    private fun day(y: Int, m: Int, d: Int): Date = Calendar.getInstance().apply { clear(); set(y, m - 1, d) }.time

    private val march20 get() = day(2026, 3, 20)

    private fun calc(altitude: Double = 0.0) = PrayTimeCalculator().date(march20)
            .location(Location(41.311151, 69.279687, altitude, 5.0))

    /**
     * The seven times in the order they must follow, ending with the next day's fajr.
     */
    private fun PrayerTimes2.all() = listOf(fajr, sunrise, dhuhr, asr, maghrib, ishaa, nextFajr)

    private fun minutes(from: Date, to: Date) = (to.time - from.time) / 60000

    /**
     * blockingFirst throws when the observable errors or completes empty, so either case counts as
     * a failure.
     */
    private fun fails(o: Observable<*>) = runCatching { o.blockingFirst() }.isFailure

    private fun times(vararg t: String) = PrayerTimes("03-20", t[0], t[1], t[2], t[3], t[4], t[5])

    @Test
    fun calculatedDayAscendsHanafiAsrIsLaterAndAdjustmentsShiftAllButSunrise() {
        // On two consecutive days, every time strictly precedes the next, the first six carry that
        // day's key, nextFajr carries the following day's key, and the id is the day's key.
        for (d in 20..21) {
            val t = PrayTimeCalculator().date(day(2026, 3, d)).calculatePrayTimes()
            t.all().zipWithNext().forEach { (a, b) -> assertTrue("$a < $b", a.before(b)) }
            assertEquals(List(6) { "03-$d" } + "03-${d + 1}", t.all().map { DateUtils.getDateKeyText(it) })
            assertEquals("03-$d", t.id)
        }
        val base = calc().calculatePrayTimes()
        val standard = calc().asrJuristicMethod(AsrJuristicMethod.STANDARD).calculatePrayTimes()
        // The default Asr must come more than 30 minutes after the STANDARD one.
        assertTrue(minutes(standard.asr, base.asr) > 30)

        val adjusted = calc().adjustment(Adjustment(1, 2, 3, 4, -5)).calculatePrayTimes()
        // The five adjustment values move fajr, dhuhr, asr, maghrib and ishaa by 1, 2, 3, 4 and -5
        // minutes, while sunrise and nextFajr stay put.
        assertEquals(listOf(1L, 0L, 2L, 3L, 4L, -5L, 0L), base.all().zip(adjusted.all()).map { (a, b) -> minutes(a, b) })
    }

    @Test
    fun ishaInMinutesIsNinetyAfterMaghribAndHundredTwentyInRamadanWhileAngleMethodsDiffer() {
        val uaq = calc().calculationMethod(CalculationMethod.UMM_AL_QURA)
        val plain = uaq.calculatePrayTimes()
        // With UMM_AL_QURA, isha is a fixed number of minutes after maghrib: 90 normally and 120
        // once isRamadan is set.
        assertEquals(90L, minutes(plain.maghrib, plain.ishaa))
        val ramadan = uaq.isRamadan(true).calculatePrayTimes()
        assertEquals(120L, minutes(ramadan.maghrib, ramadan.ishaa))

        val mwl = calc().calculationMethod(CalculationMethod.MUSLIM_WORLD_LEAGUE).calculatePrayTimes()
        // MUSLIM_WORLD_LEAGUE gives a gap other than 90, and isRamadan leaves its isha unchanged.
        assertNotEquals(90L, minutes(mwl.maghrib, mwl.ishaa))
        assertEquals(mwl.ishaa, calc().calculationMethod(CalculationMethod.MUSLIM_WORLD_LEAGUE).isRamadan(true).calculatePrayTimes().ishaa)
    }

    @Test
    fun higherAltitudeGivesEarlierSunriseAndLaterMaghrib() {
        val low = calc().calculatePrayTimes()
        val high = calc(1000.0).calculatePrayTimes()
        // Height lowers the visible horizon, so sunrise comes earlier and maghrib later; dhuhr
        // does not depend on the horizon.
        assertTrue(high.sunrise.before(low.sunrise))
        assertTrue(high.maghrib.after(low.maghrib))
        assertEquals(low.dhuhr, high.dhuhr)
    }

    @Test
    fun cacheReturnsTheSavedDayOnlyForItsRegionAndDay() {
        val cache = CacheDataProvider(app, Gson())
        assertTrue(fails(cache.getPrayerTime(1, "03", "20")))

        val saved = times("05:01", "06:20", "12:30", "16:50", "18:40", "19:55")
        cache.savePrayerTime(1, "03", "20", saved)
        // An empty cache fails; a saved day comes back equal only for the same region id, month
        // and day, and any other region or day still fails.
        assertEquals(saved, cache.getPrayerTime(1, "03", "20").blockingFirst())
        assertTrue(fails(cache.getPrayerTime(2, "03", "20")))
        assertTrue(fails(cache.getPrayerTime(1, "03", "21")))
    }

    @Test
    fun localProviderShiftsCalculatedTimesByTheRegionsMinutesAndReadsAssetRegions() {
        val local = LocalDataProvider(app, Gson())
        val base = local.getPrayerTime(0, march20).blockingFirst()
        val shifted = local.getPrayerTime(9, march20).blockingFirst()
        assertEquals(base.id, shifted.id)
        fun secs(p: PrayerTimes) = listOf(p.fajr, p.sunrise, p.dhuhr, p.asr, p.maghrib, p.ishaa).map { DateUtils.getInSeconds(it) }
        // Region 9 is 540 s, nine minutes, after region 0 at every time; adding 86400 before the
        // modulo keeps a shift across midnight positive, so 23:55 to 00:04 gives (240 - 86100 +
        // 86400) % 86400 = 540.
        assertEquals(List(6) { 540L }, secs(base).zip(secs(shifted)).map { (a, b) -> (b - a + 86400) % 86400 })

        val regions = local.regions.blockingFirst()
        assertEquals(14, regions.size)
        assertEquals("Тошкент шаҳри", regions[0].name)
    }

    @Test
    fun currentIndexAndIntervalFollowTheLocalClock() {
        val t = times("05:00", "06:30", "13:00", "16:00", "18:30", "20:00")
        useLocalHour(3)
        // Under useLocalHour(3), before fajr, the index is 5, isha; under useLocalHour(12),
        // between 06:30 and 13:00, it is 1.
        assertEquals(5, Utils.getCurrentTimeIndex(t))
        useLocalHour(12)
        assertEquals(1, Utils.getCurrentTimeIndex(t))
        // 13:00 is 50 to 60 minutes ahead; 06:30 and 05:00 have passed, so they give negative
        // intervals, and index 9 lands within a minute of fajr's.
        assertTrue(Utils.getIntervalUntilTime(t, 2) in 3_000_000L..3_600_000L)
        assertTrue(Utils.getIntervalUntilTime(t, 1) < 0)
        val fajr = Utils.getIntervalUntilTime(t, 0)
        assertTrue(Math.abs(Utils.getIntervalUntilTime(t, 9) - fajr) < 60_000)
        assertTrue(fajr < 0)
    }

    @Test
    fun routeDistanceSumsLegsAndCountsMissingAsZero() {
        // A null leg or a null distance adds 0, so 100 + 250 = 350; a null leg list gives 0.
        assertEquals(350, Utils.getDistance(Route(null, listOf(Leg(Distance(100)), Leg(null), Leg(Distance(null)), Leg(Distance(250))))))
        assertEquals(0, Utils.getDistance(Route(null, null)))
    }

    @Test
    fun dateKeysDayOffsetsMidnightWrapAndCountdown() {
        val morning = Calendar.getInstance().apply { time = march20; set(Calendar.HOUR_OF_DAY, 1) }.time
        val evening = Calendar.getInstance().apply { time = march20; set(Calendar.HOUR_OF_DAY, 23) }.time
        assertEquals(DateUtils.getDateKeyText(morning), DateUtils.getDateKeyText(evening))
        assertEquals("03-20", DateUtils.getDateKeyText(evening))
        assertEquals(listOf("03", "21"), DateUtils.getDateKey(DateUtils.getNextDate(evening)).toList())

        // Day offsets cross month ends in both directions; stepping back from the first of March
        // lands on the 28th in a non-leap year.
        assertEquals(day(2026, 2, 1), DateUtils.getDateWithDayOffset(day(2026, 1, 31), 1))
        assertEquals(day(2026, 2, 28), DateUtils.getDateWithDayOffset(day(2026, 3, 1), -1))

        assertEquals("00:10", DateUtils.getTimeWithOffset("23:50", 20))
        assertEquals("23:55", DateUtils.getTimeWithOffset("00:05", -10))
        assertEquals("01:02:03", DateUtils.hourMinSec(3_723_000))
    }

    @Test
    fun notifyTimesCome31DaysOnceADayAndCarryTheRegionsMinutesOnEveryTime() {
        useLocalHour(12)
        val settings = settings()
        val provider = TimesDataProvider(LocalDataProvider(app, Gson()), settings)
        // The first call lists 31 days, today through today plus 30, by their keys; a second call
        // on the same day emits nothing.
        val first = provider.getTimesForNotify().toList().blockingGet()
        assertEquals(31, first.size)
        assertEquals(DateUtils.getDateKeyText(Date()), first[0].id)
        assertEquals(DateUtils.getDateKeyText(DateUtils.getDateWithDayOffset(Date(), 30)), first[30].id)
        assertTrue(provider.getTimesForNotify().blockingIterable().none())

        // Clearing the scheduled-day key allows another run, and with the region's timeDifference
        // at 9, each of the seven times is exactly 9 minutes later.
        settings.notificationScheduledDate = ""
        saveRegion(tashkent.copy(timeDifference = 9))
        val shifted = provider.getTimesForNotify().toList().blockingGet()
        assertEquals(31, shifted.size)
        fun mins(p: PrayerTimes2) = p.all().map { it.time / 60000 }
        assertEquals(List(7) { 9L }, mins(first[0]).zip(mins(shifted[0])).map { (a, b) -> b - a })
    }
}
