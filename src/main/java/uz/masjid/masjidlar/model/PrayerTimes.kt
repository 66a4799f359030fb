/*
 * Room entity and Gson model for one row of the prayer_times table. The JSON keys map onto English
 * field names, and every time stays a String.
 */
package uz.masjid.masjidlar.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "prayer_times")
data class PrayerTimes(
        @PrimaryKey @SerializedName("oyKun") val id: String,
        @SerializedName("tong") val fajr: String,
        @SerializedName("quyosh") val sunrise: String,
        @SerializedName("peshin") val dhuhr: String,
        @SerializedName("asr") val asr: String,
        @SerializedName("shom") val maghrib: String,
        @SerializedName("xufton") val ishaa: String)
