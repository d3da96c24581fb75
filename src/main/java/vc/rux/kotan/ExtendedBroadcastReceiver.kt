package vc.rux.kotan

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter

/**
 * A receiver that knows its own filter, so an activity can register and unregister it in one call.
 */
abstract class ExtendedBroadcastReceiver(private val filter: IntentFilter) : BroadcastReceiver() {

	fun register(activity: Activity) {
		activity.registerReceiver(this, filter)
	}

	fun unregister(activity: Activity) {
		activity.unregisterReceiver(this)
	}
}
