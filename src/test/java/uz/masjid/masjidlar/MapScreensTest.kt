/*
 * Drives the map screens under Robolectric against an ApiServer started for each test, taking
 * expected mosques from the server's own JSON. The tests cover the single-mosque map with share,
 * footer and route distance; the all-mosques map opened from the districts or mosques list, with a
 * toast when no mosque is located or the server is down; the nearest-mosques map following a
 * simulated GPS fix; the add-mosque form, which sends the map centre; and the result chain that
 * closes regions and districts only after a successful add. Stopping the server mid-test is how
 * network failures are produced.
 */
package uz.masjid.masjidlar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import uz.masjid.masjidlar.activity.AddMosqueActivity
import uz.masjid.masjidlar.activity.AllMosquesActivity
import uz.masjid.masjidlar.activity.DistrictsActivity
import uz.masjid.masjidlar.activity.MosqueMapActivity
import uz.masjid.masjidlar.activity.MosquesActivity
import uz.masjid.masjidlar.activity.NearestMosquesActivity
import uz.masjid.masjidlar.activity.RegionsActivity
import uz.masjid.masjidlar.activity.WebActivity
import uz.masjid.masjidlar.model.Mosque

/** The map screens: one mosque, all mosques, nearest mosques, and suggesting a new mosque. */
@RunWith(RobolectricTestRunner::class)
class MapScreensTest {

    /**
     * A new server for each test, stopped in tearDown even when the test fails.
     */
    private lateinit var server: ApiServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Reads mosques straight from the running server, so expectations match the data the screens
     * load.
     */
    private fun get(path: String) = Gson().fromJson(URL(server.apiUrl + path).readText(), Array<Mosque>::class.java).toList()

    /**
     * single throws unless exactly one mosque of province 1 has the id.
     */
    private fun mosque(id: Long) = get("provinces/1/mosques").single { it.id == id }

    /**
     * The !! fails for a mosque without coordinates, so use this only on located ones.
     */
    private fun Mosque.position() = LatLng(latitude!!, longitude!!)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The url the "About" footer opens, or null when the footer is hidden. */
    private fun footerUrl(activity: Activity): String? {
        // A hidden footer gives null without a click; a shown one must start WebActivity carrying
        // the url extra.
        if (!visible(activity, R.id.footer)) return null
        activity.findViewById<View>(R.id.buttonAboutMosque).performClick()
        val next = activity.nextStarted()!!
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        return next.getStringExtra("url")
    }

    private fun mosqueMap(mosque: Mosque) =
            launch<MosqueMapActivity>(Intent(app, MosqueMapActivity::class.java).putExtra("mosque", Gson().toJson(mosque)))

    /**
     * Runs both menu callbacks, so the item is read as the screen leaves it after preparing the
     * menu.
     */
    private fun shareItem(activity: Activity) = RoboMenu(activity).let {
        activity.onCreateOptionsMenu(it)
        activity.onPrepareOptionsMenu(it)
        it.findItem(R.id.actionShare)
    }

    @Test
    fun mosqueMapShowsTheMarkerShareAndFooterAndTheRouteOnceLocatedAndTapped() {
        val mosque = mosque(1)
        val activity = mosqueMap(mosque)
        mapOf(activity)
        assertFalse(visible(activity, R.id.noMosqueCoordinates))
        val share = shareItem(activity)
        assertTrue(share.isVisible)
        activity.onOptionsItemSelected(share)
        // The shared text must end with the mosque's coordinates as a query.
        assertTrue(activity.nextStarted()!!.sharedText()!!.endsWith("query=${mosque.latitude},${mosque.longitude}"))
        assertEquals(mosque.url, footerUrl(activity))

        val here = LatLng(mosque.latitude!! + 0.01, mosque.longitude!!)
        // A fix alone shows no distance; it appears only after the mosque's marker is tapped.
        activity.onLocationChanged(here)
        assertFalse(visible(activity, R.id.distanceView))
        tapMap(activity, mosque.position())
        waitUntil { visible(activity, R.id.distanceView) }
        // Here is 0.01 degrees of latitude north of the mosque, about 1.11 km, the figure
        // expected.
        assertEquals(app.getString(R.string.distance_f_km, 1.11f), text(activity, R.id.distanceView))
        val route = activity.mosqueDataProvider.getRoute(here.latitude, here.longitude, mosque.latitude!!, mosque.longitude!!, "key").test()
        val refused = activity.mosqueDataProvider.getRoute(91.0, 0.0, 0.0, 0.0, "key").test()
        // Valid coordinates give one route; latitude 91 is outside the valid range, and for it the
        // observable completes with no value rather than failing.
        waitUntil { route.isTerminated && refused.isTerminated }
        route.assertValueCount(1).assertComplete()
        refused.assertNoValues().assertComplete()

        val unlocated = mosqueMap(mosque(3))
        mapOf(unlocated)
        // Mosque 3 has no coordinates, so the notice shows and share and footer are hidden.
        assertTrue(visible(unlocated, R.id.noMosqueCoordinates))
        assertFalse(shareItem(unlocated).isVisible)
        assertFalse(visible(unlocated, R.id.footer))
    }

