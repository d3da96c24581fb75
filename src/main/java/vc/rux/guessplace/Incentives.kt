/*
 * Allows one coin claim per day by storing the day of year of the last claim in a private
 * "incentives" preferences file.
 */
package vc.rux.guessplace

import android.content.Context
import android.content.SharedPreferences

import java.util.GregorianCalendar

class Incentives constructor(val app: GeoApp) {

    val prefs: SharedPreferences by lazy {
        app.getSharedPreferences("incentives", Context.MODE_PRIVATE)
    }

    var lastCoinsClaimed: Int
        get() = prefs.getInt("coinsClaimedDay", 0)
        private set(value) {
            prefs.edit().putInt("coinsClaimedDay", today).apply()
        }

    val canClaim: Boolean
        get() = lastCoinsClaimed != today

    private val today: Int get() = GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_YEAR)

    fun updateCoinsClaimed() {
        lastCoinsClaimed = today
    }

}
