/*
 * Dagger module that reads landmark records from the l.dat asset and wraps them in a
 * LandmarkDatabase inside a singleton LandmarkService.
 */
package vc.rux.guessplace.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vc.rux.guessplace.GeoApp
import vc.rux.guessplace.storage.Landmark
import vc.rux.guessplace.storage.LandmarkDatabase
import vc.rux.guessplace.storage.LandmarkService
import vc.rux.guessplace.storage.loadLandmarks

@Module
class LandmarkDataModule {

    @Provides
    @Singleton
    fun provideLandmarkService(context: GeoApp, landmarksList: List<Landmark>) =
        LandmarkService(LandmarkDatabase(context, landmarksList))

    /**
     * Unscoped, so the asset is read again whenever the list is requested; use closes the stream
     * even if loadLandmarks throws.
     */
    @Provides
    fun provideLandmarkList(context: GeoApp): List<Landmark> =
        context.assets.open("l.dat").use { loadLandmarks(it) }
}
