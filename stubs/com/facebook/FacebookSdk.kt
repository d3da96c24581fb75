// Stand-in for the Facebook SDK: nothing is sent; it only records that it was started.
package com.facebook

import android.content.Context

object FacebookSdk {
    var isInitialized = false
        private set

    @JvmStatic
    fun sdkInitialize(context: Context) {
        isInitialized = true
    }
}
