// Stand-in for the Firebase Analytics client: its servers are never contacted; events are kept and logged.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.slf4j.LoggerFactory

class FirebaseAnalytics private constructor() {

    val events = mutableListOf<Pair<String, Bundle>>()
    var currentScreen: Pair<String?, String?>? = null
        private set

    /**
     * Any name is accepted; Firebase takes only names of up to 40 letters, digits or underscores
     * that start with a letter.
     */
    fun logEvent(name: String, params: Bundle) {
        events += name to params
        log.info("{}: {}", name, params)
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClass: String?) {
        currentScreen = screenName to screenClass
        log.info("screen {} ({}) in {}", screenName, screenClass, activity)
    }

    companion object {
        private val log = LoggerFactory.getLogger(FirebaseAnalytics::class.java)
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context) = instance ?: FirebaseAnalytics().also { instance = it }
    }
}
