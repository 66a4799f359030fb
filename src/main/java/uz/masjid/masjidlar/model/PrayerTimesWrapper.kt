/*
 * Pairs one PrayerTimes value with a separate String key.
 */
package uz.masjid.masjidlar.model

data class PrayerTimesWrapper(val key: String, val prayerTimes: PrayerTimes)
