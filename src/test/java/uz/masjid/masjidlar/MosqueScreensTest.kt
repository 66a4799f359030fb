/*
 * Robolectric tests drive the region, district, mosque list, search, web page and mosque details
 * screens against a stub ApiServer, which setUp starts fresh for each test and tearDown stops. A
 * test builds an intent with the `intent` helper and launches the screen. It then waits until some
 * view becomes visible, reads the laid-out rows of a RecyclerView through `rows`, and compares
 * texts, error messages and the extras of the next started intent. The no-network and error paths
 * are reached by stopping the server partway through a test or by asking for a region the server
 * does not know; tearDown then calls stop a second time.
 */
package uz.masjid.masjidlar

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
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
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import uz.masjid.masjidlar.activity.AddMosqueActivity
import uz.masjid.masjidlar.activity.DistrictsActivity
import uz.masjid.masjidlar.activity.MosqueDetailsActivity
import uz.masjid.masjidlar.activity.MosqueMapActivity
import uz.masjid.masjidlar.activity.MosquesActivity
import uz.masjid.masjidlar.activity.RegionsActivity
import uz.masjid.masjidlar.activity.WebActivity
import uz.masjid.masjidlar.activity.search.SearchActivity
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.model.Region

/** Browsing regions, districts and mosques; search; the web page and details screens. */
@RunWith(RobolectricTestRunner::class)
class MosqueScreensTest {

    /**
     * Assigned in setUp, so every test gets its own server and stopping it in one test cannot
     * affect another.
     */
    private lateinit var server: ApiServer
    /**
     * The application context is used both to build intents and to resolve the string resources
     * the error texts are compared against.
     */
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
     * A Long is stored as a long extra so that `getLongExtra` can read it; any other value is
     * stored through `toString()`. For example, "district_id" to 2L stays a long, while "title" to
     * "T" and the Gson JSON of a region become strings.
     */
    private fun intent(cls: Class<*>, vararg extras: Pair<String, Any>) = Intent(app, cls).apply {
        extras.forEach { (k, v) -> if (v is Long) putExtra(k, v) else putExtra(k, v.toString()) }
    }

    /**
     * Sends the region's name as "title" and the whole Region as Gson JSON under "region". The
     * `!!` makes a region without a name throw before anything is launched.
     */
    private fun districts(region: Region = tashkent) =
            launch<DistrictsActivity>(intent(DistrictsActivity::class.java, "title" to region.name!!, "region" to Gson().toJson(region)))

    /**
     * Only the district id varies; the title is always "T" and the region is always tashkent.
     */
    private fun mosques(districtId: Long) = launch<MosquesActivity>(intent(MosquesActivity::class.java,
            "title" to "T", "district_id" to districtId, "region" to Gson().toJson(tashkent)))

