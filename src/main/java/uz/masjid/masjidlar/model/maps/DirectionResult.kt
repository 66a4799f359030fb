/*
 * A directions response: a status string and an optional list of routes.
 */
package uz.masjid.masjidlar.model.maps

data class DirectionResult(
	val status : String,
	val routes : List<Route>?
)
