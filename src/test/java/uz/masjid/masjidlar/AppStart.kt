package uz.masjid.masjidlar

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.ApiServer
import uz.masjid.masjidlar.activity.MainActivity
import uz.masjid.masjidlar.activity.RegionsActivity
import uz.masjid.masjidlar.activity.SplashActivity

/**
 * The README's start command (not part of `mvn test`): starts the launcher activity in Robolectric,
 * with the API stand-in serving on this machine, follows each screen it opens, prints what the
 * screen holds and saves a picture of it under target/screens. On the fresh install it picks the
 * first region, then starts the app again with that region saved; from the main screen it opens
 * the Taqwim with the pager's button.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    private val screens = File("target/screens")
    private var count = 0

    @Test
    fun start() {
        val server = ApiServer().start()
        System.setProperty("masjidlar.api.url", server.apiUrl)
        System.setProperty("masjidlar.directions.url", server.directionsUrl)
        screens.mkdirs()
        try {
            repeat(2) {
                var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
                while (true) {
                    val next = shadowOf(activity).nextStartedActivity ?: break
                    val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                    activity = Robolectric.buildActivity(type, next).setup().get()
                    waitForScreen(activity)
                    show(activity)
                    if (activity is RegionsActivity) activity.findViewById<View>(R.id.mainRegion).performClick()
                    if (activity is MainActivity) activity.findViewById<View>(R.id.buttonClock).performClick()
                }
            }
        } finally {
            server.stop()
        }
    }

    private fun waitForScreen(activity: Activity) {
        val end = System.currentTimeMillis() + 10000
        do {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val loading = activity.findViewById<View>(R.id.progressBar)?.isShown ?: false
            if (!loading) return
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    private fun show(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(screens, "${++count}-${activity.javaClass.simpleName}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        collectTexts(view, texts)
        println("Screen ${activity.javaClass.simpleName} (${activity.title}): ${texts.joinToString(" | ")}")
        println("Picture: ${file.absolutePath}")
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
