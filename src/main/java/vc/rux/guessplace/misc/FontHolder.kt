/*
 * Process-wide holder for one shared Typeface, null until something assigns it.
 */
package vc.rux.guessplace.misc

import android.graphics.Typeface

object FontHolder {
    var font: Typeface? = null
}
