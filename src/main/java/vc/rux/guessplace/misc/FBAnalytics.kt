/*
 * Adapts the analytics interface to Firebase Analytics: event payloads become a Bundle, and
 * screens are reported through setCurrentScreen, named by the activity or fragment class.
 */
package vc.rux.guessplace.misc

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.jetbrains.anko.bundleOf

class FBAnalytics(private val firebaseAnalytics: FirebaseAnalytics) : IAnalytics {

    override fun logEvent(eventName: String, payload: Map<String, Any>) {
        // Map entries become pairs so Anko's bundleOf can build the Bundle; values pass through
        // unchanged.
        firebaseAnalytics.logEvent(eventName, bundleOf(*payload.map {
            it.key to it.value
        }.toTypedArray()))
    }

    override fun logScreen(activity: Activity) {
        firebaseAnalytics.setCurrentScreen(activity, activity.javaClass.simpleName, null)
    }

    override fun logScreen(activity: Activity, fragment: Fragment) {
        firebaseAnalytics.setCurrentScreen(activity, fragment.javaClass.simpleName, fragment.javaClass.name)
    }
}
