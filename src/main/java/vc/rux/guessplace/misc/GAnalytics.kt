/*
 * Sends analytics to Google Analytics through one Tracker created at construction. Screens,
 * events, errors and purchases each become a hit built with HitBuilders and sent at once;
 * sendError sends only the text, not the Throwable.
 */
package vc.rux.guessplace.misc

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

class GAnalytics(ga: GoogleAnalytics) : IAnalytics {

    private val tracker: Tracker

    init {
        tracker = ga.newTracker("UA-00000000-0")
    }

    override fun send(category: String, action: String) {
        val builder = HitBuilders.EventBuilder().setCategory(category).setAction(action)
        tracker.send(builder.build())
    }

    override fun logScreen(activity: Activity) {
        tracker.sendScreen(activity.javaClass.name)
    }

    override fun logScreen(activity: Activity, fragment: Fragment) {
        tracker.sendScreen(fragment.javaClass.name)
    }

    override fun sendError(errorText: String, error: Throwable?) {
        tracker.send(HitBuilders.ExceptionBuilder().setDescription(errorText).build())
    }

    /**
     * Reported as an event hit with an ecommerce product and a "purchase" action; null price
     * becomes 0.0 and null coins an event value of 0, so 50 coins with no price sends value 50 and
     * price 0.0.
     */
    override fun sendPurchase(productId: String, coins: Int?, orderId: String?, price: Double?, priceCurrency: String?) {
        val p = Product()
                .setId(productId)
                .setName(orderId)
                .setCategory("iap")
                .setPrice(price ?: 0.0)
        val pa = ProductAction("purchase").setTransactionId(orderId)
        val b = HitBuilders.EventBuilder("Purchase Dialog", "IAP - finished")
                .setLabel(productId)
                .setValue(coins?.toLong() ?: 0L)
                .addProduct(p)
                .setProductAction(pa)
        // "&cu" is the currency code parameter; a null currency sends an empty value.
        b["&cu"] = priceCurrency ?: ""
        tracker.send(b.build())
    }


    override fun logEvent(eventName: String, payload: Map<String, Any>) {
        val eb = HitBuilders.EventBuilder().setAction(eventName)
        if (payload.containsKey("category")) {
            eb.setCategory(payload["category"].toString())
        }
        if (payload.containsKey("label")) {
            eb.setLabel(payload["label"].toString())
        }
        // Every payload entry, category and label included, is also written as a raw hit parameter
        // under its key, with its toString as value.
        payload.forEach { eb[it.key] = it.value.toString() }
        tracker.send(eb.build())
    }


}
