/*
 * Immutable district record; every field may be null, including the mosque count.
 */
package uz.masjid.masjidlar.model

data class District(
        val id: Long?,
        val name: String?,
        val mosqueCount: Int?
)
