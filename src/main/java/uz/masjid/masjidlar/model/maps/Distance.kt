/*
 * Holds a nullable integer distance value for a route leg.
 */
package uz.masjid.masjidlar.model.maps

data class Distance (

	val value : Int?
)
