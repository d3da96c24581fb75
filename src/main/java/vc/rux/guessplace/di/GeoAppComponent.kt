/*
 * Root singleton Dagger component that combines the app, analytics, landmark and state modules and
 * exposes their bindings as properties.
 */
package vc.rux.guessplace.di

import dagger.Component
import javax.inject.Singleton
import vc.rux.guessplace.GeoApp
import vc.rux.guessplace.Incentives
import vc.rux.guessplace.misc.IAnalytics
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.LandmarkService
import vc.rux.guessplace.storage.MiscConfig

@Singleton
@Component(modules = [GeoAppModule::class, AnalyticsModule::class, LandmarkDataModule::class, AppState::class])
interface GeoAppComponent {
    val app: GeoApp
    val analytics: IAnalytics
    val miscConfig: MiscConfig
    val gameProgress: GameProgress
    val incentives: Incentives
    val landmarkService: LandmarkService

    /**
     * Each call builds a new activity-scoped child component, which can also use every binding of
     * this component.
     */
    fun newPresentationComponent(presentationModule: PresentationModule): PresentationComponent
}
