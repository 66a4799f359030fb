/*
 * Holds one integer offset for each of the five daily prayers.
 */
package uz.masjid.masjidlar.data

data class Adjustment(
    val fajr: Int,
    val dhuhr: Int,
    val asr: Int,
    val maghrib: Int,
    val isha: Int,
)
