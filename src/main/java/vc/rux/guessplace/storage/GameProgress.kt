/*
 * Holds player xp and coins in Preferences-backed properties and derives level figures from the
 * landmark service's guessed count. Coins are kept as a string in GameplayConstants.RADIX and
 * converted on every access. Mutating calls run inside monitorState, which takes a State snapshot
 * before and after the change and returns both as a Parcelable States, so callers can detect a
 * level-up. The answer handlers also report to the app's analytics.
 */
package vc.rux.guessplace.storage

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import vc.rux.guessplace.GameplayConstants
import vc.rux.guessplace.GeoApp
import vc.rux.guessplace.misc.IAnalytics
import vc.rux.kotan.Preferences

class GameProgress(context: Context, val landmarkService: LandmarkService) : Preferences(context, "gst") {
    var xp by IntValue(GameplayConstants.XP_DEFAULT)
    /**
     * Backing string for coins: the getter parses it and the setter formats it in the same radix,
     * so with radix 16, 255 is stored as "ff"; a value not valid in that radix makes parseInt
     * throw.
     */
    private var _coins by StringValue(Integer.toString(GameplayConstants.COINS_DEFAULT, GameplayConstants.RADIX))
    var coins: Int
        get() = Integer.parseInt(_coins, GameplayConstants.RADIX)
        set(value) {
            _coins = value.toString(GameplayConstants.RADIX)
        }
    /**
     * Integer division plus one: with 10 cities per level, 23 guessed gives level 3.
     */
    val level: Int
        get () = landmarkService.totalGuessed / GameplayConstants.CITIES_PER_LEVEL + 1
    /**
     * The remainder plus one runs from 1 to CITIES_PER_LEVEL: with 10 per level, 23 guessed gives
     * 4.
     */
    val levelProgress: Int
        get () = landmarkService.totalGuessed % GameplayConstants.CITIES_PER_LEVEL + 1

    /**
     * The sum is clamped at zero, so 3 coins with diff -5 leaves 0.
     */
    fun changeCoins(diff: Int): States {
        return monitorState {
            coins = coins + diff
            if (coins < 0) {
                coins = 0
            }
        }
    }

    /**
     * The xp gain is truncated: a full value of 100 with progress 0.25 adds 75. A level change
     * shows in the result because markGuessed runs inside the snapshot.
     */
    fun onCorrectAnswer(landmarkId: String, progress: Double): States {
        return monitorState {
            landmarkService.markGuessed(landmarkId)
            app.analytics.send("Game State", "Correct answer")
            xp += (GameplayConstants.XP_FULL_ANSWER * (1.0 - progress)).toInt()
        }
    }

    /**
     * The coin deduction goes through changeCoins, so it clamps at zero; its States result is
     * dropped.
     */
    fun onWrongAnswer() {
        app.analytics.send("Game State", "Wrong answer")
        app.analytics.logEvent(IAnalytics.Event.SPEND_VIRTUAL_CURRENCY,
                IAnalytics.Param.ITEM_ID to "WRONG_ANWSER",
                IAnalytics.Param.ITEM_CATEGORY to "WRONG_ANWSER",
                IAnalytics.Param.VALUE to GameplayConstants.COINS_WRONG_ANSWER
        )
        changeCoins(-GameplayConstants.COINS_WRONG_ANSWER)
    }

    /**
     * If cb throws, no States is returned, but changes already written stay.
     */
    private fun monitorState(cb: () -> Unit): States {
        val oldState = dumpState()
        cb()
        val newState = dumpState()
        return States(oldState, newState)
    }

    /**
     * Writes old then new, and the Parcel constructor reads them back in that same order.
     */
    data class States(val oldState: State, val newState: State) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            oldState.writeToParcel(dest, 0)
            newState.writeToParcel(dest, 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        val gotNewLevel: Boolean
            get() {
                return newState.level > oldState.level
            }

        constructor(parcel: Parcel) : this(
                State(parcel),
                State(parcel))


        companion object CREATOR : Parcelable.Creator<States> {
            override fun createFromParcel(parcel: Parcel): States {
                return States(parcel)
            }

            override fun newArray(size: Int): Array<States?> {
                return arrayOfNulls(size)
            }
        }

    }

    fun dumpState(): State = State(xp, level, levelProgress, coins)

    /**
     * The four ints are written and read in one fixed order, so writeToParcel and the constructor
     * must change together.
     */
    data class State(val xp: Int,
                     val level: Int,
                     val levelProgress: Int,
                     val coins: Int) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(xp)
            parcel.writeInt(level)
            parcel.writeInt(levelProgress)
            parcel.writeInt(coins)
        }

        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt())

        companion object CREATOR : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                return State(parcel)
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Resolved from GeoApp.instance on each access.
     */
    private val app: GeoApp
        get() = GeoApp.instance
}
