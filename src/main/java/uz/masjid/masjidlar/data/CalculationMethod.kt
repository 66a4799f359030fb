package uz.masjid.masjidlar.data

/**
 * fajrAngle is the sun's depression for fajr. If ishaIsAngle is true, the isha values are degrees;
 * otherwise they are minutes after maghrib. ishaValueInRamadan is the Ramadan counterpart.
 */
enum class CalculationMethod(
    val fajrAngle: Double,
    val ishaIsAngle: Boolean,
    val ishaValue: Double,
    val ishaValueInRamadan: Double,
) {
    // Justice and Awaqaf Ministry, Algeria
    ALGERIAN_MINISTER_OF_RELIGIOUS_AFFAIRS_AND_WAKFS(
        18.0,
        true,
        17.0,
        17.0
    ),

    // Diyanet Isleri Baskanligi, Turkey
    DIYENAT_ISLERI_BASKANLIGI(18.0, true, 17.0, 17.0),

    // Egyptian General Authority
    EGYPTIAN_GENERAL_AUTHORITY(19.5, true, 17.5, 17.5),

    // Egyptian General Authority
    EGYPTIAN_GENERAL_AUTHORITY_BIS(20.0, true, 18.5, 18.5),

    // France UOIF
    FRANCE_UOIF(12.0, true, 12.0, 12.0),

    FRANCE_15(15.0, true, 15.0, 15.0),

    FRANCE_18(18.0, true, 18.0, 18.0),

    // University of Islamic Sciences, Karachi
    KARACHI_ISLAMIC_UNIVERSITY(18.0, true, 18.0, 18.0),

    JABATAN_KEMAJUAN_ISLAM_MALAYSIA(20.0, true, 18.0, 18.0),

    MAJLIS_UGUMA_ISLAM_SINGAPURA(20.0, true, 18.0, 18.0),

    // Muslim World League
    MUSLIM_WORLD_LEAGUE(18.0, true, 17.0, 17.0),

    // Islamic Society of North America (ISNA)
    NORTH_AMERICA(15.0, true, 15.0, 15.0),

    /**
     * Fajr and isha are both set at 15 degrees.
     */
    OZBEKISTON_MUSULMONLAR_IDORASI(15.0, true, 15.0, 15.0),

    SIHAT_KEMENAG(20.0, true, 18.0, 18.0),

    TUNISIAN_MINISTRY_OF_RELIGIOUS_AFFAIRS(18.0, true, 18.0, 18.0),


    // Isha given in minutes after maghrib
    UAE_GENERAL_AUTHORITY_OF_ISLAMIC_AFFAIRS_AND_ENDOWMENTS(
        19.5,
        false,
        90.0,
        120.0
    ),

    // Saudi Arabia; isha given in minutes after maghrib
    UMM_AL_QURA(18.5,  false, 90.0, 120.0),
}
