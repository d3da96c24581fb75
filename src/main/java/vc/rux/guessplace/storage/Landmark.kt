/*
 * Holds one landmark's coordinates, default city and country names, an optional ordering value and
 * per-language location names, and resolves localized names with fallback to the defaults.
 */
package vc.rux.guessplace.storage

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Landmark(
    val id: String,
    val lat: Double,
    val lng: Double,
    @SerializedName("ci") val defaultCityName: String,
    @SerializedName("co") val defaultCountryName: String,
    @SerializedName("o") var order: Int?,

    @SerializedName("l") val languages: Map<String, LandmarkLocation>
) : Serializable {

    /**
     * Uses the default city when the language key is missing or its city is null.
     */
    fun getCity(alpha3language: String): String {
        return languages[alpha3language]?.city ?: defaultCityName
    }

    fun getCountry(alpha3language: String): String {
        return languages[alpha3language]?.country ?: defaultCountryName
    }

    fun toLatLng() = LatLng(lat, lng)
}
