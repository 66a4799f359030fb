/*
 * Shows one mosque on a map, with the mosque passed in as a JSON extra; onCreate finishes the
 * screen when that JSON can't be parsed. When the map is ready, the mosque gets a pin if it has
 * positive coordinates; otherwise the map is framed around a region or a default area. Location
 * updates and marker clicks both call drawRoute, which fetches a route once it knows both the
 * current location and a clicked marker. It caches the route's encoded polyline and redraws from
 * that cache afterwards. A request still in flight is disposed in onDestroy.
 */
package uz.masjid.masjidlar.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ShareCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.data.MosquesDataProvider
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.util.Utils
import uz.masjid.masjidlar.util.orFalse

class MosqueMapActivity : BaseMapActivity() {

    /**
     * Both are set only when the intent carries both extras, and are used only to frame the map
     * when the mosque has no coordinates.
     */
    private var regionLatitude: Double? = null
    private var regionLongitude: Double? = null

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var mosqueDataProvider: MosquesDataProvider

    private var mosque: Mosque? = null
    private var currentLocation: LatLng? = null
    private var marker: Marker? = null
    /**
     * Encoded overview polyline from the first successful route; once set, no further route
     * requests are made.
     */
    private var route: String? = null

    /**
     * Non-null while a route request is in flight, so repeated events don't start a second
     * request.
     */
    private var routeRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mosque_map)

        setHomeAsUp()

        // A parse failure is swallowed and leaves mosque null, so the check below closes the
        // screen.
        try {
            mosque = gson.fromJson(intent.getStringExtra("mosque"), Mosque::class.java)
        } catch (ex: Exception) {

        }

        mosque ?: run {
            finish()
            return
        }

        title = mosque!!.name

        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            regionLatitude = intent.getDoubleExtra("latitude", 0.0)
            regionLongitude = intent.getDoubleExtra("longitude", 0.0)
        }

        Utils.setGlossyHexBackground(findViewById<Button>(R.id.buttonAboutMosque))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_share_mosque, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.actionShare)?.also {
            // The share action is offered only when the mosque's hasLocation flag is set.
            it.isVisible = orFalse(mosque?.hasLocation)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.actionShare -> {
                val latitude = mosque?.latitude
                val longitude = mosque?.longitude

                // The shared text is the mosque name, then a maps search URL on the next line; for
                // a mosque "A" at 41.3, 69.2 it ends in query=41.3,69.2. trimMargin strips the
                // indentation up to the '|'.
                if (latitude != null && longitude != null) {
                    val mosqueText = """${mosque?.name ?: ""}
                        |https://www.google.com/maps/search/?api=1&query=$latitude,$longitude
                    """.trimMargin()

                    val intentBuilder = ShareCompat.IntentBuilder.from(this)
                            .setType("text/plain")
                            .setText(mosqueText)

                    startActivity(Intent.createChooser(intentBuilder.intent, getString(R.string.share)))
                }
            }
        }
        // The base class still gets every item, including after a share.
        return super.onOptionsItemSelected(item)
    }

    override fun onMapReady() {
        mosque ?: return
        val builder = LatLngBounds.Builder()

        // Both coordinates must be strictly positive, so a mosque stored at 0.0 or at a negative
        // latitude or longitude takes the no-coordinates branch.
        if (mosque?.hasLocation == true && (mosque?.latitude ?: 0.0) > 0 && (mosque?.longitude ?: 0.0) > 0) {

            val icon = vectorToBitmapDescriptor(R.drawable.ic_pin_mosque)
            val latLng = LatLng(mosque?.latitude ?: 0.0, mosque?.longitude ?: 0.0)

            // The anchor places the map position at the horizontal center of the icon, near its
            // bottom.
            val options = MarkerOptions().anchor(0.5f, 0.9f)
                    .icon(icon)
                    .position(latLng)
                    .title(mosque?.name)

            addMarker(options)
            builder.include(latLng)

            // The footer with the about button appears only for a non-blank url, and never for
            // mosques without usable coordinates.
            mosque?.url?.takeIf { !it.trim().isEmpty() }?.also {
                val footerView = findViewById<FrameLayout>(R.id.footer)
                footerView.visibility = View.VISIBLE

                findViewById<Button>(R.id.buttonAboutMosque).setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java).apply {
                        putExtra("title", mosque?.name)
                        putExtra("url", mosque?.url)
                    }

                    startActivity(intent)
                }
            }

        } else {

            val message = findViewById<TextView>(R.id.noMosqueCoordinates)
            message.visibility = View.VISIBLE

            // The bounds cover the region point plus 0.03 degrees north and south of it; for
            // latitude 40.0 the frame spans 39.97 to 40.03 at one longitude.
            if (regionLatitude != null && regionLongitude != null) {
                builder.include(LatLng(regionLatitude!!, regionLongitude!!))
                builder.include(LatLng(regionLatitude!! - 0.03, regionLongitude!!))
                builder.include(LatLng(regionLatitude!! + 0.03, regionLongitude!!))
            } else {
                // No region given: fall back to a fixed default area
                builder.include(LatLng(41.311151, 69.279687))
                builder.include(LatLng(41.281151, 69.279687))
                builder.include(LatLng(41.341151, 69.279687))
            }
        }

        // Either branch has added at least one point, so the builder is never empty here.
        setBounds(builder)
    }

    override fun onLocationChanged(latLng: LatLng) {
        currentLocation = latLng
        drawRoute()
    }

    override fun onMarkerClick(marker: Marker) {
        this.marker = marker
        drawRoute()
    }

    private fun drawRoute() {
        if (route == null) {
            // Routing needs a known origin and a clicked destination, and waits while an earlier
            // request is still pending.
            if (routeRequest != null || currentLocation == null || marker == null) {
                return
            }

            routeRequest = mosqueDataProvider.getRoute(
                    currentLocation!!.latitude,
                    currentLocation!!.longitude,
                    marker?.position?.latitude ?: 0.0,
                    marker?.position?.longitude ?: 0.0,
                    getString(R.string.google_maps_direction_api_key)
            ).subscribe({ foundRoute ->
                foundRoute?.overviewPolyline?.points?.also {
                    route = it
                    drawPolyline(it)

                    // The distance is divided by 1000 for the km string, so a value of 2500 shows
                    // as 2.5.
                    val distance = Utils.getDistance(foundRoute)
                    if (distance > 0) {
                        val distanceView = findViewById<TextView>(R.id.distanceView)
                        distanceView.text = getString(R.string.distance_f_km, (distance.toFloat() / 1000))
                        distanceView.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.distanceView).visibility = View.GONE
                    }
                }

                // The flag is cleared even when no polyline came back; route then stays null and
                // the next location or click tries again.
                routeRequest = null

            }, {
                // On an error, clearing the flag lets a later event retry the request.
                routeRequest = null
            })
        } else {
            // The cached route is redrawn even if the location or the clicked marker has changed
            // since.
            drawPolyline(route!!)
        }
    }

    override fun isLocationEnabled(): Boolean {
        return true
    }

    override fun findLocationIfAvailable(): Boolean {
        return true
    }

    override fun dependencyInject() {
        app.appComponent.inject(this)
    }

    override fun onDestroy() {
        // Disposing stops a pending route result from reaching this screen's views after it is
        // destroyed.
        routeRequest?.dispose()
        super.onDestroy()
    }
}
