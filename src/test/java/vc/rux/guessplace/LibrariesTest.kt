/*
 * Exercises small helpers: preference classes and savePref/loadPref, receiver registration, view
 * click and visibility extensions, the animation listener builder, Rx subscriber and subscription
 * helpers, and InterpretableTouchView's touch interceptor. Each test checks the helper's effect on
 * real Android or Rx objects rather than on mocks.
 */
package vc.rux.guessplace

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Transformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import rx.lang.kotlin.subscriber
import rx.lang.kotlin.synchronized
import rx.subscriptions.CompositeSubscription
import utils.InterpretableTouchView
import vc.rux.guessplace.misc.add
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.MiscConfig
import vc.rux.kotan.ExtendedBroadcastReceiver
import vc.rux.kotan.animationListener
import vc.rux.kotan.isVisible
import vc.rux.kotan.loadPref
import vc.rux.kotan.onClick
import vc.rux.kotan.onLongClick
import vc.rux.kotan.registerReceivers
import vc.rux.kotan.savePref
import vc.rux.kotan.setVisibility
import vc.rux.kotan.unregisterReceivers
import vc.rux.guessplace.di.appComponent

@RunWith(RobolectricTestRunner::class)
class LibrariesTest {

    @Test
    fun preferencesKeepTheirValues() {
        val activity = launch().get()
        // A new MiscConfig reads back what another instance wrote, so the value lives in the
        // preferences file, not the object.
        MiscConfig(activity).isFirstStart = false
        assertFalse(MiscConfig(activity).isFirstStart)
        val progress = GameProgress(activity, activity.appComponent.landmarkService)
        progress.coins = 27
        progress.xp = 120
        assertEquals(27 to 120, GameProgress(activity, activity.appComponent.landmarkService).let { it.coins to it.xp })
        // The raw string stored in the "gst" file differs from the coins value read back through
        // GameProgress.
        assertEquals("1000", activity.getSharedPreferences("gst", 0).getString("_coins", null))

        activity.savePref("level", 3)
        activity.savePref("name", "Ann")
        // Int and String values load back, but a list is not stored under the activity's canonical
        // class name.
        activity.savePref("list", listOf(1))
        assertEquals(3 to "Ann", activity.loadPref("level", 0) to activity.loadPref("name", ""))
        assertFalse(activity.getSharedPreferences(activity.javaClass.canonicalName, 0).contains("list"))
    }

    @Test
    fun receiversAndListenersAreJoinedAndLetGo() {
        val activity = launch().get()
        var received = 0
        val receiver = object : ExtendedBroadcastReceiver(IntentFilter("vc.rux.test")) {
            override fun onReceive(context: Context, intent: Intent) {
                received++
            }
        }
        // After unregistering, the second broadcast is not delivered, so the count stays at 1.
        activity.registerReceivers(receiver)
        activity.sendBroadcast(Intent("vc.rux.test"))
        idle()
        activity.unregisterReceivers(receiver)
        activity.sendBroadcast(Intent("vc.rux.test"))
        idle()
        assertEquals(1, received)

        val view = View(activity)
        var clicks = 0
        // Each helper returns the view, which lets the calls chain. A click adds 1 and a long
        // click adds 10, making 11.
        view.onClick { clicks++ }.onLongClick { clicks += 10; true }
        view.performClick()
        assertTrue(view.performLongClick())
        assertEquals(11, clicks)
        view.setVisibility(false)
        assertEquals(View.GONE, view.visibility)
        assertFalse(view.isVisible())

        val ended = mutableListOf<String>()
        val animation = AlphaAnimation(0f, 1f).apply { duration = 100 }
        // Computing the transformation at time 0 and again at 1000, past the 100 ms duration,
        // fires onStart and then onEnd.
        animation.animationListener { onStart { ended += "start" }; onEnd { ended += "end" } }
        animation.start()
        animation.getTransformation(0, Transformation())
        animation.getTransformation(1000, Transformation())
        assertEquals(listOf("start", "end"), ended)
    }

    @Test
    fun rxHelpersDeliverAndRelease() {
        val got = mutableListOf<Int>()
        var completed = false
        // The synchronized wrapper still passes on both items and the completion.
        Observable.just(1, 2).subscribe(subscriber<Int>().onNext { got += it }.onCompleted { completed = true }.synchronized())
        assertEquals(listOf(1, 2) to true, got to completed)

        val subscriptions = CompositeSubscription()
        // add returns the subscription itself, so it can be checked once the composite
        // unsubscribes.
        val subscription = Observable.never<Int>().subscribe().add(subscriptions)
        subscriptions.unsubscribe()
        assertTrue(subscription.isUnsubscribed)
    }

    @Test
    fun touchesGoToTheInterceptorOnlyWhenItTakesThem() {
        // Without an interceptor, the down event is not intercepted. Once one is set, it receives
        // the event and its true result is returned.
        val view = InterpretableTouchView(launch().get())
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        assertFalse(view.onInterceptTouchEvent(down))
        val seen = mutableListOf<MotionEvent>()
        view.setTouchInterceptor { seen += it; true }
        assertTrue(view.onInterceptTouchEvent(down))
        assertEquals(listOf(down), seen)
    }
}
