/*
 * Reduces every analytics call to one named event with a string-keyed payload map, so a backend
 * only has to accept that map. The vararg form builds the map from pairs; if a key repeats, toMap
 * keeps the later pair. Event and Param hold event and key names that callers share.
 */
package vc.rux.guessplace.misc

import android.app.Activity
import androidx.fragment.app.Fragment

typealias Payload = Map<String, Any>

/**
 * One analytics backend. Only logEvent(name, payload) must be written; every other call is turned
 * into an event and passed on to it, unless a backend has a form of its own.
 */
interface IAnalytics {

    fun logEvent(eventName: String, payload: Payload)

    fun logEvent(eventName: String, vararg payload: Pair<String, Any>) = logEvent(eventName, payload.toMap())

    // The action becomes the event name, and the category travels as a payload entry.
    fun send(category: String, action: String) = logEvent(action, "category" to category)

    fun logScreen(activity: Activity) = logEvent("screen_view", "screen" to activity.javaClass.simpleName)

    fun logScreen(activity: Activity, fragment: Fragment) =
        logEvent("screen_view", "screen" to fragment.javaClass.simpleName, "activity" to activity.javaClass.simpleName)

    // listOfNotNull drops each absent value, so its key is missing rather than null. For example,
    // sendPurchase("c200", 200, null, null, null) logs "purchase" with item_id and value only.
    fun sendPurchase(productId: String, coins: Int?, orderId: String?, price: Double?, priceCurrency: String?) =
        logEvent("purchase", listOfNotNull(
            Param.ITEM_ID to productId,
            coins?.let { Param.VALUE to it },
            orderId?.let { "transaction_id" to it },
            price?.let { "price" to it },
            priceCurrency?.let { "currency" to it }
        ).toMap())

    // The description is present in every call; a throwable is sent only as its toString text,
    // under "error".
    fun sendError(errorText: String, error: Throwable?) =
        logEvent("error", listOfNotNull("description" to errorText, error?.let { "error" to it.toString() }).toMap())

    object Event {
        const val SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency"
        const val EARN_VIRTUAL_CURRENCY = "earn_virtual_currency"
        const val LEVEL_UP = "level_up"
    }

    object Param {
        const val ITEM_ID = "item_id"
        const val ITEM_CATEGORY = "item_category"
        const val VALUE = "value"
        const val LEVEL = "level"
    }
}
