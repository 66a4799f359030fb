/*
 * A directions route: Gson maps the overview_polyline JSON key onto overviewPolyline, alongside
 * optional legs.
 */
package uz.masjid.masjidlar.model.maps

import com.google.gson.annotations.SerializedName

data class Route (

	@SerializedName("overview_polyline") val overviewPolyline : PolylineResult?,
	val legs : List<Leg>?
)
