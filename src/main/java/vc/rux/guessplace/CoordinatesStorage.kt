/*
 * Reads a country's coordinate asset into a list of lines and returns random entries as map
 * points.
 */
package vc.rux.guessplace

import android.app.Application

import com.google.android.gms.maps.model.LatLng

/**
 * Lines of "lng,lat" read from the asset c<countryId>.csv.
 */
class CoordinatesStorage(app:Application, countryId:String) : ArrayList<String>(
        app.resources.assets.open("c${countryId}.csv").reader().readLines()){
    fun getRandom():LatLng{
        val s = random(rand).split(',');
        // Fields are stored longitude first, so index 1 becomes the latitude.
        return LatLng(s[1].toDouble(),s[0].toDouble())
    }
}
