/*
 * Android helpers for activities: custom font styling, share and store links, timing, analytics
 * screen hits and Rx subscription chaining. getFont loads one typeface from assets under a class
 * lock and caches it in FontHolder. activityFontEnhancer uses that typeface on the activity's
 * content view tree, and any exception along the way is logged, not thrown.
 */
package vc.rux.guessplace.misc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * The screen view hit is built after the name is set on the tracker, so the hit carries that name.
 */
fun Tracker.sendScreen(screenName: String) {
    setScreenName(screenName)
    send(HitBuilders.ScreenViewBuilder().build())
}

fun activityFontEnhancer(activity: Activity) {
    try {
        val font = getFont(activity.applicationContext)
        // A missing content view fails the cast and is reported below
        val viewRoot = activity.window?.decorView?.let { it.findViewById<View>(android.R.id.content) as View }
        if (font == null || viewRoot == null) {
            return
        }

        // Depth-first walk: a TextView gets the font, then a ViewGroup recurses into each non-null
        // child, so a layout holding a Button and a TextView styles both, since Button extends
        // TextView.
        fun applyFont(root: View) {
            if (root is TextView)
                root.typeface = font
            if (root !is ViewGroup)
                return
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                if (child != null) {
                    applyFont(child)
                }
            }
        }
        applyFont(viewRoot)
    } catch (exc: Exception) {
        Log.w("utils", "Can't set font", exc)
    }
}

/**
 * Locking on FontHolder's class makes concurrent first calls create the typeface only once, and
 * later calls return the cached instance; the return inside the inline block exits getFont itself.
 */
fun getFont(context: Context): Typeface? = synchronized(FontHolder::class.java, {
    if (FontHolder.font == null) {
        FontHolder.font = Typeface.createFromAsset(context.assets, "play-regular.ttf")
    }
    return FontHolder.font
})


fun openShareDialog(activity: Activity, text: String) {
    val packageName = activity.packageName
    // The store link is built from the app's own package id and appended on its own line after the
    // caller's text.
    val getAppLink = "https://play.google.com/store/apps/details?id=$packageName" +
            "&referrer=utm_source%3Dsocial%26utm_medium%3Dshare%26utm_content%3Dcheckout%26utm_campaign%3Dshare"
    activity.startActivity(Intent.createChooser(Intent()
            .setAction(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, text + "\n" + getAppLink)
            .setType("text/plain"), "Share via.."))
}

/**
 * Being inline, the timed block runs with no lambda allocation; if it throws, nothing is logged.
 */
inline fun measureTime(name: String, a: () -> Unit): Unit {
    val started = System.currentTimeMillis()
    a()
    Log.d("utils", "measureTime $name time: ${System.currentTimeMillis() - started}ms")
}


/**
 * Tries the market: scheme first, and if starting that activity throws, for example when no store
 * app handles it, opens the web page instead.
 */
fun openMarket(c: Activity) {
    val packageName = c.packageName
    try {
        c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
    } catch (e: Exception) {
        c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)))
    }
}

private val CORRECT_LABEL = "correct"

/**
 * Registers this subscription in the composite and returns it, so registration can be chained
 * where the subscription is created.
 */
fun Subscription.add(compositeSubscriptions: CompositeSubscription): Subscription {
    compositeSubscriptions.add(this);
    return this;
}

fun TextSwitcher.setTextIfNotChanged(spannable: String) {
    setText(SpannableString(spannable))
}
