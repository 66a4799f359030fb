/*
 * Shows mosques near the user on a map and draws the route and distance to whichever mosque marker
 * is tapped. onMapReady centres the map on the saved region. Each location update stores the
 * position, asks the data provider for nearby mosques, replaces the markers and fits the camera
 * around them. A tap shows a button to the mosque's web page when it has a URL, then draws the
 * route. Routes and distances are cached per marker, and every subscription sits in one
 * CompositeDisposable that is disposed in onDestroy.
 */
package uz.masjid.masjidlar.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_nearest_mosques.*
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.data.MosquesDataProvider
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.util.Settings
import uz.masjid.masjidlar.util.Utils
import uz.masjid.masjidlar.util.gone
import uz.masjid.masjidlar.util.show

class NearestMosquesActivity : BaseMapActivity() {

    @Inject
    lateinit var mosqueDataProvider: MosquesDataProvider

    @Inject
    lateinit var settings: Settings

    /**
     * Maps each placed marker back to its mosque; onMarkerClick ignores any marker not found here.
     */
    private val markersMap = mutableMapOf<Marker, Mosque>()
    /**
     * Encoded polyline per marker, so a second tap on the same marker skips the network request.
     */
    private val routesMap = mutableMapOf<Marker, String>()
    /**
     * Distances are treated as metres, because displayDistance divides by 1000 to show kilometres.
     */
    private val distanceMap = mutableMapOf<Marker, Int>()

    /**
     * Stays null until the first location fix, and drawRoute does nothing while it is null.
     */
    private var currentLocation: LatLng? = null
    private val requests = CompositeDisposable()

    override fun isLocationEnabled(): Boolean {
        return true
    }

    override fun dependencyInject() {
        getApp().appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearest_mosques)
        setTitle(R.string.nearest_mosque)
        setHomeAsUp()

        Utils.setGlossyHexBackground(buttonAboutMosque)
    }

    override fun onMapReady() {
        // A missing region gives 0.0, and a zero in either coordinate falls through to the default
        // location below.
        val lat = settings.region?.latitude ?: 0.0
        val lon = settings.region?.longitude ?: 0.0
        if (lat != 0.0 && lon != 0.0) {
            moveMap(LatLng(lat, lon), 12f)
        } else {
            // Fixed default location when the region has no coordinates
            moveMap(LatLng(41.311151, 69.279687), 12f)
        }
    }

    override fun onMarkerClick(marker: Marker) {
        super.onMarkerClick(marker)
        val mosque = markersMap[marker]
        if (mosque != null) {
            // The URL must be non-null and contain non-whitespace characters; a URL of "  " hides
            // the footer.
            if (mosque.url != null && mosque.url?.trim()?.isEmpty() == false) {
                footer.visibility = View.VISIBLE
                // The listener is replaced on each tap, so the button opens the page of the mosque
                // tapped last.
                buttonAboutMosque.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java).apply {
                        putExtra("title", mosque.name)
                        putExtra("url", mosque.url)
                    }
                    startActivity(intent)
                }
            } else {
                footer.gone()
            }
            drawRoute(marker)
        }
    }

    override fun onLocationChanged(latLng: LatLng) {
        currentLocation = latLng
        moveMap(latLng, 12f)
        requests.add(mosqueDataProvider.getNearestMosques(latLng.latitude, latLng.longitude)
            .subscribe({ results ->
                clearMap()
                markersMap.clear() // location changed so update

                val bounds = LatLngBounds.Builder()
                // Including the user's position keeps both the user and the mosques in view.
                bounds.include(latLng)
                val bitmapMosque = vectorToBitmapDescriptor(R.drawable.ic_pin_mosque)
                // Mosques missing either coordinate are dropped, so the non-null assertions below
                // hold.
                val locatedMosques = results.filter { it.latitude != null && it.longitude != null }
                if (locatedMosques.isNotEmpty()) {
                    for (mosque in locatedMosques) {
                        val position = LatLng(mosque.latitude!!, mosque.longitude!!)
                        val options = MarkerOptions()
                            .anchor(0.5f, 0.9f)
                            .icon(bitmapMosque)
                            .position(position)
                            .title(mosque.name)
                        val marker = addMarker(options)
                        // A mosque whose marker could not be added gets no map entry, so tapping
                        // it shows nothing.
                        if (marker != null) {
                            markersMap[marker] = mosque
                        }
                        bounds.include(position)
                    }

                    // With no located mosques, the camera stays where moveMap placed it on the
                    // user.
                    setBounds(bounds)
                }
            }, {

            }))
    }

    private fun drawRoute(marker: Marker) {
        val position = marker.position
        currentLocation?.let { currentLocation ->
            if (routesMap[marker] == null) {
                requests.add(mosqueDataProvider.getRoute(
                    currentLocation.latitude,
                    currentLocation.longitude,
                    position.latitude,
                    position.longitude,
                    getString(R.string.google_maps_direction_api_key)
                ).subscribe({ foundRoute ->
                    foundRoute.overviewPolyline?.points?.let {
                        routesMap.put(marker, it)
                        drawPolyline(it)
                    }
                    val distance = Utils.getDistance(foundRoute)
                    distanceMap[marker] = distance
                    displayDistance(distance)
                }, {
                }))
            } else {
                val encodedString = routesMap[marker]
                // This branch runs only when routesMap already holds this marker.
                drawPolyline(encodedString!!)
                // A missing distance becomes 0, which hides the label.
                val distance = distanceMap[marker] ?: 0
                displayDistance(distance)
            }
        }
    }

    private fun displayDistance(distance: Int) {
        if (distance > 0) {
            // For example, 2350 becomes 2.35 km.
            distanceView.text = getString(R.string.distance_f_km, distance / 1000.0f)
            distanceView.show()
        } else {
            distanceView.gone()
        }
    }

    override fun onDestroy() {
        // Disposing first stops pending results from reaching views after the activity is
        // destroyed.
        requests.dispose()
        super.onDestroy()
    }

}
