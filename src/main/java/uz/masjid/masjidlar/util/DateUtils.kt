/*
 * Turns times and dates into the strings the app keys and shows prayer times by, and shifts them.
 * Times of day are "HH:mm", days are "MM-dd" keys that repeat every year, and countdowns are
 * milliseconds. Zone-dependent steps use the device's default time zone, and formatting and
 * parsing use Locale.US, so the output digits do not change with the device language.
 */
package uz.masjid.masjidlar.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * Indexed by DAY_OF_WEEK - 1, so the first entry is used for Calendar.SUNDAY.
     */
    private val weekDays = arrayOf("Якшанба", "Душанба", "Сешанба", "Чоршанба", "Пайшанба", "Жума", "Шанба")
    /**
     * Indexed by Calendar.MONTH, which starts at 0.
     */
    private val months = arrayOf(
            "январ", "феврал", "март", "апрел", "май", "июн",
            "июл", "август", "сентябр", "октябр", "ноябр", "декабр"
    )

    /**
     * Seconds from midnight to a "HH:mm" time, e.g. "12:30" gives 45000.
     */
    fun getInSeconds(time: String): Long {
        val parts = time.trim().split(":")
        // Anything after the minutes is ignored and no range is checked, so "25:00" gives 90000;
        // text without a colon throws.
        return parts[0].toLong() * 3600 + parts[1].toLong() * 60
    }

    fun millisecondsSinceMidnight(): Long {
        return Date().time - startOfDay().time
    }

    fun secondsSinceMidnight(): Long {
        return millisecondsSinceMidnight() / 1000
    }

    /**
     * Adds minutes to a "HH:mm" time, wrapping past midnight, e.g. "23:50" and 20 give "00:10".
     */
    @Throws(ParseException::class)
    fun getTimeWithOffset(time: String, minuteOffset: Int): String {
        val calendar = Calendar.getInstance()
        // The parsed value carries no real day, only hour and minute; adding minutes may roll it
        // into a neighbouring day, which the "HH:mm" output drops, and that gives the wrap.
        calendar.time = SimpleDateFormat("HH:mm", Locale.US).parse(time)
        calendar.add(Calendar.MINUTE, minuteOffset)
        return format(calendar.time, "HH:mm")
    }

    fun hourMin(date: Date): String {
        return format(date, "HH:mm")
    }

    /**
     * Formats a countdown in milliseconds as "HH:mm:ss", e.g. 3723000 gives "01:02:03".
     */
    fun hourMinSec(ms: Long): String {
        val seconds = ms / 1000
        // Hours are not capped at 24, so 90000000 ms gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    fun format(date: Date, pattern: String): String {
        // A new formatter is made on each call, because SimpleDateFormat instances must not be
        // shared across threads.
        return SimpleDateFormat(pattern, Locale.US).format(date)
    }

    /**
     * E.g. "Пайшанба, 17 декабр 2026".
     */
    fun formatWithWeekAndDate(date: Date = Date()): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1] + ", " +
                calendar.get(Calendar.DAY_OF_MONTH) + " " +
                months[calendar.get(Calendar.MONTH)] + " " +
                calendar.get(Calendar.YEAR)
    }

    fun startOfDay(): Date {
        val calendar = Calendar.getInstance()
        // HOUR_OF_DAY rather than HOUR, so the result is today's midnight whether the current time
        // is AM or PM.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    fun getPrevDate(date: Date): Date {
        return getDateWithDayOffset(date, -1)
    }

    fun getNextDate(date: Date): Date {
        return getDateWithDayOffset(date, 1)
    }

    fun getDateWithDayOffset(date: Date, days: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return calendar.time
    }

    /**
     * The month and the day, two digits each, e.g. ["03", "14"].
     */
    fun getDateKey(date: Date): Array<String> {
        // Formatted in the default zone, so one instant may get different keys in different zones.
        return arrayOf(format(date, "MM"), format(date, "dd"))
    }

    /**
     * One text per calendar day, e.g. "03-14".
     */
    fun getDateKeyText(date: Date): String {
        return getDateKey(date).joinToString("-")
    }
}
