package uz.masjid.masjidlar

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import java.util.TimeZone
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import uz.masjid.masjidlar.model.Region
import uz.masjid.masjidlar.util.Settings

/** Starts the API stand-in and points the app's two URL settings at it. */
fun startServer(): ApiServer = ApiServer().start().also {
    System.setProperty("masjidlar.api.url", it.apiUrl)
    System.setProperty("masjidlar.directions.url", it.directionsUrl)
}

/** Runs the main looper (and waits for background work) until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
        Thread.sleep(20)
    }
}

fun settings() = Settings(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), Gson())

val tashkent = Region(1, "Тошкент шаҳри", 0, 41.311151, 69.279687)

fun saveRegion(region: Region = tashkent) {
    settings().region = region
}

inline fun <reified T : Activity> launch(intent: Intent? = null): T {
    val start = intent ?: Intent(RuntimeEnvironment.getApplication(), T::class.java)
    return Robolectric.buildActivity(T::class.java, start).setup().get()
}

fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

/** The text of the chooser's shared intent. */
fun Intent.sharedText(): String? = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)

/** Makes the JVM's local time about `hour`:00 now, for rules that depend on the time of day. */
fun useLocalHour(hour: Int) {
    val utcMinutes = (System.currentTimeMillis() / 60000) % 1440
    TimeZone.setDefault(TimeZone.getTimeZone("GMT").apply { rawOffset = ((hour * 60 - utcMinutes) * 60000).toInt() })
}

fun mapFragment(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

fun mapOf(activity: AppCompatActivity): GoogleMap {
    var map: GoogleMap? = null
    mapFragment(activity).getMapAsync { map = it }
    waitUntil { map != null }
    return map!!
}

/** Taps the map view where it shows the position, as a user's finger would. */
fun tapMap(activity: AppCompatActivity, position: LatLng) {
    val view = mapFragment(activity).view!!
    val camera = mapOf(activity).cameraPosition
    val scale = 256 * Math.pow(2.0, camera.zoom.toDouble())
    val x = view.width / 2.0 + (mercatorX(position.longitude) - mercatorX(camera.target.longitude)) * scale
    val y = view.height / 2.0 + (mercatorY(position.latitude) - mercatorY(camera.target.latitude)) * scale
    touch(view, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat())
    touch(view, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat())
    shadowOf(Looper.getMainLooper()).idle()
}

/** Drags the map by a finger's stroke. */
fun dragMap(activity: AppCompatActivity) {
    val view = mapFragment(activity).view!!
    touch(view, MotionEvent.ACTION_DOWN, 100f, 100f)
    touch(view, MotionEvent.ACTION_MOVE, 160f, 140f)
    touch(view, MotionEvent.ACTION_UP, 160f, 140f)
}

/**
 * Scrolls the word shown under `root` into sight and taps its middle, as a user's finger would:
 * the touch goes to what lies under it.
 */
fun tapWord(root: View, word: String) {
    val found = ArrayList<View>()
    root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT)
    val shown = found.single { it.isShown }
    shown.requestRectangleOnScreen(Rect(0, 0, shown.width, shown.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2).also { shown.getLocationInWindow(it) }
    val x = at[0] + shown.width / 2f
    val y = at[1] + shown.height / 2f
    touch(root.rootView, MotionEvent.ACTION_DOWN, x, y)
    touch(root.rootView, MotionEvent.ACTION_UP, x, y)
    shadowOf(Looper.getMainLooper()).idle()
}

private fun touch(view: View, action: Int, x: Float, y: Float) {
    val time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
}

private fun mercatorX(longitude: Double) = (longitude + 180) / 360

private fun mercatorY(latitude: Double): Double {
    val sin = Math.sin(Math.toRadians(latitude))
    return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)
}
