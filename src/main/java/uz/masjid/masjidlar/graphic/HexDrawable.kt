/*
 * Draws a flat-topped hexagon filling the bounds minus a margin. An outer shape in the stroke
 * color is overlaid by a smaller inner shape in the fill color, so the visible border is the ring
 * between them. An optional translucent white gradient over the upper half gives a glossy look.
 */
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

    override fun draw(canvas: Canvas?) {

        // Moving the slanted sides inward by margin takes 2/sqrt3 times as much horizontally, e.g.
        // margin 6 gives about 6.93.
        val sideMargin = margin * 2f / sqrt3
        val left = bounds.left + sideMargin
        val right = bounds.right - sideMargin
        val top = bounds.top + margin
        val bottom = bounds.bottom - margin
        // Half the inner height. sidex is how far the top and bottom edges start in from the left
        // and right points, e.g. height 100 gives side 50 and sidex about 28.87, a 60-degree
        // slant.
        val side = (bottom - top) / 2f
        val sidex = side / sqrt3
        val cy = top + side
        val outerPath = Path()
        outerPath.moveTo(left, cy)
        outerPath.lineTo(left + sidex, top)
        outerPath.lineTo(right - sidex, top)
        outerPath.lineTo(right, cy)
        outerPath.lineTo(right - sidex, bottom)
        outerPath.lineTo(left + sidex, bottom)
        outerPath.close()
        // inner hexagon, inset by the stroke width
        val strokeInset = strokeWidth / sqrt3 * 2f
        val innerTop = top + strokeWidth
        val innerBottom = bottom - strokeWidth
        val innerPath = Path()
        innerPath.moveTo(left + strokeInset, cy)
        innerPath.lineTo(left + sidex + strokeInset / 2f, innerTop)
        innerPath.lineTo(right - sidex - strokeInset / 2f, innerTop)
        innerPath.lineTo(right - strokeInset, cy)
        innerPath.lineTo(right - sidex - strokeInset / 2f, innerBottom)
        innerPath.lineTo(left + sidex + strokeInset / 2f, innerBottom)
        innerPath.close()

        // The outer path must be painted first so the inner fill covers everything but the border
        // ring.
        canvas?.drawPath(outerPath, strokePaint)
        canvas?.drawPath(innerPath, fillPaint)
        if (isGlossy) {
            // upper half of the hexagon
            val upperHalfPath = Path()
            upperHalfPath.moveTo(left, cy)
            upperHalfPath.lineTo(left + sidex, top)
            upperHalfPath.lineTo(right - sidex, top)
            upperHalfPath.lineTo(right, cy)
            upperHalfPath.close()
            // The gradient runs from y=0 to y=side in canvas coordinates, mirrored beyond that
            // range, and is rebuilt on every draw.
            glossyPaint.shader = LinearGradient(
                0f,
                0f,
                0f,
                side,
                0x22ffffff,
                0x33ffffff,
                Shader.TileMode.MIRROR
            )
            canvas?.drawPath(upperHalfPath, glossyPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
