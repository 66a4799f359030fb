/*
 * Gives subclass screens a Google map. When the fragment's map arrives, marker taps and user drags
 * go to overridable hooks and onMapReady runs. If the screen wants location, permission is checked
 * or requested, and then fixes from the enabled providers are forwarded as LatLng. The map and the
 * current route line are shared by the helpers below, which do nothing or return null until the
 * map has arrived.
 */
package uz.masjid.masjidlar.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.util.Utils

/**
 * A screen whose layout holds the map fragment with id "map". The map is handed to onMapReady once
 * it is ready; where isLocationEnabled, the device's fixes are handed to onLocationChanged.
 */
abstract class BaseMapActivity : BaseActivity() {

    /**
     * Null until the map callback runs; a safe call on it skips the call and leaves the call's
     * arguments unevaluated.
     */
    private var map: GoogleMap? = null
    private var polyline: Polyline? = null
    /**
     * Set only when updates start, so onDestroy removes the listener only if it was registered.
     */
    private var locationManager: LocationManager? = null

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            this@BaseMapActivity.onLocationChanged(LatLng(location.latitude, location.longitude))
        }

        // Status and provider changes are ignored; updates stay on the providers that were enabled
        // when they started.
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }
    }

    abstract fun onMapReady()

    abstract fun onLocationChanged(latLng: LatLng)

    abstract fun isLocationEnabled(): Boolean

    open fun onMarkerClick(marker: Marker) {
    }

    /**
     * When true, the last known fix, if the device has one, is handed over at once, before new
     * fixes arrive.
     */
    open fun findLocationIfAvailable(): Boolean {
        return false
    }

    /**
     * Called when the user starts dragging the map.
     */
    open fun onMapMovedByUser() {
    }

    /**
     * Runs after onCreate has set the layout, so the fragment can be found; if the layout has no
     * SupportMapFragment with id map, the cast yields null and no hook is ever called.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        (supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment)?.getMapAsync { googleMap ->
            map = googleMap
            googleMap.setOnMarkerClickListener { marker ->
                onMarkerClick(marker)
                // Returning false keeps the map's default marker behaviour, centring the camera
                // and opening the info window, after the hook has run.
                false
            }
            // Only gestures count; camera moves made by moveMap or setBounds start with another
            // reason and never call onMapMovedByUser.
            googleMap.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) onMapMovedByUser()
            }
            // onMapReady comes before any location work, so the subclass's markers and camera are
            // in place before the first fix, which may come at once from the last known location.
            onMapReady()
            if (isLocationEnabled()) {
                if (Utils.hasLocationPermission(this)) {
                    startLocationUpdates()
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array gives null and counts as a refusal; a refusal starts nothing and
        // is not asked again here.
        if (requestCode == REQUEST_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager = manager
        // Only providers enabled right now; with none, no last fix is handed over and no updates
        // are requested.
        val providers = manager.getProviders(true)
        if (findLocationIfAvailable()) {
            // The newest of the providers' last known fixes, by time, is sent; if every provider
            // lacks one, nothing is sent.
            providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.also {
                onLocationChanged(LatLng(it.latitude, it.longitude))
            }
        }
        for (provider in providers) {
            // Every provider feeds the same listener, with at least 5000 ms and 10 m between
            // fixes, so fixes from several providers interleave.
            manager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, LOCATION_DISTANCE_M, locationListener)
        }
    }

    override fun onDestroy() {
        locationManager?.removeUpdates(locationListener)
        super.onDestroy()
    }

    fun addMarker(options: MarkerOptions): Marker? {
        return map?.addMarker(options)
    }

    fun clearMap() {
        map?.clear()
        // Forgets the line that map.clear just removed, so the next drawPolyline starts fresh.
        polyline = null
    }

    fun moveMap(latLng: LatLng, zoom: Float) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    fun setBounds(builder: LatLngBounds.Builder) {
        // build throws if the builder holds no point.
        map?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Utils.dpToPx(this, 48)))
    }

    fun getCenterOfMap(): LatLng? {
        return map?.cameraPosition?.target
    }

    /**
     * Draws a route given in Google's encoded-polyline format in place of the last one.
     */
    fun drawPolyline(encoded: String) {
        polyline?.remove()
        polyline = map?.addPolyline(
                PolylineOptions().addAll(decodePolyline(encoded))
                        .color(ContextCompat.getColor(this, R.color.colorPrimary))
                        .width(Utils.dpToPx(this, 4).toFloat())
        )
    }

    fun vectorToBitmapDescriptor(drawableId: Int): BitmapDescriptor {
        // The !! fails for an id with no drawable; createBitmap needs a positive intrinsic size,
        // which vector drawables have.
        val drawable = ContextCompat.getDrawable(this, drawableId)!!
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    companion object {
        private const val REQUEST_LOCATION = 301
        private const val LOCATION_INTERVAL_MS = 5000L
        private const val LOCATION_DISTANCE_M = 10f

        /**
         * Each point is two zig-zag signed deltas of 1e-5 degrees, in 5-bit chunks offset by 63.
         */
        fun decodePolyline(encoded: String): List<LatLng> {
            val points = mutableListOf<LatLng>()
            var index = 0
            var lat = 0
            var lng = 0
            // Each pass reads one point; input that ends partway through a point throws an index
            // exception instead of returning the points read so far.
            while (index < encoded.length) {
                val deltas = IntArray(2)
                for (i in 0..1) {
                    var result = 0
                    var shift = 0
                    var chunk: Int
                    do {
                        // Each character minus 63 is a chunk: its low five bits are data, least
                        // significant first, and 0x20 set means another chunk follows; chunks 0x21
                        // then 0x01 give 1 or (1 shl 5) = 33.
                        chunk = encoded[index++].code - 63
                        result = result or ((chunk and 0x1f) shl shift)
                        shift += 5
                    } while (chunk >= 0x20)
                    // Even values are halved, and odd ones are halved and inverted, so 2 gives 1,
                    // 1 gives -1, 3 gives -2 and 33 gives -17.
                    deltas[i] = if (result and 1 != 0) (result shr 1).inv() else result shr 1
                }
                // Deltas add to the previous point, starting from 0,0, and are divided by 1e5 for
                // degrees; a delta of 1 moves 0.00001 degrees.
                lat += deltas[0]
                lng += deltas[1]
                points.add(LatLng(lat / 1e5, lng / 1e5))
            }
            return points
        }
    }
}
