/*
 * Checks game rules on plain data: AnswerSet hiding wrong answers, LandmarkService choosing the
 * next landmark and its options, and GameProgress coins, XP and levels, including its States
 * parcel round trip. Landmarks share fixed coordinates and a country, and each city defaults to
 * the id. Each service wraps a LandmarkDatabase holding only the given landmarks.
 */
package vc.rux.guessplace

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.Landmark
import vc.rux.guessplace.storage.LandmarkDatabase
import vc.rux.guessplace.storage.LandmarkService
import vc.rux.guessplace.ui.data.AnswerSet

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    private fun landmark(id: String, city: String = id, order: Int? = null) =
        Landmark(id, 1.0, 2.0, city, "Country", order, emptyMap())

    private fun service(vararg landmarks: Landmark) =
        LandmarkService(LandmarkDatabase(RuntimeEnvironment.getApplication(), landmarks.toList()))

    @Test
    fun answerSetHidesOnlyUncheckedWrongAnswers() {
        // The first landmark in the list becomes the correct answer.
        val set = AnswerSet(listOf("right", "w1", "w2", "w3").map { landmark(it) })
        assertEquals("right", set.correctAnswerId)
        assertTrue(set.canHideTwo())

        // With w1 already checked, hideTwo hides and checks w2 and w3. Nothing is then left to
        // hide, and the right answer stays unchecked.
        set.markChecked("w1")
        val hidden = set.hideTwo()
        assertEquals(setOf("w2", "w3"), hidden.toSet())
        assertTrue(hidden.all { set.isChecked(it) })
        assertFalse(set.canHideTwo())
        assertEquals(emptyList<String>(), set.hideWrongAnswers())
        assertFalse(set.isChecked("right"))

        val fresh = AnswerSet(listOf("right", "w1", "w2", "w3").map { landmark(it) })
        // On a fresh set, hideWrongAnswers hides all three wrong ones.
        assertEquals(setOf("w1", "w2", "w3"), fresh.hideWrongAnswers().toSet())
    }

    @Test
    fun nextLandmarkIsTheHighestOrderThenAnyUnguessedThenALeastGuessed() {
        // b (order 5) comes before a (order 1). Once b is guessed, a is chosen over the unordered
        // c.
        val ordered = service(landmark("a", order = 1), landmark("b", order = 5), landmark("c"))
        assertEquals("b", ordered.chooseNextLandmark().id)
        ordered.markGuessed("b")
        assertEquals("a", ordered.chooseNextLandmark().id)

        val unordered = service(landmark("x", order = 0), landmark("y", order = 0))
        unordered.markGuessed("x")
        // x has been guessed once, so the unguessed y is chosen. With x at two guesses and y at
        // one, y is the least guessed.
        assertEquals("y", unordered.chooseNextLandmark().id)

        unordered.markGuessed("x")
        unordered.markGuessed("y")
        assertEquals("y", unordered.chooseNextLandmark().id)

        // "b" stays least guessed in the shared counts, but this data no longer has it
        unordered.markGuessed("y")
        // With both at two guesses, either may come next.
        assertTrue(unordered.chooseNextLandmark().id in setOf("x", "y"))
        // A service with no landmarks throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { service().chooseNextLandmark() }
    }

    @Test
    fun optionsStartWithTheChosenLandmarkAndDifferInCity() {
        val landmarks = service(landmark("p1", "Paris", 9), landmark("p2", "Paris"), landmark("r", "Rome"),
            landmark("l", "London"), landmark("b", "Berlin"))
        // The options are random, so this is repeated 20 times. p1, the only ordered landmark,
        // comes first, and the four cities are distinct, so p2 (also Paris) is never offered with
        // p1.
        repeat(20) {
            val options = landmarks.nextLandmarks()
            assertEquals("p1", options.first().id)
            assertEquals(4, options.map { it.defaultCityName }.toSet().size)
        }
    }

    @Test
    fun coinsNeverGoBelowZeroAndEveryFiveGuessedMakeALevel() {
        val landmarks = service(*(1..7).map { landmark("l$it") }.toTypedArray())
        val progress = GameProgress(RuntimeEnvironment.getApplication(), landmarks)
        // Taking 30 coins stops at 0, and a wrong answer at 0 keeps it there.
        assertEquals(0, progress.changeCoins(-30).newState.coins)
        progress.onWrongAnswer()
        assertEquals(0, progress.coins)

        (1..4).forEach { progress.onCorrectAnswer("l$it", 0.5) }
        assertEquals(1 to 5, progress.level to progress.levelProgress)
        // After four answers at 0.5, the level is 1 with progress 5. The fifth, at 0.0, reaches
        // level 2 with progress 1. The XP is 4 × 25 + 50 = 150.
        val states = progress.onCorrectAnswer("l5", 0.0)
        assertTrue(states.gotNewLevel)
        assertEquals(2 to 1, progress.level to progress.levelProgress)
        assertEquals(4 * 25 + 50, progress.xp)

        val parcel = Parcel.obtain()
        states.writeToParcel(parcel, 0)
        // The read position is reset to 0 before reading back, so the rebuilt States is read from
        // the start.
        parcel.setDataPosition(0)
        assertEquals(states, GameProgress.States.CREATOR.createFromParcel(parcel))
    }
}
