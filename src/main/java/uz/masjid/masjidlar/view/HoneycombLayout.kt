/*
 * Lays children out as a honeycomb of flat-topped hexagons three columns wide, with rows
 * alternating between oddCellCount and evenCellCount cells, each row half a cell lower than the
 * last. onMeasure derives hexSize from the width and stores it with the row counts in fields, and
 * it sizes every child to one hexagon's bounding box. onLayout reuses those fields, so it depends
 * on measure having run first.
 */
package uz.masjid.masjidlar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class HoneycombLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var hexSize: Float = 0f
    private var oddCellCount: Int = 0
    private var evenCellCount: Int = 0
    private val cellHorizontalCount = 3

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        val w: Int
        val h: Int
        var neededHeight: Int

        w = if (widthMode == View.MeasureSpec.AT_MOST || widthMode == View.MeasureSpec.EXACTLY) {
            View.MeasureSpec.getSize(widthMeasureSpec)
        } else {
            100
        }


        // n flat-topped columns span (3n+1)/2 sizes, so a 300 px inner width gives a hexSize of 60
        // and cells of 120 by 103 px.
        hexSize = (w - paddingLeft - paddingRight) * 2f / (3f * cellHorizontalCount + 1)
        val hexSizeSqrt3 = hexSize * SQRT_3_TO_2
        oddCellCount = cellHorizontalCount / 2
        evenCellCount = cellHorizontalCount - oddCellCount

        val count = childCount
        var index = 0
        var row = 0
        // Counts rows, alternating 1 and 2 cells and starting with the single-cell row; at least
        // one row always results, and 5 children give rows 1,2,1,2, ending with row at 4.
        do {
            row++
            index += if (row % 2 == 0) evenCellCount else oddCellCount
        } while (count - index > 0) // if there are at least one more view left after existing rows


        val cellWidthSpec = View.MeasureSpec.makeMeasureSpec((2 * hexSize).toInt(), View.MeasureSpec.EXACTLY)
        val cellHeightSpec = View.MeasureSpec.makeMeasureSpec((hexSizeSqrt3 * 2).toInt(), View.MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec)
        }

        // Adjacent rows overlap by half a cell, so 4 rows at size 60 need 5 × 51.96 ≈ 259 px plus
        // padding.
        neededHeight = ((row + 1) * hexSizeSqrt3).toInt() + paddingTop + paddingBottom
        h = if (heightMode == View.MeasureSpec.EXACTLY) {
            View.MeasureSpec.getSize(heightMeasureSpec)
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            // Make sure the height is never bigger than what we have
            Math.min(View.MeasureSpec.getSize(heightMeasureSpec), neededHeight)
        } else {
            neededHeight
        }
        setMeasuredDimension(w, h)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutCells(l, t)
    }

    private fun layoutCells(l: Int, t: Int) {
        val count = childCount

        var col = 0
        var row = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            val cellWidth = (hexSize * 2).toInt()
            val cellHeight = (hexSize * SQRT_3_TO_2 * 2).toInt()

            val top = paddingTop + (row * (hexSize * SQRT_3_TO_2)).toInt()
            var left = paddingLeft + (3 * hexSize * col).toInt()

            // Even-indexed rows hold oddCellCount cells, shifted 1.5 sizes right into the gap of
            // the wider rows; at size 60 that cell sits at 90, while odd rows place cells at 0 and
            // 180.
            if (row % 2 == 0) {
                left += (hexSize * 1.5).toInt()
                col++
                if (col >= oddCellCount) {
                    col = 0
                    row++
                }
            } else {
                col++
                if (col >= evenCellCount) {
                    col = 0
                    row++
                }
            }

            child.layout(left, top, left + cellWidth, top + cellHeight)
        }
    }

    companion object {
        private val SQRT_3_TO_2 = 0.866025403f
    }
}
