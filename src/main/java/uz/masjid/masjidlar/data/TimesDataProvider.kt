/*
 * Produces prayer times shifted by the selected region's time difference: one day's times from
 * local storage, or a computed batch of days for scheduling notifications. The batch is built at
 * most once per date key, because the key is written to settings and later calls with the same key
 * complete empty.
 */
package uz.masjid.masjidlar.data

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import uz.masjid.masjidlar.model.PrayerTimes
import uz.masjid.masjidlar.model.PrayerTimes2
import uz.masjid.masjidlar.util.DateUtils
import uz.masjid.masjidlar.util.Settings

class TimesDataProvider @Inject constructor(
    private val localDataProvider: LocalDataProvider,
    private val settings: Settings
) {

    fun getPrayerTimes(date: Date = Date()): Observable<PrayerTimes> {
        // With no region selected the offset is 0, so times are used unshifted.
        val difference = settings.region?.timeDifference ?: 0
        return localDataProvider.getPrayerTime(difference, date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getTimesForNotify(): Observable<PrayerTimes2> {
        val timeOffset = settings.region?.timeDifference ?: 0
        val startDate = Date()
        val currentDate =
            DateUtils.getDateKey(startDate).let { date: Array<String> -> date[0] + date[1] }
        return if (settings.notificationScheduledDate == currentDate) {
            Observable.empty<PrayerTimes2>()
        } else {
            var isDateSaved = false
            // 0..30 is inclusive, so days 0 through 30 after startDate are computed. The flag
            // makes the settings write happen once, on the first day emitted, and only when the
            // stream is subscribed.
            Observable.fromIterable(0..30)
                .map { i -> DateUtils.getDateWithDayOffset(startDate, i) }
                .flatMap<PrayerTimes2> { day: Date ->
                    if (!isDateSaved) {
                        settings.notificationScheduledDate = currentDate
                        isDateSaved = true
                    }
                    Observable.just(
                        PrayTimeCalculator().date(day)
                            .calculatePrayTimes()
                            .withOffset(timeOffset)
                    )
                }
        }
    }

}
