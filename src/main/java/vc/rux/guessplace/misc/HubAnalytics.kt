/*
 * Fans each analytics call out to every backend given at construction, in the order they were
 * passed; with no backends each call does nothing. Arguments are forwarded unchanged, so the
 * outcome depends on how each backend handles them.
 */
package vc.rux.guessplace.misc

import android.app.Activity
import androidx.fragment.app.Fragment

class HubAnalytics(private vararg val backends: IAnalytics) : IAnalytics {

    override fun send(category: String, action: String) {
        backends.forEach { it.send(category, action) }
    }

    override fun logEvent(eventName: String, payload: Map<String, Any>) {
        backends.forEach { it.logEvent(eventName, payload) }
    }

    override fun logEvent(eventName: String, vararg payload: Pair<String, Any>) {
        // The spread operator passes the pairs on as a vararg rather than as a single array
        // argument.
        backends.forEach { it.logEvent(eventName, *payload) }
    }

    override fun logScreen(activity: Activity, fragment: Fragment) {
        backends.forEach { it.logScreen(activity, fragment) }
    }

    override fun logScreen(activity: Activity) {
        backends.forEach { it.logScreen(activity) }
    }

    override fun sendPurchase(productId: String, coins: Int?, orderId: String?, price: Double?, priceCurrency: String?) {
        backends.forEach { it.sendPurchase(productId, coins, orderId, price, priceCurrency) }
    }

    override fun sendError(errorText: String, error: Throwable?) {
        backends.forEach { it.sendError(errorText, error) }
    }
}
