/*
 * Degree and radian conversions as Double extension properties, read without parentheses, as in
 * 180.0.toRadians.
 */
package uz.masjid.masjidlar.data

val Double.toRadians: Double
    get() = Math.toRadians(this)

val Double.toDegrees: Double
    get() = Math.toDegrees(this)
