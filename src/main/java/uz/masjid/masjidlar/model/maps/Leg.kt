/*
 * One leg of a route, carrying an optional Distance.
 */
package uz.masjid.masjidlar.model.maps

data class Leg (

	val distance : Distance?
)
