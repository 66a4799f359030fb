/*
 * Holds one day's prayer times as Date values, plus the next day's fajr, and can shift them all
 * together by a fixed number of minutes.
 */
package uz.masjid.masjidlar.model

import java.util.Date

data class PrayerTimes2(
        val id: String,
        val fajr: Date,
        val sunrise: Date,
        val dhuhr: Date,
        val asr: Date,
        val maghrib: Date,
        val ishaa: Date,
        val nextFajr: Date) {

    /**
     * Adds minuteOffset × 60000 ms to every Date and keeps id. The Long literal keeps the product
     * from overflowing Int; for example, an offset of 5 moves 04:30 to 04:35.
     */
    fun withOffset(minuteOffset: Int) = PrayerTimes2(
            id,
            Date(fajr.time + minuteOffset * 60000L),
            Date(sunrise.time + minuteOffset * 60000L),
            Date(dhuhr.time + minuteOffset * 60000L),
            Date(asr.time + minuteOffset * 60000L),
            Date(maghrib.time + minuteOffset * 60000L),
            Date(ishaa.time + minuteOffset * 60000L),
            Date(nextFajr.time + minuteOffset * 60000L))
}
