/*
 * Supplies the GeoApp passed at construction as the application binding.
 */
package vc.rux.guessplace.di

import dagger.Module
import dagger.Provides
import vc.rux.guessplace.GeoApp

@Module
class GeoAppModule(private val app: GeoApp) {

    @Provides
    fun provideApp(): GeoApp = app
}
