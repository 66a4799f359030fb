/*
 * Holds seven Calendar instants for one day's prayers, including the following day's fajr.
 */
package uz.masjid.masjidlar.data

import java.util.Calendar

data class PrayTimes(
        val fajr: Calendar,
        val sunrise: Calendar,
        val dhuhr: Calendar,
        val asr: Calendar,
        val maghrib: Calendar,
        val isha: Calendar,
        val nextFajr: Calendar
)
