package uz.masjid.masjidlar.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import uz.masjid.masjidlar.R

/**
 * Since this attribute does not use density-independent pixels by default,
 * this class is used to apply shadow attributes which use DPs.
 */
class TextViewShadowDips @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextViewShadowDips)
        // getDimension converts the dp values to pixels for the current density.
        val shadowDx = a.getDimension(R.styleable.TextViewShadowDips_shadowDxDips, 0f)
        val shadowDy = a.getDimension(R.styleable.TextViewShadowDips_shadowDyDips, 0f)
        val shadowRadius = a.getDimension(R.styleable.TextViewShadowDips_shadowRadiusDips, 0f)
        val shadowColor = a.getColor(R.styleable.TextViewShadowDips_android_shadowColor, 0)
        // A color of 0 removes any shadow on the paint, whatever offsets were given.
        if (shadowColor != 0) {
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        } else {
            paint.clearShadowLayer()
        }
        // The TypedArray must not be read after recycle.
        a.recycle()
    }
}
