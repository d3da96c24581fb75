// Stand-in for the Google Analytics client: its servers are never contacted; trackers keep and log their hits.
package com.google.android.gms.analytics

import android.content.Context
import org.slf4j.LoggerFactory

class GoogleAnalytics private constructor() {

    val trackers = mutableListOf<Tracker>()

    fun newTracker(trackingId: String) = Tracker(trackingId).also { trackers += it }

    companion object {
        private var instance: GoogleAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context) = instance ?: GoogleAnalytics().also { instance = it }
    }
}

class Tracker(val trackingId: String) {

    val hits = mutableListOf<Map<String, String>>()
    var screenName: String? = null
        private set

    fun setScreenName(name: String?) {
        screenName = name
    }

    fun send(hit: Map<String, String>) {
        // The screen name is stored under the key screen, whereas the real tracker stores it under
        // the &cd parameter.
        val kept = screenName?.let { hit + ("screen" to it) } ?: hit
        hits += kept
        log.info("{}: {}", trackingId, kept)
    }

    companion object {
        private val log = LoggerFactory.getLogger(Tracker::class.java)
    }
}
