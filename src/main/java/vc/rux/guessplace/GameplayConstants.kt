/*
 * Keeps the player's XP and coins in a private "settings" SharedPreferences file, reading and
 * writing it on every property access rather than caching. Coin changes reach subscribers as (old,
 * new) pairs through a BehaviorSubject. Mutations run inside changeState, which snapshots state
 * before and after and grants a new-level bonus when the level rises.
 */
package vc.rux.guessplace

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils

import com.facebook.appevents.AppEventsLogger

import rx.subjects.BehaviorSubject

class GameplayConstants constructor(val app: GeoApp) {
    val citiesInLevel = CITIES_PER_LEVEL

    val prefs: SharedPreferences by lazy {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE)
    }

    var xp: Int
        get() = prefs.getInt("xp", XP_DEFAULT)
        set(value) {
            prefs.edit().putInt("xp", value).apply()
        }

    // Coins are stored as a string in base RADIX
    var coins: Int
        get() {
            // Example: with RADIX 3 the default of 25 is saved as "221", since 2*9 + 2*3 + 1 = 25.
            return prefs.getString("cid", COINS_DEFAULT.toString(RADIX))!!.toInt(RADIX)
        }

        set(value) {
            val old = coins
            prefs.edit().putString("cid", value.toString(RADIX)).apply()
            // Emits only on a real change, as an (old, new) pair, so writing the same balance
            // stays silent.
            if (value != old) {
                coinsObservable.onNext(old to value)
            }
        }

    val coinsObservable: BehaviorSubject<Pair<Int, Int>> = BehaviorSubject.create()

    val levelObservable: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Runs after coinsObservable is initialized and seeds it with an unchanged pair, so new
     * subscribers get the current balance at once.
     */
    init {
        coinsObservable.onNext(coins to coins)
    }

    val level: Int
        get() {
            return 0
        }

    val levelProgress: Int
        get() {
            throw NotImplementedError()
        }

    fun onCoinsChanged(diff: Int): GameplayConstants.States {
        return changeState {
            // Each assignment persists and may emit on its own: with 3 coins and diff -5,
            // subscribers see (3, -2) and then (-2, 0).
            coins += diff
            if (coins < 0) {
                coins = 0
            }
        }
    }

    private fun onNewLevel() {
        xp += XP_NEW_LEVEL_BONUS
        coins += COINS_NEW_LEVEL_BONUS
        AppEventsLogger.newLogger(app).logEvent("New Level", level.toDouble())
    }

    private fun changeState(cb: () -> Unit): States {
        val state = dumpState()
        cb.invoke()
        // The level is compared with the snapshot taken before cb ran, and coins added by
        // onNewLevel are not checked again.
        if (level > state.level) {
            onNewLevel()
        }
        return States(state, dumpState())
    }


    @Deprecated("as")
    private fun dumpState(): State {
        return State(xp, level, levelProgress, coins)
    }

    data class States(val oldState: State, val newState: State)
    data class State(val xp: Int, val level: Int, val levelProgress: Int, val coins: Int)

    companion object {

        val XP_DEFAULT: Int = 0

        val XP_FULL_ANSWER: Int = 50
        val XP_NEW_LEVEL_BONUS: Int = 100

        val COINS_NEW_LEVEL_BONUS: Int = 1
        val COINS_DEFAULT: Int = 25
        val COINS_WRONG_ANSWER: Int = 3
        val COINS_HINT_HIDE_TWO: Int = 5
        val COINS_HINT_RIGHT_ANSWER: Int = 7
        val COINS_GET_SHARE_APP: Int = 20
        val COINS_GET_RATE_APP: Int = 20
        val COINS_GET_REWARDED_VIDEO: Int = 5
        val COINS_GET_START_OVER: Int = 5
        val COINS_GET_NEW_DAY: Int = 10

        val RADIX = 3
        /**
         * 60 seconds expressed in milliseconds, i.e. 60000.
         */
        val TIME_FOR_ANSWER = DateUtils.SECOND_IN_MILLIS * 60

        val CITIES_PER_LEVEL: Int = 5
    }


}
