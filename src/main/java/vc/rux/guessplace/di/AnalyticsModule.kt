/*
 * Dagger module that binds the application's analytics object as the singleton IAnalytics.
 */
package vc.rux.guessplace.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vc.rux.guessplace.GeoApp
import vc.rux.guessplace.misc.IAnalytics

@Module
class AnalyticsModule {

    @Provides
    @Singleton
    fun provideAnalytics(app: GeoApp): IAnalytics = app.analytics
}
