/*
 * Region record whose fields are all nullable; only timeDifference can be reassigned.
 */
package uz.masjid.masjidlar.model

data class Region(
        val id: Long?,
        val name: String?,
        var timeDifference: Int?,
        val latitude: Double?,
        val longitude: Double?)
