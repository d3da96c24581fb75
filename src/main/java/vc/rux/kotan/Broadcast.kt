package vc.rux.kotan

import android.app.Activity

/**
 * Registers or unregisters each receiver with this activity, in argument order.
 */
fun Activity.registerReceivers(vararg receivers: ExtendedBroadcastReceiver) {
    for (r in receivers) r.register(this)
}

fun Activity.unregisterReceivers(vararg receivers: ExtendedBroadcastReceiver){
    for (r in receivers) r.unregister(this)
}
