// Stand-in for Facebook app events: nothing is sent; events are kept and logged.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import java.math.BigDecimal
import java.util.Currency
import org.slf4j.LoggerFactory

class AppEventsLogger private constructor() {

    fun logEvent(name: String, value: Double) = record(name, value)

    /**
     * The purchase is recorded under the plain name purchase, whereas the Facebook SDK logs its
     * standard purchase event.
     */
    fun logPurchase(amount: BigDecimal, currency: Currency) = record("purchase", "$amount $currency")

    companion object {
        private val log = LoggerFactory.getLogger(AppEventsLogger::class.java)
        val events = mutableListOf<Pair<String, Any>>()

        @JvmStatic
        fun activateApp(app: Application) = record("activateApp", app.packageName)

        @JvmStatic
        fun newLogger(context: Context?) = AppEventsLogger()

        private fun record(name: String, value: Any) {
            events += name to value
            log.info("{}: {}", name, value)
        }
    }
}
