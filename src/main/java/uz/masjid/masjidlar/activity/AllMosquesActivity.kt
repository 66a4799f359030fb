/*
 * Shows on a map every mosque with coordinates in one region or district, chosen by the id and
 * type read from the intent in onCreate. When the map is ready it moves to a fixed point and loads
 * the list through Api. It then draws one marker per mosque and fits the camera to all of them.
 * markersMap links each drawn marker back to its Mosque, so onMarkerClick can offer a footer
 * button that opens the mosque's url in WebActivity.
 */
package uz.masjid.masjidlar.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_all_mosques.*
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.api.Api
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.util.Utils
import uz.masjid.masjidlar.util.gone
import uz.masjid.masjidlar.util.show

class AllMosquesActivity : BaseMapActivity() {

    private var id: Long = 0
    private var type: String = ""
    /**
     * Cleared together with clearMap on each successful load, so markers from an earlier load are
     * never looked up.
     */
    private val markersMap = mutableMapOf<Marker, Mosque>()

    override fun isLocationEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_mosques)
        setHomeAsUp()
        title = intent.getStringExtra("title")
        Utils.setGlossyHexBackground(buttonAboutMosque)

        // A missing id gives -1. Any type other than type_region or type_district makes
        // loadMosques send no request and show no progress.
        id = intent.getLongExtra("id", -1)
        type = intent.getStringExtra("type")
    }

    override fun onLocationChanged(latLng: LatLng) {

    }

    override fun onMarkerClick(marker: Marker) {
        super.onMarkerClick(marker)
        // A marker absent from markersMap gives null, which leaves the footer exactly as it was.
        val mosque = markersMap[marker]
        val url = mosque?.url
        // The footer opens only for a non-blank url, and a mosque without one hides it. The listener
        // is replaced on each click, so it always opens the last clicked mosque.
        if (mosque != null) footer.gone()
        if (mosque != null && url != null) {
            if (!url.trim().isEmpty()) {
                footer.show()
                buttonAboutMosque.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("title", mosque.name)
                    intent.putExtra("url", mosque.url)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onMapReady() {
        // Starts at zoom 6 over a fixed point, which remains the view if the load is empty or
        // fails.
        moveMap(LatLng(41.311151, 69.279687), 6.0f)
        loadMosques()
    }

    @Inject
    lateinit var api: Api

    override fun dependencyInject() = app.appComponent.inject(this)

    /**
     * The filter runs on the main thread after observeOn. It drops null entries, mosques not
     * flagged hasLocation and any missing a coordinate. For example, three mosques where one has
     * hasLocation false and one a null longitude yield one marker. Errors other than IOException
     * only hide the progress bar and show no message.
     */
    private fun loadMosques() {
        val mosquesRequest: Observable<List<Mosque>>? =
            when (type) {
                "type_region" -> api.getRegionMosques(id)
                "type_district" -> api.getDistrictMosques(id)
                else -> null
            }

        if (mosquesRequest != null) {
            showProgress()

            mosquesRequest
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { list ->
                    list.filterNotNull()
                        .filter { mosque ->
                            mosque.hasLocation == true
                                    && mosque.latitude != null
                                    && mosque.longitude != null
                        }
                }
                .subscribe({ mosques ->
                    hideProgress()
                    clearMap()
                    markersMap.clear()

                    val builder = LatLngBounds.Builder()
                    // The icon is built once per load and shared by every marker.
                    val mosqueIcon = vectorToBitmapDescriptor(R.drawable.ic_pin_mosque)
                    if (mosques.isNotEmpty()) {
                        for (mosque in mosques) {
                            val location =
                                LatLng(mosque.latitude!!, mosque.longitude!!)
                            // The anchor at 0.9 of the icon height puts the pin's lower tip, not
                            // its center, on the location.
                            val options = MarkerOptions()
                                .anchor(0.5f, 0.9f)
                                .icon(mosqueIcon)
                                .position(location)
                                .title(mosque.name)

                            // If addMarker returns null, the mosque still widens the bounds but
                            // cannot be clicked.
                            addMarker(options)?.let { marker ->
                                markersMap[marker] = mosque
                            }
                            builder.include(location)
                        }
                        setBounds(builder)
                    } else {
                        // Left with no mosques, the camera stays at the initial point and only a
                        // toast explains it.
                        showEmptyView()
                    }

                }, { throwable ->
                    hideProgress()
                    if (throwable is IOException) {
                        showNetworkError()
                    }
                })

        }

    }

    private fun showEmptyView() {
        Toast.makeText(this, R.string.no_any_mosque_with_location, Toast.LENGTH_SHORT).show()
    }

    private fun showNetworkError() {
        Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show()
    }

    private fun showProgress() {
        progressBar.show()
    }

    private fun hideProgress() {
        progressBar.gone()
    }
}
