/*
 * Lets the user propose a new mosque by centering the map on its spot and typing a name, and sends
 * it with the district and region ids from the launching intent. When the map is ready it frames
 * the user's location if one has arrived, else the region coordinates from the intent, else a
 * fixed point. The suggest button does nothing until onMapMovedByUser hides the instruction. A
 * successful send returns RESULT_OK and closes the screen.
 */
package uz.masjid.masjidlar.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.io.IOException
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_mosque.*
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.data.MosquesDataProvider
import uz.masjid.masjidlar.util.Utils

class AddMosqueActivity : BaseMapActivity() {
    private var districtId = 0L
    private var regionId = 0L
    /**
     * Both stay null unless the intent carries latitude and longitude, so onMapReady uses them
     * only as a pair.
     */
    private var regionLatitude: Double? = null
    private var regionLongitude: Double? = null

    /**
     * Set by onLocationChanged and read only in onMapReady, so a fix that arrives after the map is
     * ready does not move the camera.
     */
    private var currentLocation: LatLng? = null

    @Inject
    lateinit var mosqueProvider: MosquesDataProvider

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_mosque)
        setHomeAsUp()
        title = intent.getStringExtra("title")

        // A missing extra leaves 0, which addNewMosque sends unchanged.
        districtId = intent.getLongExtra("district_id", 0)
        regionId = intent.getLongExtra("region_id", 0)


        // An empty name shows an error. A name entered while the instruction is visible does
        // nothing, and so does a null map center.
        buttonSuggest.setOnClickListener {
            val name = nameInput.text.toString().trim()
            if (name.isNotEmpty()) {
                // Submit only after the user has moved the map away from the instruction state
                if (instruction.visibility == View.GONE) {
                    nameInputLayout.error = null
                    nameInputLayout.isErrorEnabled = false
                    val location = getCenterOfMap()
                    if (location != null) {
                        addNewMosque(name, location)
                    }
                }
            } else {
                nameInputLayout.error = getString(R.string.enter_mosque_name)
            }
        }
        Utils.setGlossyHexBackground(buttonSuggest)

        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            regionLatitude = intent.getDoubleExtra("latitude", 0.0)
            regionLongitude = intent.getDoubleExtra("longitude", 0.0)
        }
        // Starts visible, so submission stays blocked until the user drags the map.
        instruction.visibility = View.VISIBLE

    }

    /**
     * The button is swapped for the progress bar until the provider answers. An IOException gets
     * the network message and any other error the generic one. The isFinishing check skips the
     * toast and result when the activity is already closing.
     */
    private fun addNewMosque(name: String, location: LatLng) {
        val lat = location.latitude
        val lng = location.longitude
        showProgress()
        mosqueProvider.addNewMosque(name, lat, lng, districtId, regionId).subscribe({
            hideProgress()
            if (!isFinishing) {
                Toast.makeText(this, R.string.request_sent, Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, { throwable ->
            hideProgress()
            if (throwable is IOException) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.an_error_occurred_try_later, Toast.LENGTH_SHORT).show()
            }
        })
    }


    private fun showProgress() {
        buttonSuggest.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

    }

    private fun hideProgress() {
        buttonSuggest.visibility = View.VISIBLE
        progressBar.visibility = View.GONE

    }

    override fun isLocationEnabled() = true

    override fun dependencyInject() {
        app.appComponent.inject(this)
    }

    /**
     * Each branch includes the point plus points 0.01 degrees of latitude north and south of it.
     * For example, lat 41.31 gives a box from 41.30 to 41.32 at one longitude, so setBounds never
     * gets a single point.
     */
    override fun onMapReady() {
        val boundsBuilder = LatLngBounds.Builder()

        if (currentLocation != null) {
            val lat = currentLocation?.latitude!!
            val lng = currentLocation?.longitude!!
            boundsBuilder.include(LatLng(lat, lng))
            boundsBuilder.include(LatLng(lat - 0.01, lng))
            boundsBuilder.include(LatLng(lat + 0.01, lng))
        } else {
            if (regionLatitude != null && regionLongitude != null) {
                val lat = regionLatitude!!
                val lng = regionLongitude!!
                boundsBuilder.include(LatLng(lat, lng))
                boundsBuilder.include(LatLng(lat - 0.01, lng))
                boundsBuilder.include(LatLng(lat + 0.01, lng))
            } else {
                // Fallback center when neither the user's nor the region's location is known
                val lat = 41.311151
                val lng = 69.279687
                boundsBuilder.include(LatLng(lat, lng))
                boundsBuilder.include(LatLng(lat - 0.01, lng))
                boundsBuilder.include(LatLng(lat + 0.01, lng))
            }
        }

        setBounds(boundsBuilder)
    }

    override fun onLocationChanged(latLng: LatLng) {
        currentLocation = latLng
    }

    /**
     * Any user drag hides the instruction, which is the state the suggest handler checks before
     * sending.
     */
    override fun onMapMovedByUser() {
        instruction.visibility = View.GONE
    }
}