    /**
     * Returns the item view of every adapter position. The `!!` fails for any item that has not
     * been laid out, so the helper suits only lists short enough to be bound completely.
     */
    private fun rows(activity: Activity, id: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(id)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun regionsWithoutTypeFallBackToAssetsWhenServerIsDownAndOpenDistricts() {
        // Stopping the server before launch means the 13 honeycomb cells checked below must come
        // without any network response.
        server.stop()
        val activity = launch<RegionsActivity>()
        waitUntil { visible(activity, R.id.content) }
        assertEquals(13, activity.findViewById<ViewGroup>(R.id.regionHoneycomb).childCount)

        // With no "type" extra on the launch intent, tapping the main region opens its districts
        // and the regions screen stays open.
        activity.findViewById<View>(R.id.mainRegion).performClick()
        val next = activity.nextStarted()!!
        assertEquals(DistrictsActivity::class.java.name, next.component!!.className)
        assertEquals("Тошкент шаҳри", next.getStringExtra("title"))
        assertEquals(1L, Gson().fromJson(next.getStringExtra("region"), Region::class.java).id)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun districtsListTheServersDistrictsWithCountsAndOpenADistrictsMosques() {
        // Each expected string is a row's title plus its extraInfo count, in the order the server
        // lists districts. A district with 0 mosques is still listed.
        val activity = districts()
        assertEquals("Тошкент шаҳри", activity.title)
        waitUntil { visible(activity, R.id.districtsRecyclerView) }
        val rows = rows(activity, R.id.districtsRecyclerView)
        assertEquals(listOf("Юнусобод тумани 3", "Чилонзор тумани 2", "Мирзо Улуғбек тумани 2", "Бектемир тумани 0"),
                rows.map { it.text(R.id.title) + " " + it.text(R.id.extraInfo) })

        // Row 1 is Чилонзор тумани, so its district id 2 must arrive as a long extra.
        rows[1].performClick()
        val next = activity.nextStarted()!!
        assertEquals(MosquesActivity::class.java.name, next.component!!.className)
        assertEquals(2L, next.getLongExtra("district_id", 0))
        assertEquals("Чилонзор тумани", next.getStringExtra("title"))
    }

    @Test
    fun districtsShowNoNetworkOrAnErrorAndRetryOnTap() {
        // Region id 99 is unknown to the stub server, so the request fails while the network is
        // up, and the generic error text is shown instead of no_network.
        val unknown = districts(Region(99, "X", 0, 41.0, 69.0))
        waitUntil { visible(unknown, R.id.errorView) }
        assertEquals(app.getString(R.string.an_error_occurred_try_later), unknown.findViewById<TextView>(R.id.errorView).text)

        server.stop()
        val activity = districts()
        waitUntil { visible(activity, R.id.errorView) }
        assertEquals(app.getString(R.string.no_network), activity.findViewById<TextView>(R.id.errorView).text)
        assertFalse(visible(activity, R.id.districtsRecyclerView))

        // A tap on the error view shows the progress bar and hides the error before any response
        // arrives. Because the server is still stopped, the error then comes back.
        activity.findViewById<View>(R.id.errorView).performClick()
        assertTrue(visible(activity, R.id.progressBar))
        assertFalse(visible(activity, R.id.errorView))
        waitUntil { visible(activity, R.id.errorView) }
    }

    @Test
    fun mosquesListADistrictOpenTheMapAndShowEmptyAndErrorStates() {
        val activity = mosques(1)
        waitUntil { visible(activity, R.id.mosquesRecyclerView) }
        // Suggesting a mosque starts AddMosqueActivity for result with request code 201. The
        // district and region ids are passed as longs and the region latitude as a double, and the
        // 0.0 delta demands an exact match.
        activity.findViewById<View>(R.id.buttonSuggestNewMosque).performClick()
        val add = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddMosqueActivity::class.java.name, add.intent.component!!.className)
        assertEquals(201, add.requestCode)
        assertEquals(listOf(1L, 1L), listOf(add.intent.getLongExtra("district_id", 0), add.intent.getLongExtra("region_id", 0)))
        assertEquals(tashkent.latitude!!, add.intent.getDoubleExtra("latitude", 0.0), 0.0)
        val rows = rows(activity, R.id.mosquesRecyclerView)
        assertEquals(listOf("Минор жомеъ масжиди", "Абу Бакр Сиддиқ масжиди", "Мағзи масжиди"), rows.map { it.text(R.id.title) })
        // Tapping a mosque passes the whole Mosque to the map screen as JSON, and its url survives
        // the round trip.
        rows[0].performClick()
        val next = activity.nextStarted()!!
        assertEquals(MosqueMapActivity::class.java.name, next.component!!.className)
        val mosque = Gson().fromJson(next.getStringExtra("mosque"), Mosque::class.java)
        assertEquals(1L, mosque.id)
        assertEquals("https://masjid.example/mosques/1", mosque.url)

        val empty = mosques(4)
        waitUntil { visible(empty, R.id.emptyView) }
        assertFalse(visible(empty, R.id.mosquesRecyclerView))

        // Once the server is stopped, the same district 1 request ends in the no_network text
        // rather than an empty list.
        server.stop()
        val failed = mosques(1)
        waitUntil { visible(failed, R.id.errorView) }
        assertEquals(app.getString(R.string.no_network), failed.findViewById<TextView>(R.id.errorView).text)
    }

    /**
     * Waits until the search button is visible again, so the button is expected to be hidden while
     * a search runs. The names come from the adapter's items rather than from the views.
     */
    private fun search(activity: SearchActivity, query: String): List<String?> {
        activity.findViewById<TextView>(R.id.searchInput).text = query
        activity.findViewById<View>(R.id.buttonSearch).performClick()
        waitUntil { visible(activity, R.id.buttonSearch) }
        return activity.adapter.items.map { it.name }
    }

    @Test
    fun searchConvertsLatinShowsTheRegionOpensTheMapAndSkipsARepeatedQuery() {
        val activity = launch<SearchActivity>()
        // The search screen needs its region list before it can fill the region subtitle under
        // each result.
        waitUntil { activity.presenter.regions.isNotEmpty() }
        // A Latin query matches the Cyrillic name.
        assertEquals(listOf("Минор жомеъ масжиди"), search(activity, "minor"))
        val row = rows(activity, R.id.searchRecyclerView)[0]
        assertEquals("Тошкент шаҳри", row.text(R.id.subTitle))
        row.performClick()
        val next = activity.nextStarted()!!
        assertEquals(MosqueMapActivity::class.java.name, next.component!!.className)
        assertEquals(1L, Gson().fromJson(next.getStringExtra("mosque"), Mosque::class.java).id)
        // An empty query yields an empty list, and it makes the following "minor" count as a new
        // query again.
        assertEquals(emptyList<String>(), search(activity, ""))
        assertEquals(listOf("Минор жомеъ масжиди"), search(activity, "minor"))

        // "minor" is still the last query. With the server stopped, the click must not even show
        // the progress bar, which is how skipping a repeated query is observed.
        server.stop()
        activity.findViewById<View>(R.id.buttonSearch).performClick()
        assertFalse(visible(activity, R.id.progressBar))

        // A changed query does reach the network, and the failure appears as a no_network toast.
        activity.findViewById<TextView>(R.id.searchInput).text = "minora"
        activity.findViewById<View>(R.id.buttonSearch).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchTransliteratesDigraphsAndApostrophesAndShowsTheEmptyView() {
        val activity = launch<SearchActivity>()
        // The Latin-to-Cyrillic conversion is covered for the ASCII apostrophe, ʻ, ‘ and ’ after o
        // or g, and for the digraphs sh and ch. Capitalised input ("Shahrisabz") works as well.
        assertEquals(listOf("Ўрикли масжиди"), search(activity, "o'rikli"))
        assertEquals(listOf("Ғиждувон жомеъ масжиди", "Абдухолиқ Ғиждувоний масжиди"), search(activity, "gʻijduvon"))
        assertEquals(listOf("Шаҳрисабз жомеъ масжиди"), search(activity, "Shahrisabz"))
        assertEquals(listOf("Чорчинор масжиди"), search(activity, "chorchinor"))
        assertEquals(listOf("Янгийўл жомеъ масжиди"), search(activity, "yangiyo‘l"))
        assertFalse(visible(activity, R.id.emptyView))

        // A query with no match shows the empty view, and the next matching query still returns
        // its result.
        assertEquals(emptyList<String>(), search(activity, "zzz"))
        assertTrue(visible(activity, R.id.emptyView))
        assertEquals(listOf("Чорчинор масжиди"), search(activity, "chorchinor"))
        assertEquals("o’ (U+2019) is o‘", listOf("Ўрикли масжиди"), search(activity, "o’rikli"))
    }

    @Test
    fun webPageLoadsTheUrlWithTitleAndBackWalksHistoryFirst() {
        val activity = launch<WebActivity>(intent(WebActivity::class.java, "title" to "Минор", "url" to "https://masjid.example/mosques/1"))
        assertEquals("Минор", activity.title)
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals("https://masjid.example/mosques/1", web.lastLoadedUrl)

        // While the WebView has history, the back key goes back in the page instead of closing the
        // screen.
        web.setCanGoBack(true)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)

        web.setCanGoBack(false)
        // Both the down and up events are dispatched so that the default back handling finishes
        // the activity. goBack is not called a second time.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mosqueDetailsShowTheTitleAndCloseWithoutAMosqueId() {
        // "mosque_id" goes in as a long through the intent helper. Without it, the screen finishes
        // at once.
        val shown = launch<MosqueDetailsActivity>(intent(MosqueDetailsActivity::class.java, "title" to "Минор", "mosque_id" to 1L))
        assertEquals("Минор", shown.title)
        assertFalse(shown.isFinishing)
        assertTrue(launch<MosqueDetailsActivity>(intent(MosqueDetailsActivity::class.java, "title" to "Минор")).isFinishing)
    }
}
