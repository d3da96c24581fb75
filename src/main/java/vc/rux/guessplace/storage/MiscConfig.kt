/*
 * Injectable preferences named misc holding an isFirstStart flag built with value true.
 */
package vc.rux.guessplace.storage

import android.content.Context
import javax.inject.Inject
import vc.rux.kotan.Preferences

class MiscConfig @Inject constructor(context: Context) : Preferences(context, "misc") {

    var isFirstStart by BooleanValue(true)

}
