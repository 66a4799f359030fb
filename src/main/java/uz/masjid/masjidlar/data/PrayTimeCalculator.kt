/*
 * Computes one day's prayer times from approximate solar-position formulas, plus fajr of the
 * following day. Each setter stores one input in a field and returns the same instance, so calls
 * chain in any order before calculatePrayTimes. That method gets the equation of time and the
 * sun's declination for the date and places solar noon in the device time zone. It then offsets
 * each prayer from noon by an hour angle and writes each fractional hour into a Calendar on the
 * chosen day.
 */
package uz.masjid.masjidlar.data

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

import uz.masjid.masjidlar.model.PrayerTimes2
import uz.masjid.masjidlar.util.DateUtils

class PrayTimeCalculator {
    private var date = Calendar.getInstance()
    private var location = Location(41.3115105, 69.2787178, 0.0, 5.0)
    private var calculationMethod = CalculationMethod.OZBEKISTON_MUSULMONLAR_IDORASI
    private var asrJuristicMethod = AsrJuristicMethod.HANAFI
    private var adjustment = Adjustment(0, 0, 0, 0, 0)
    private var isRamadan = false

    /**
     * Only the calendar day of this date feeds the astronomy. Its seconds and milliseconds also
     * carry into every result, because later steps set only hour and minute.
     */
    fun date(date: Date): PrayTimeCalculator {
        val cal = Calendar.getInstance()
        cal.time = date
        this.date = cal
        return this
    }

    fun location(location: Location): PrayTimeCalculator {
        this.location = location
        return this
    }

    fun calculationMethod(calculationMethod: CalculationMethod): PrayTimeCalculator {
        this.calculationMethod = calculationMethod
        return this
    }

    fun asrJuristicMethod(asrJuristicMethod: AsrJuristicMethod): PrayTimeCalculator {
        this.asrJuristicMethod = asrJuristicMethod
        return this
    }

    fun adjustment(adjustment: Adjustment): PrayTimeCalculator {
        this.adjustment = adjustment
        return this
    }

    fun isRamadan(isRamadan: Boolean): PrayTimeCalculator {
        this.isRamadan = isRamadan
        return this
    }