    @Test
    fun allMosquesOfARegionOrDistrictPutLocatedMosquesOnTheMapOrToast() {
        val districts = launch<DistrictsActivity>(Intent(app, DistrictsActivity::class.java)
                .putExtra("title", "Тошкент шаҳри").putExtra("region", Gson().toJson(tashkent)))
        // The districts menu opens the all-mosques map for the region, passing type_region, region
        // id 1 and the title.
        shadowOf(districts).clickMenuItem(R.id.actionAllMosques)
        val ofRegion = districts.nextStarted()!!
        assertEquals("type_region", ofRegion.getStringExtra("type"))
        assertEquals(1L, ofRegion.getLongExtra("id", 0))
        assertEquals("Тошкент шаҳри", ofRegion.getStringExtra("title"))
        val all = launch<AllMosquesActivity>(ofRegion)
        mapOf(all)
        waitUntil { !visible(all, R.id.progressBar) }
        // Before any tap no marker is chosen, so there is no footer.
        assertEquals(null, footerUrl(all))
        // Each located mosque's marker shows its own url.
        for (id in listOf(1L, 2L, 4L, 7L)) {
            tapMap(all, mosque(id).position())
            assertEquals(mosque(id).url, footerUrl(all))
        }

        val mosques = launch<MosquesActivity>(Intent(app, MosquesActivity::class.java).putExtra("title", "Бектемир тумани")
                .putExtra("district_id", 4L).putExtra("region", Gson().toJson(tashkent)))
        // From district 4 the type is type_district; none of its mosques has coordinates, so a
        // toast shows instead of markers.
        shadowOf(mosques).clickMenuItem(R.id.actionAllMosques)
        val ofDistrict = mosques.nextStarted()!!
        assertEquals("type_district", ofDistrict.getStringExtra("type"))
        assertEquals(4L, ofDistrict.getLongExtra("id", 0))
        launch<AllMosquesActivity>(ofDistrict)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.no_any_mosque_with_location), ShadowToast.getTextOfLatestToast())

        // With the server down, the same screen toasts no_network.
        server.stop()
        launch<AllMosquesActivity>(ofRegion)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_network) }
    }

    @Test
    fun nearestMosquesAppearOnALocationFixAndATapShowsRouteDistanceAndFooter() {
        saveRegion()
        // Granted before launch, so location starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launch<NearestMosquesActivity>()
        val map = mapOf(activity)
        // Before any fix, the camera sits on the saved region's centre.
        assertEquals(LatLng(tashkent.latitude!!, tashkent.longitude!!), map.cameraPosition.target)

        val mosque = mosque(4)
        // A GPS fix 0.02 degrees south of mosque 4, about 2.22 km away.
        val here = LatLng(mosque.latitude!! - 0.02, mosque.longitude!!)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = here.latitude
            longitude = here.longitude
            time = System.currentTimeMillis()
        })
        // The zoom leaving 12 shows that the screen has handled the fix.
        waitUntil { map.cameraPosition.zoom != 12f }
        tapMap(activity, mosque.position())
        waitUntil { visible(activity, R.id.distanceView) }
        assertEquals(app.getString(R.string.distance_f_km, 2.22f), text(activity, R.id.distanceView))
        assertEquals(mosque.url, footerUrl(activity))
        tapMap(activity, mosque(5).position())
        // After tapping mosque 5 there is no footer to open.
        assertEquals(null, footerUrl(activity))
    }

    /**
     * Opens the form for district 4 of region 1, with the camera starting at 41.25, 69.35.
     */
    private fun addMosque() = launch<AddMosqueActivity>(Intent(app, AddMosqueActivity::class.java)
            .putExtra("district_id", 4L).putExtra("region_id", 1L).putExtra("title", "Бектемир тумани")
            .putExtra("latitude", 41.25).putExtra("longitude", 69.35))

    private fun suggest(activity: Activity, name: String) {
        activity.findViewById<TextView>(R.id.nameInput).text = name
        activity.findViewById<View>(R.id.buttonSuggest).performClick()
    }

    @Test
    fun suggestingAMosqueNeedsANameAndAMapMoveThenSendsTheMapCentre() {
        val activity = addMosque()
        val map = mapOf(activity)
        assertEquals(41.25, map.cameraPosition.target.latitude, 1e-6)
        assertTrue(visible(activity, R.id.instruction))
        // A blank name sets the enter_mosque_name error; a real name without a map move sends
        // nothing, and the button stays shown.
        suggest(activity, " ")
        assertEquals(app.getString(R.string.enter_mosque_name), activity.findViewById<TextInputLayout>(R.id.nameInputLayout).error)
        suggest(activity, "Синов масжиди")
        assertTrue(visible(activity, R.id.buttonSuggest))

        // Dragging hides the instruction; the map centre at click time is what must be sent.
        dragMap(activity)
        assertFalse(visible(activity, R.id.instruction))
        val centre = map.cameraPosition.target
        activity.findViewById<View>(R.id.buttonSuggest).performClick()
        // Success finishes the screen with RESULT_OK and shows the request_sent toast.
        waitUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.request_sent), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The server's search, with the query URL-encoded as UTF-8, must find exactly one mosque,
        // at that centre and in district 4.
        val sent = get("search/mosques?query=" + URLEncoder.encode("синов", "UTF-8")).single()
        assertEquals(centre, sent.position())
        assertEquals(4L, sent.districtId)

        // With the server down, the send fails with network_error, and the form stays open with
        // its button for another try.
        server.stop()
        val failing = addMosque()
        mapOf(failing)
        dragMap(failing)
        suggest(failing, "Бошқа масжид")
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.network_error) }
        assertFalse(failing.isFinishing)
        assertTrue(visible(failing, R.id.buttonSuggest))
    }

    @Test
    fun addNewMosqueChainPassesRegionAndDistrictAndClosesOnSuccessOnly() {
        // In add_new_mosque mode, picking a region opens the districts screen for a result with
        // request code 201.
        val regions = launch<RegionsActivity>(Intent(app, RegionsActivity::class.java).putExtra("type", "add_new_mosque"))
        waitUntil { visible(regions, R.id.content) }
        regions.findViewById<View>(R.id.mainRegion).performClick()
        val toDistricts = shadowOf(regions).nextStartedActivityForResult
        assertEquals(201, toDistricts.requestCode)

        val districts = launch<DistrictsActivity>(toDistricts.intent)
        waitUntil { visible(districts, R.id.districtsRecyclerView) }
        // The first district opens AddMosqueActivity, also with 201, passing district 1, region 1
        // and the region's latitude.
        districts.findViewById<RecyclerView>(R.id.districtsRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toAdd = shadowOf(districts).nextStartedActivityForResult
        assertEquals(201, toAdd.requestCode)
        assertEquals(AddMosqueActivity::class.java.name, toAdd.intent.component!!.className)
        assertEquals(1L, toAdd.intent.getLongExtra("district_id", 0))
        assertEquals(1L, toAdd.intent.getLongExtra("region_id", 0))
        assertEquals(tashkent.latitude!!, toAdd.intent.getDoubleExtra("latitude", 0.0), 0.0)

        // A cancelled add leaves districts open; RESULT_OK finishes it with RESULT_OK, and the
        // same result then finishes regions.
        shadowOf(districts).receiveResult(toAdd.intent, Activity.RESULT_CANCELED, null)
        assertFalse(districts.isFinishing)
        shadowOf(districts).receiveResult(toAdd.intent, Activity.RESULT_OK, null)
        assertTrue(districts.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(districts).resultCode)

        shadowOf(regions).receiveResult(toDistricts.intent, Activity.RESULT_OK, null)
        assertTrue(regions.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(regions).resultCode)
    }
}
