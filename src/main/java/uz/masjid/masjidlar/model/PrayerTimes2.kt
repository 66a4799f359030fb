package uz.masjid.masjidlar.model

import java.util.Date
import uz.masjid.masjidlar.util.DateUtils

/**
 * Parsed times for one id; nextFajr lets the span after ishaa run on to the following fajr.
 */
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
     * Builds a new copy with the same id, shifting all eight times, nextFajr included, by one
     * offset.
     */
    fun withOffset(minuteOffset: Int) = PrayerTimes2(
            id,
            DateUtils.getDateWithDayOffset(fajr, minuteOffset),
            DateUtils.getDateWithDayOffset(sunrise, minuteOffset),
            DateUtils.getDateWithDayOffset(dhuhr, minuteOffset),
            DateUtils.getDateWithDayOffset(asr, minuteOffset),
            DateUtils.getDateWithDayOffset(maghrib, minuteOffset),
            DateUtils.getDateWithDayOffset(ishaa, minuteOffset),
            DateUtils.getDateWithDayOffset(nextFajr, minuteOffset))
}