    fun calculatePrayTimes(): PrayerTimes2 {
        var fajr: Double
        var sunrise: Double
        var dhuhr: Double
        var asr: Double
        var maghrib: Double
        var isha: Double
        val (eqt, decl) = getEqt(date)

        // Solar noon in local clock hours is the zone offset minus longitude / 15 and the equation
        // of time. rawOffset excludes daylight saving. Example: an offset of 18000000 ms is 5 h
        // and longitude 69.28 is 4.619 h, so noon = 12.381 − eqt.
        val noon = 12.0 + TimeZone.getDefault().rawOffset / 1000.0 / 3600 - location.longitude / 15 - eqt

        // Hour angles come back in degrees. Dividing by 15 turns them into hours, since the sun
        // moves 15 degrees per hour.
        fajr = noon - getAngleTimeParam(
            calculationMethod.fajrAngle,
            location.latitude,
            decl
        ) / 15
        // The horizon angle is 0.833 degrees, deepened with altitude: at altitude 100 it becomes
        // 0.833 + 0.347 = 1.18 degrees. Maghrib uses the same angle, mirrored after noon.
        sunrise = noon - getAngleTimeParam(
            0.833 + 0.0347 * sqrt(location.altitude),
            location.latitude,
            decl
        ) / 15
        dhuhr = noon
        // Asr is when a shadow reaches its noon length plus a factor times the object's height.
        // HANAFI uses factor 2 and every other rule uses 1.
        asr = if (asrJuristicMethod == AsrJuristicMethod.HANAFI) {
            noon + acos(
                (sin(atan(1.0 / (2.0 + tan((location.latitude - decl).toRadians))))
                        - sin(location.latitude.toRadians) * sin(decl.toRadians))
                        / (cos(location.latitude.toRadians) * cos(decl.toRadians))
            ).toDegrees / 15
        } else {
            noon + acos(
                (sin(atan(1.0 / (tan((location.latitude - decl).toRadians) + 1.0)))
                        - sin(location.latitude.toRadians) * sin(decl.toRadians))
                        / (cos(location.latitude.toRadians) * cos(decl.toRadians))
            ).toDegrees / 15
        }
        maghrib = noon + getAngleTimeParam(
            0.833 + 0.0347 * sqrt(location.altitude),
            location.latitude,
            decl
        ) / 15
        // Isha is either a sun depression angle after noon, or a fixed offset after maghrib that
        // the method supplies as a value divided by 60. During Ramadan the offset uses a separate
        // value.
        isha = if (calculationMethod.ishaIsAngle) {
            noon + getAngleTimeParam(
                calculationMethod.ishaValue,
                location.latitude,
                decl
            ) / 15
        } else {
            if (isRamadan) {
                maghrib + calculationMethod.ishaValueInRamadan / 60
            } else {
                maghrib + calculationMethod.ishaValue / 60
            }
        }

        /// /////////////////////// next day pray time
        val nextDay = Calendar.getInstance()
        nextDay.time = date.time
        nextDay.add(Calendar.DAY_OF_MONTH, 1)
        // Only fajr is computed for the following day, using that day's own equation of time and
        // declination.
        val (eqtNextDay, declNextDay) = getEqt(nextDay)

        var nextFajr = 12.0 + TimeZone.getDefault().rawOffset / 1000.0 / 3600 - location.longitude / 15 - eqtNextDay - getAngleTimeParam(calculationMethod.fajrAngle, location.latitude, declNextDay) / 15

        val nextFajrTime = Calendar.getInstance()
        nextFajrTime.time = nextDay.time
        // Truncates rather than rounds: 5.755 h becomes hour 5 and minute 45 (0.755 × 60 = 45.3).
        nextFajrTime.set(Calendar.HOUR_OF_DAY, nextFajr.toInt())
        nextFajrTime.set(Calendar.MINUTE, ((nextFajr - nextFajr.toInt()) * 60).toInt())
        ////////////////// end of next day pray time


        val fajrTime = Calendar.getInstance()
        fajrTime.time = date.time
        fajrTime.set(Calendar.HOUR_OF_DAY, fajr.toInt())
        fajrTime.set(Calendar.MINUTE, ((fajr - fajr.toInt()) * 60).toInt())

        val sunriseTime = Calendar.getInstance()
        sunriseTime.time = date.time
        sunriseTime.set(Calendar.HOUR_OF_DAY, sunrise.toInt())
        sunriseTime.set(Calendar.MINUTE, ((sunrise - sunrise.toInt()) * 60).toInt())

        val dhuhrTime = Calendar.getInstance()
        dhuhrTime.time = date.time
        dhuhrTime.set(Calendar.HOUR_OF_DAY, dhuhr.toInt())
        dhuhrTime.set(Calendar.MINUTE, ((dhuhr - dhuhr.toInt()) * 60).toInt())

        val asrTime = Calendar.getInstance()
        asrTime.time = date.time
        asrTime.set(Calendar.HOUR_OF_DAY, asr.toInt())
        asrTime.set(Calendar.MINUTE, ((asr - asr.toInt()) * 60).toInt())

        val maghribTime = Calendar.getInstance()
        maghribTime.time = date.time
        maghribTime.set(Calendar.HOUR_OF_DAY, maghrib.toInt())
        maghribTime.set(Calendar.MINUTE, ((maghrib - maghrib.toInt()) * 60).toInt())

        val ishaTime = Calendar.getInstance()
        ishaTime.time = date.time
        ishaTime.set(Calendar.HOUR_OF_DAY, isha.toInt())
        ishaTime.set(Calendar.MINUTE, ((isha - isha.toInt()) * 60).toInt())


        // Adjustments are whole minutes added after conversion. Sunrise and next-day fajr receive
        // none.
        fajrTime.add(Calendar.MINUTE, adjustment.fajr)
        dhuhrTime.add(Calendar.MINUTE, adjustment.dhuhr)
        asrTime.add(Calendar.MINUTE, adjustment.asr)
        maghribTime.add(Calendar.MINUTE, adjustment.maghrib)
        ishaTime.add(Calendar.MINUTE, adjustment.isha)



        return PrayerTimes2(
            DateUtils.getDateKeyText(this.date.time),
            fajrTime.time,
            sunriseTime.time,
            dhuhrTime.time,
            asrTime.time,
            maghribTime.time,
            ishaTime.time,
            nextFajrTime.time
        )
    }


