package uz.masjid.masjidlar.graphic

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.sqrt

class HexDrawable(
    private val strokeWidth: Float = 0f,
    strokeColor: Int = 0,
    fillColor: Int,
    private val isGlossy: Boolean = false,
    private val margin: Float = 0f,
) : Drawable() {
    private val sqrt3 = sqrt(3f)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val glossyPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        fillPaint.apply {
            style = Paint.Style.FILL
            color = fillColor
        }
        strokePaint.apply {
            style = Paint.Style.FILL
            color = strokeColor
        }
    }

    /**
     * Draws a hexagon with flat top and bottom edges and left and right points. The slanted edges
     * run at 60 degrees, spanning half the height vertically and half-height / sqrt3 horizontally.
     */
    override fun draw(canvas: Canvas?) {

        // Moving a 60-degree edge sideways by m * 2 / sqrt3 puts it m away perpendicular, so every
        // side is inset by margin.
        val marg = margin * 2f / sqrt3
        val la = bounds.left + marg // left
        val ra = bounds.right - marg // right
        val to = bounds.top + margin // top
        val bo = bounds.bottom - margin // bottom
        // For height 100 with no margin, side is 50 and sidex is about 28.9. A regular hexagon
        // would then need a width of about 115.5.
        val side = (bo - to) / 2f
        val sidex = side / sqrt3
        val cy = to + side
        val path1 = Path()
        path1.moveTo(la, cy)
        path1.lineTo(la + sidex, to)
        path1.lineTo(ra - sidex, to)
        path1.lineTo(ra, cy)
        path1.lineTo(ra - sidex, bo)
        path1.lineTo(la + sidex, bo)
        path1.close()
        // inner hexagon, inset by the stroke width
        val lb = strokeWidth / sqrt3 * 2f
        val ta = to + strokeWidth
        val ba = bo - strokeWidth
        val path2 = Path()
        path2.moveTo(la + lb, cy)
        path2.lineTo(la + sidex + lb / 2f, ta)
        path2.lineTo(ra - sidex - lb / 2f, ta)
        path2.lineTo(ra - lb, cy)
        path2.lineTo(ra - sidex - lb / 2f, ba)
        path2.lineTo(la + sidex + lb / 2f, ba)
        path2.close()

        // The outer path is filled with the stroke color and the inner path is painted over it,
        // leaving a ring. Swapping the order hides the ring.
        canvas?.drawPath(path1, strokePaint)
        canvas?.drawPath(path2, fillPaint)
        if (isGlossy) {
            // upper half of the hexagon
            val path3 = Path()
            path3.moveTo(la, cy)
            path3.lineTo(la + sidex, to)
            path3.lineTo(ra - sidex, to)
            path3.lineTo(ra, cy)
            path3.close()
            // The gradient spans canvas y from 0 to side, not from bounds.top, and mirrors beyond
            // that.
            glossyPaint.shader = LinearGradient(
                0f,
                0f,
                0f,
                side,
                0x22ffffff,
                0x33ffffff,
                Shader.TileMode.MIRROR
            )
            canvas?.drawPath(path3, glossyPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
