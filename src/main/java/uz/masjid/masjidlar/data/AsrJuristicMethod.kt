package uz.masjid.masjidlar.data

/**
 * Selects which juristic rule sets the asr time.
 */
enum class AsrJuristicMethod {
    // Shafi, Maliki, Hanbali asr.
    STANDARD,

    // Hanafi asr.
    HANAFI,
}
