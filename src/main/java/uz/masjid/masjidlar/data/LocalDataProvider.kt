/*
 * Supplies data held or computed on the device. The region list is parsed from a bundled JSON
 * asset through the inherited readFromAssets. Prayer times are calculated for a date and then
 * shifted by a minute offset. Both are returned as RxJava Observables with no scheduler set, so
 * the work runs on the subscribing thread.
 */
package uz.masjid.masjidlar.data

import android.content.Context

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.util.Date

import javax.inject.Inject

import uz.masjid.masjidlar.model.PrayerTimes
import uz.masjid.masjidlar.model.Region
import uz.masjid.masjidlar.model.RegionsWrapper
import uz.masjid.masjidlar.util.DateUtils
import uz.masjid.masjidlar.util.Utils

class LocalDataProvider
@Inject constructor(
    context: Context,
    gson: Gson
) : JsonDataProvider(
    context,
    gson
) {
    companion object {
        private const val REGIONS_FILE = "regions.json"
    }

    // Each access builds a new cold Observable. The asset is read again on every subscription,
    // which emits one list and then completes.
    val regions: Observable<List<Region>>
        get() = Observable.create { emitter: ObservableEmitter<List<Region>> ->
            try {
                val wrapper =
                    readFromAssets(
                        REGIONS_FILE,
                        RegionsWrapper::class.java
                    )
                // A null parse result becomes an error, so subscribers get onError rather than a
                // stream that ends without a value.
                if (wrapper == null) {
                    throw Exception("")
                }
                emitter.onNext(wrapper.regions)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    fun getPrayerTime(
        minuteOffset: Int,
        date: Date
    ): Observable<PrayerTimes> {
        // The calculation runs as soon as getPrayerTime is called, not when the result is
        // subscribed to. Only the offset shift in map is deferred.
        val times = PrayTimeCalculator().date(date)
            .calculatePrayTimes()
        val baseTimes = PrayerTimes(
            times.id, DateUtils.hourMin(times.fajr),  // Fajr
            DateUtils.hourMin(times.sunrise),  // Sunrise
            DateUtils.hourMin(times.dhuhr),  // Dhuhr
            DateUtils.hourMin(times.asr),  // Asr
            DateUtils.hourMin(times.maghrib),  // Maghrib
            DateUtils.hourMin(times.ishaa) // isha
        )

        return Observable.just(baseTimes)
            .map { prayerTimes: PrayerTimes ->
                Utils.timesWithOffset(
                    prayerTimes,
                    minuteOffset
                )
            }
    }
}
