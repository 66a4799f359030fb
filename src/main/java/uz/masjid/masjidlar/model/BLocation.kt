/*
 * Holds a position fix: coordinates, time, altitude and accuracy as plain values.
 */
package uz.masjid.masjidlar.model

data class BLocation(
    val latitude: Double,
    val longitude: Double,
    val time: Long,
    val altitude: Int,
    val accuracy: Int
)
