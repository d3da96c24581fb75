/*
 * Application entry point that builds the Dagger component at construction time. In onCreate it
 * publishes itself as a static instance, replaces the stub with combined analytics and starts the
 * Facebook SDK.
 */
package vc.rux.guessplace

import androidx.multidex.MultiDexApplication

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics

import vc.rux.guessplace.di.DaggerGeoAppComponent
import vc.rux.guessplace.di.GeoAppComponent
import vc.rux.guessplace.di.GeoAppModule
import vc.rux.guessplace.misc.FBAnalytics
import vc.rux.guessplace.misc.GAnalytics
import vc.rux.guessplace.misc.HubAnalytics
import vc.rux.guessplace.misc.IAnalytics
import vc.rux.guessplace.misc.StubAnalytics

class GeoApp : MultiDexApplication() {

    companion object {
        /**
         * Set only in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: GeoApp
    }

    /**
     * Starts as a stub so that analytics calls made before onCreate still have a target.
     */
    var analytics: IAnalytics = StubAnalytics()
        private set

    val appComponent: GeoAppComponent = DaggerGeoAppComponent.builder()
        .geoAppModule(GeoAppModule(this))
        .build()

    override fun onCreate() {
        super.onCreate()

        instance = this
        println("BuildConfig.DEBUG: ${BuildConfig.DEBUG}")

        val googleAnalytics = GoogleAnalytics.getInstance(this)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Google and Firebase trackers plus a stub are combined behind one IAnalytics.
        analytics = HubAnalytics(
            StubAnalytics(),
            GAnalytics(googleAnalytics),
            FBAnalytics(firebaseAnalytics)
        )
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this);
    }


}
