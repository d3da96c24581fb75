package vc.rux.guessplace

import java.util.WeakHashMap

/**
 * Per-country coordinate lists, loaded lazily from assets on first request.
 */
class CoordinatesContriesStorage: WeakHashMap<String?, CoordinatesStorage?>(){
    /**
     * Never returns null: a missing or collected entry is reloaded from assets and cached.
     */
    fun byCountryId(country: String) : CoordinatesStorage?{
        val o = super.get(country)
        if (o != null){
            return o;
        }else{
            val res = CoordinatesStorage(GeoApp.instance, country);
            this[country] = res;
            return res;
        }

    }
}
