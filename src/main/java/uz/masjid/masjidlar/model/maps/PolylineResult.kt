/*
 * Wraps the points string of a route's overview polyline.
 */
package uz.masjid.masjidlar.model.maps

data class PolylineResult (

	val points : String
)
