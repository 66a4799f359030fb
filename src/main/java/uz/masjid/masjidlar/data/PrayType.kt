/*
 * Names eight prayer moments in order, from LAST_ISHA to NEXT_FAJR.
 */
package uz.masjid.masjidlar.data

enum class PrayType {
    LAST_ISHA, FAJR, SUNRISE, DHUHR, ASR, MAGHRIB, ISHA, NEXT_FAJR
}
