package vc.rux.guessplace.storage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *
 * @param city city name
 * @param country country name
 */
data class LandmarkLocation(
        @SerializedName("ci") val city: String?,
        @SerializedName("co") val country: String?
) : Serializable
