/*
 * Holds the shared random source, the lazily loaded country table, and a weakly referenced
 * coordinate cache that is rebuilt after collection.
 */
@file:JvmName("CountiesStorageKt")

package vc.rux.guessplace

import java.lang.ref.WeakReference

import kotlin.random.Random

val rand = Random;
val countries:CountiesStorage by lazy {
    CountiesStorage(GeoApp.instance)
}
private var weakCountries:WeakReference<CoordinatesContriesStorage> = WeakReference(CoordinatesContriesStorage())

private fun getNextRand():Int{
    return rand.nextInt(Int.MAX_VALUE)
}

fun getAllCoordinates():CoordinatesContriesStorage{
    var storage = weakCountries.get();
    // Once the cache is collected, a new empty one replaces it, so country lists reload on demand.
    if (storage == null) {
        storage = CoordinatesContriesStorage();
        weakCountries = WeakReference(storage)
    }
    return storage!!;
}
