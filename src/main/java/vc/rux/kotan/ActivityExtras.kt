package vc.rux.kotan

import android.app.Activity
import android.view.View

/**
 * Casts the found view to T, throwing on null or mismatch.
 */
private inline fun <reified T : View> Activity.findView(id: Int): T =
    findViewById<View>(id) as T
