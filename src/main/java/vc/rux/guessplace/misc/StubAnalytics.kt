/*
 * Logs each analytics event name and payload at info level instead of sending it anywhere.
 */
package vc.rux.guessplace.misc

import org.slf4j.LoggerFactory

class StubAnalytics : IAnalytics {
    override fun logEvent(eventName: String, payload: Payload) {
        log.info("{}: {}", eventName, payload)
    }

    companion object {
        private val log = LoggerFactory.getLogger(StubAnalytics::class.java)
    }

}
