/*
 * Stateless helpers: dp-to-pixel conversion, finding the current prayer time and the time left
 * until one, shifting all six times by minutes, hexagon view backgrounds, the fine-location
 * permission check and a route distance sum. The prayer-time helpers share one index order, 0 fajr
 * through 5 ishaa, so an index from getCurrentTimeIndex can be passed to getIntervalUntilTime.
 * Each background helper builds HexDrawable instances sized for the view's context and attaches
 * them with the setter suited to the API level.
 */
package uz.masjid.masjidlar.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View

import java.text.ParseException

import uz.masjid.masjidlar.graphic.HexDrawable
import uz.masjid.masjidlar.model.PrayerTimes
import uz.masjid.masjidlar.model.maps.Route

object Utils {

    /**
     * Scales dp by the display density and rounds to the nearest pixel; at density 1.5, 1 dp gives
     * 1.5 and rounds to 2, while 2 dp gives exactly 3.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp.toFloat(),
                        context.resources.displayMetrics
                )
        )
    }

    /**
     * Returns the highest index whose time is strictly before the current second of the day; at
     * exactly a prayer's time the previous index is still returned, so with dhuhr passed and asr
     * not yet reached the downward scan skips 5, 4 and 3 and returns 2.
     */
    fun getCurrentTimeIndex(times: PrayerTimes): Int {
        val prayerTimeArray = arrayOf(
                DateUtils.getInSeconds(times.fajr), //0
                DateUtils.getInSeconds(times.sunrise), //1
                DateUtils.getInSeconds(times.dhuhr), //2
                DateUtils.getInSeconds(times.asr), //3
                DateUtils.getInSeconds(times.maghrib), //4
                DateUtils.getInSeconds(times.ishaa) //5
        )
        val midnightOffset = DateUtils.secondsSinceMidnight()
        // The latest time that has already passed today; before fajr this is still ishaa
        for (i in 5 downTo 0) {
            if (prayerTimeArray[i] < midnightOffset) {
                return i
            }
        }
        return 5
    }

    /**
     * Any index outside 0..5 falls back to fajr. The result is milliseconds from now until that
     * time today and turns negative once it has passed: 45,000 seconds against 43,200,000 ms
     * elapsed gives 1,800,000, but 40,000 seconds gives -3,200,000.
     */
    fun getIntervalUntilTime(times: PrayerTimes, timeIndex: Int): Long {
        val time = when (timeIndex) {
            0 -> times.fajr
            1 -> times.sunrise
            2 -> times.dhuhr
            3 -> times.asr
            4 -> times.maghrib
            5 -> times.ishaa
            else -> times.fajr
        }
        val timeInMilliseconds = DateUtils.getInSeconds(time) * 1000
        val millisecondsSinceMidnight = DateUtils.millisecondsSinceMidnight()

        return timeInMilliseconds - millisecondsSinceMidnight
    }

    /**
     * Keeps the id and passes each of the six times through DateUtils.getTimeWithOffset; a
     * ParseException from any call escapes, so no partially shifted result is returned.
     */
    @Throws(ParseException::class)
    fun timesWithOffset(times: PrayerTimes, minuteOffset: Int): PrayerTimes {
        return PrayerTimes(
                times.id,
                DateUtils.getTimeWithOffset(times.fajr, minuteOffset),
                DateUtils.getTimeWithOffset(times.sunrise, minuteOffset),
                DateUtils.getTimeWithOffset(times.dhuhr, minuteOffset),
                DateUtils.getTimeWithOffset(times.asr, minuteOffset),
                DateUtils.getTimeWithOffset(times.maghrib, minuteOffset),
                DateUtils.getTimeWithOffset(times.ishaa, minuteOffset)
        )
    }

    fun setGlossyHexBackground(view: View) {
        val context = view.context
        val borderWidth = dpToPx(context, 2).toFloat()

        // StateListDrawable uses the first entry whose state set matches, so pressed must come
        // before enabled or an enabled, pressed view would show the enabled drawable; the two
        // drawables differ only in their third argument.
        val background = StateListDrawable()
        background.addState(
                intArrayOf(android.R.attr.state_pressed),
                HexDrawable(borderWidth, 0xFF406101.toInt(), 0xFF6A9E06.toInt(), true)
        )
        background.addState(
                intArrayOf(android.R.attr.state_enabled),
                HexDrawable(borderWidth, 0xFF406101.toInt(), 0xFF476B01.toInt(), true)
        )

        // setBackground exists only from API 16, so older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            @Suppress("DEPRECATION")
            view.setBackgroundDrawable(background)
        }
    }

    fun setDefaultHexBackground(view: View) {
        val context = view.context
        val borderWidth = dpToPx(context, 2).toFloat()

        val normalDrawable = HexDrawable(borderWidth, 0xFF406101.toInt(), 0xFF6A9E06.toInt())

        // Pressed and selected share one drawable, and both are added before enabled so they take
        // precedence over it.
        val background = StateListDrawable()
        background.addState(intArrayOf(android.R.attr.state_pressed), normalDrawable)
        background.addState(intArrayOf(android.R.attr.state_selected), normalDrawable)
        background.addState(
                intArrayOf(android.R.attr.state_enabled),
                HexDrawable(borderWidth, 0xFF406101.toInt(), 0xFF476B01.toInt())
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            @Suppress("DEPRECATION")
            view.setBackgroundDrawable(background)
        }
    }

    fun setHoneyCellBackground(view: View) {
        val context = view.context
        val borderWidth = dpToPx(context, 1).toFloat()

        val normalDrawable = HexDrawable(borderWidth, fillColor = 0xFF6A9E06.toInt())

        val background = StateListDrawable()
        background.addState(intArrayOf(android.R.attr.state_pressed), normalDrawable)
        background.addState(intArrayOf(android.R.attr.state_selected), normalDrawable)
        background.addState(
                intArrayOf(android.R.attr.state_enabled),
                HexDrawable(borderWidth, fillColor = 0xFF476B01.toInt())
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            @Suppress("DEPRECATION")
            view.setBackgroundDrawable(background)
        }
    }

    fun setInfoHexBackground(view: View) {
        val context = view.context
        val outerBorderWidth = dpToPx(context, 2).toFloat()

        // One drawable with no state list, so pressing changes nothing; its margin equals its
        // border width.
        val background = HexDrawable(outerBorderWidth, 0xFFA1C323.toInt(), 0xFFFFFFFF.toInt(), margin = outerBorderWidth)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            @Suppress("DEPRECATION")
            view.setBackgroundDrawable(background)
        }
    }

    fun hasLocationPermission(context: Context): Boolean {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * A null legs list, null legs and legs with a null distance or value add 0, so a route without
     * legs yields 0.
     */
    fun getDistance(route: Route): Int {
        var totalDistance = 0
        route.legs?.filterNotNull()?.forEach {
            totalDistance += it.distance?.value ?: 0
        }
        return totalDistance
    }
}
