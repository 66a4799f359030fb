/*
 * Robolectric tests of how the app starts. A launched SplashActivity is checked for the activity
 * it starts, first with no region saved and then after saveRegion stores one. The second test
 * starts ApiServer and opens RegionsActivity in "initial_select" mode. It then taps the first cell
 * of the region honeycomb and checks the saved region and the next screen.
 */
package uz.masjid.masjidlar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiServer
import uz.masjid.masjidlar.activity.MainActivity
import uz.masjid.masjidlar.activity.RegionsActivity
import uz.masjid.masjidlar.activity.SplashActivity

@RunWith(RobolectricTestRunner::class)
class StartAndRegionTest {

    private var server: ApiServer? = null

    @After
    fun tearDown() {
        // Only the second test creates a server, so in the first test server stays null and ?.
        // skips stop.
        server?.stop()
    }

    @Test
    fun splashOpensRegionPickOnFreshInstallAndMainScreenOnceARegionIsSaved() {
        val first = launch<SplashActivity>().nextStarted()!!
        assertEquals(RegionsActivity::class.java.name, first.component!!.className)
        assertEquals("initial_select", first.getStringExtra("type"))

        saveRegion()
        assertEquals(MainActivity::class.java.name, launch<SplashActivity>().nextStarted()!!.component!!.className)
    }

    @Test
    fun firstRegionPickListsTheServersRegionsAndSavesTheTappedOne() {
        server = startServer()
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), RegionsActivity::class.java)
                .putExtra("type", "initial_select")
        val activity = launch<RegionsActivity>(intent)
        // The regions arrive asynchronously, so waitUntil runs the main looper until the content
        // view shows, and fails after 10 s.
        waitUntil { activity.findViewById<View>(R.id.content).visibility == View.VISIBLE }

        assertEquals("Тошкент шаҳри", activity.findViewById<TextView>(R.id.mainRegion).text)
        val honeycomb = activity.findViewById<ViewGroup>(R.id.regionHoneycomb)
        assertEquals(13, honeycomb.childCount)
        honeycomb.getChildAt(0).performClick()

        assertEquals("Тошкент вилояти", settings().region?.name)
        assertEquals(MainActivity::class.java.name, activity.nextStarted()!!.component!!.className)
        // The tap must also finish RegionsActivity, not just start MainActivity.
        assertTrue(activity.isFinishing)
    }
}
