/*
 * A null-to-false helper and view visibility shortcuts; gone also frees the view's layout space.
 */
package uz.masjid.masjidlar.util

import android.view.View

fun orFalse(value: Boolean?): Boolean = value ?: false

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
