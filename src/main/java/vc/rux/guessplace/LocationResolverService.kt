/*
 * Loads a city table from the cities.csv asset once, on first access, and keeps only the display
 * names in a mutable list that randomPlaces reuses. The name column follows the device locale
 * language, with English as the fallback. Each call to randomPlaces reorders that shared list in
 * place, so the order changes for every later reader.
 */
package vc.rux.guessplace

import com.google.android.gms.maps.model.LatLng
import java.util.Locale

class LocationResolverService {
    val locations: ArrayList<String> by lazy {
        val lines = GeoApp.instance.assets.open("cities.csv").reader().readLines().iterator()
        val headers = lines.next().split(',')
        val iEn = headers.indexOf("en")
        val iLat = headers.indexOf("lat")
        val iLng = headers.indexOf("lng")

        val localeLang = GeoApp.instance.resources.configuration.locale.language.lowercase(Locale.getDefault())
        // For example, a language of "ja" or "jp" picks the jp column, and anything not matched
        // uses en.
        val iCol = if (localeLang.contains("ru")) headers.indexOf("ru")
        else if (localeLang.contains("jp") || localeLang.contains("ja")) headers.indexOf("jp")
        else if (localeLang.contains("zh")) headers.indexOf("zh")
        else iEn

        lines.asSequence().map { line ->
            val words = line.split(',')

            // If the locale header is absent, indexOf gives -1 and getOrNull returns null, so the
            // English cell is used; the same happens for rows that are too short.
            val name = words.getOrNull(iCol) ?: words[iEn] ?: ""
            val lat = words.getOrNull(iLat)?.trim()
            val lng = words.getOrNull(iLng)?.trim()

            Record(
                id = words[iEn].lowercase(Locale.getDefault()),
                name = name,
                loc = if (lat.isNullOrEmpty() || lng.isNullOrEmpty()) null else LatLng(lat.toDouble(), lng.toDouble())
            )
        }.map { it.name }.toCollection(ArrayList(50))
    }

    /** num = amount of locations, exclude = name to leave out, e.g. the current target */
    fun randomPlaces(num: Int, exclude: String): List<String> {
        locations.shuffle()

        // Every entry equal to exclude is dropped, and the result is shorter than num when too few
        // names remain.
        return locations.filter { it != exclude }.take(num)
    }

    data class Record(val id: String, val name: String, val loc: LatLng?)
}
