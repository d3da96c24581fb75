/*
 * Dagger module that makes MiscConfig and GameProgress once per component, with GameProgress built
 * on the LandmarkService binding. Incentives is unscoped, so every injection gets a new instance.
 */
package vc.rux.guessplace.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vc.rux.guessplace.GeoApp
import vc.rux.guessplace.Incentives
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.LandmarkService
import vc.rux.guessplace.storage.MiscConfig

@Module
class AppState {
    @Provides @Singleton
    fun provideMiscConfig(app: GeoApp) = MiscConfig(app)

    @Provides @Singleton
    fun provideGameProgress(app: GeoApp, landmarkService: LandmarkService) = GameProgress(app, landmarkService)

    @Provides
    fun provideIncentives(app: GeoApp) = Incentives(app)
}
