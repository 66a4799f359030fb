/*
 * Mosque record with nullable fields. Altitude defaults to 0.0, and only extraRegion can be
 * reassigned after construction.
 */
package uz.masjid.masjidlar.model

class Mosque(
        val id: Long?,
        val name: String?,
        val provinceId: Long?,
        val districtId: Long?,
        val hasLocation: Boolean?,
        val latitude: Double?,
        val longitude: Double?,
        val altitude: Double? = 0.0,
        val url: String? = null,
        var extraRegion: Region? = null
)
