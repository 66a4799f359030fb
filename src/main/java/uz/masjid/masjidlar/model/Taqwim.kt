/*
 * Groups a list of PrayerTimesWrapper entries into one object.
 */
package uz.masjid.masjidlar.model

data class Taqwim(
    val times: List<PrayerTimesWrapper>
)
