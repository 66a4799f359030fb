package uz.masjid.masjidlar.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class HoneyCellView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A null event is never intercepted.
        if (ev == null) return false

        val w = width
        val h = height

        val xIn = ev.x
        val yIn = ev.y

        // Distance from the nearest edges, so only one corner needs checking
        val x = if (xIn > (w / 2)) w - xIn else xIn
        // E.g. in a 100 px tall cell, a touch at y 90 becomes 10.
        val y = if (yIn > (h / 2)) h - yIn else yIn

        // Touches outside the hexagon's slanted edges are not taken
        return if (x * SQRT_3 + y > h / 2f) {
            // Kept points lie inside the 60-degree edge from the side vertex to the top one.
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    companion object {
        private val SQRT_3 = 1.732050808 // sqrt(3)
    }
}
