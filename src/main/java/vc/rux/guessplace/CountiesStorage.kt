/*
 * Maps country ids to id-name pairs read from the countries asset at construction, picks a random
 * country, and resolves a country's coordinate list through the shared per-country cache.
 */
package vc.rux.guessplace

import android.app.Application

class CountiesStorage(app:Application) :HashMap<String,CountiesStorage.Container>(){
    init {
        val assetManager = app.resources.assets;
       assetManager.open("countries.csv").reader().buffered().useLines { lines -> lines.forEach {
           val split = it.split(',');
           // A repeated id keeps the name from its last line.
           val pair = split[0] to Container(split[0], split[1])
           this.put(pair.first, pair.second)
       } };
    }
    fun getRandom():Container{
        return values.random(rand);
    }
    data class Container(val id:String,val name:String){
        fun getCoordinates(): CoordinatesStorage {
            return getAllCoordinates().byCountryId(id)!!
        }
    }
}
