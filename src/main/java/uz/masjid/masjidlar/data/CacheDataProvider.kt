package uz.masjid.masjidlar.data

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Observable
import javax.inject.Inject
import uz.masjid.masjidlar.model.PrayerTimes
import uz.masjid.masjidlar.model.PrayerTimesWrapper

/**
 * Provides cached data from internal storage (only one prayer time cached)
 */
class CacheDataProvider @Inject constructor(context: Context, gson: Gson) : JsonDataProvider(context, gson) {

    /**
     * One file holds a single day. Each save replaces the previous entry.
     */
    private val prayerTimesFileName = "prayer_times.json"

    /**
     * Provides one day prayer time from cache if cached data is valid (this means that the cached key
     * matches the given regionId, month and day)
     */
    fun getPrayerTime(regionId: Long, month: String, day: String): Observable<PrayerTimes> {
        return Observable.create { emitter ->

            try {
                // The key joins month and day with no separator. For example, region 5, "03", "14"
                // gives "5_0314". Callers must format month and day the same way when saving and
                // reading.
                val key = regionId.toString() + "_" + month + day
                val prayerTimesWrapper = readFromFile(prayerTimesFileName, PrayerTimesWrapper::class.java)

                if (prayerTimesWrapper!=null && prayerTimesWrapper.key == key) {
                    emitter.onNext(prayerTimesWrapper.prayerTimes)
                    emitter.onComplete()
                } else {
                    // A stale key or an empty file reaches onError just like a missing file.
                    throw Exception("")
                }

            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Saves one day prayer time in cache
     */
    fun savePrayerTime(regionId: Long, month: String, day: String, prayerTimes: PrayerTimes) {
        // Caching is best-effort. Write failures are swallowed and never reach the caller.
        try {
            val key = regionId.toString() + "_" + month + day
            writeToFile(PrayerTimesWrapper(key, prayerTimes), prayerTimesFileName)
        } catch (e: Exception) {
            // ignore
        }
    }
}
