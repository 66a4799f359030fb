package uz.masjid.masjidlar.data

/**
 * timeZone is in hours and may be fractional, e.g. 5.5.
 */
data class Location(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    // The offset in hours to UTC for which this location resides in
    val timeZone: Double
)