    /**
     * Converts a Gregorian date to the Julian Day at 0h UT. January and February count as months
     * 13 and 14 of the previous year, and b is the Gregorian correction. Example: 2000-01-01 gives
     * y=1999, m=13, a=19, b=−13, result 2451544.5.
     */
    private fun gregorian2Julian(year: Int, month: Int, day: Int): Double {
        var m = month
        var y = year
        if (m <= 2) {
            y -= 1
            m += 12
        }
        val a = floor(y / 100.0)
        val b = 2 - a + floor(a / 4.0)
        return floor(365.25 * (y + 4716)) + floor(30.6001 * (m + 1)) + day + b - 1524.5
    }

    /**
     * Reduces an angle into [0, 360). Example: −10 becomes −10 − 360 × floor(−0.028) = 350.
     */
    private fun fixAngle(a: Double): Double {
        val actual = a - 360.0 * floor(a / 360.0)
        return if (actual < 0) actual + 360 else actual
    }

    private fun fixHour(h: Double): Double {
        val f = h - 24.0 * floor(h / 24.0)
        return if (f < 0) f + 24 else f
    }

    /**
     * Returns the equation of time in hours and the declination in degrees. Day count is measured
     * from 2451545, so 2000-01-01 gives −0.5. Calendar.MONTH is zero-based, hence the +1.
     */
    private fun getEqt(cal: Calendar): Pair<Double, Double> {
        val julianDate =
            gregorian2Julian(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)) - 2451545

        // g is the sun's mean anomaly and q its mean longitude. L adds the orbit's eccentricity
        // correction to get ecliptic longitude.
        val g = fixAngle(357.529 + 0.98560028 * julianDate)
        val q = fixAngle(280.459 + 0.98564736 * julianDate)
        val L = fixAngle(q + 1.915 * sin(g.toRadians) + 0.020 * sin(2 * g.toRadians))

        // e is the obliquity of the ecliptic, d the declination, and ra the right ascension,
        // converted from degrees to hours by dividing by 15.
        val e = 23.439 - 0.00000036 * julianDate
        val d = asin(sin(e.toRadians) * sin(L.toRadians)).toDegrees
        var ra = atan2(cos(e.toRadians) * sin(L.toRadians), cos(L.toRadians)).toDegrees / 15
        ra = fixHour(ra)
        // Brought into [-12, 12) hours: near the March equinox q / 15 and ra wrap at different days.
        val eqt = fixHour(q / 15 - ra + 12) - 12
        return Pair(eqt, d)
    }

    /**
     * Gives the hour angle in degrees at which the sun's centre is `angle` degrees below the
     * horizon. If the sun never reaches that depression at this latitude and declination, the acos
     * argument leaves [−1, 1] and the result is NaN.
     */
    private fun getAngleTimeParam(angle: Double, lat: Double, decl: Double): Double {
        return acos((-sin(angle.toRadians) - sin(lat.toRadians) * sin(decl.toRadians)) / (cos(lat.toRadians) * cos(decl.toRadians))).toDegrees
    }

    companion object {
        /**
         * Milliseconds from now until the calendar's instant. The value is negative once that
         * instant has passed.
         */
        fun leftTime(calendar: Calendar): Long {
            return calendar.time.time - Calendar.getInstance().time.time
        }
    }
}
