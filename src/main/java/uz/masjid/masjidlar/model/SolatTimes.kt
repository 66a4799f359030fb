/*
 * Mutable holder of one date's six prayer times as nullable strings, with an optional Region.
 */
package uz.masjid.masjidlar.model

class SolatTimes {

    var date: String? = null

    var fajr: String? = null
    var sunrise: String? = null
    var dhuhr: String? = null
    var asr: String? = null
    var maghrib: String? = null
    var ishaa: String? = null

    var region: Region? = null

    /**
     * Index constants for the six times, numbered 0 to 5 in field order.
     */
    companion object {
        val FAJR = 0
        val SUNRISE = 1
        val DHUHR = 2
        val ASR = 3
        val MAGHRIB = 4
        val ISHAA = 5
    }
}
