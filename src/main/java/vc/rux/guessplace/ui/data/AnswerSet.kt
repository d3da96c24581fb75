/*
 * Holds one question's landmark choices in random order and tracks which have been marked checked,
 * so hint actions only hide wrong choices not already hidden.
 */
package vc.rux.guessplace.ui.data

import vc.rux.guessplace.storage.Landmark

class AnswerSet(options: List<Landmark>) {
    val options = options.shuffled()
    /**
     * Uses the constructor parameter, not the shuffled property, so the caller's first landmark is
     * the correct answer; an empty list throws here.
     */
    val correctAnswer = options.first()
    val correctAnswerId = correctAnswer.id
    private val checked = options.associate { it.id to false }.toMutableMap()

    fun isCorrectAnswer(landmarkId: String) = this.correctAnswerId == landmarkId
    fun markChecked(landmarkId: String) {
        checked[landmarkId] = true
    }

    fun isChecked(landmarkId: String): Boolean = checked[landmarkId] ?: false

    fun canHideTwo(): Boolean {
        val checkableIds = this.checked.filter { !isCorrectAnswer(it.key) }
        return checkableIds.count { !it.value } >= 2
    }

    /**
     * Marks the returned ids as checked as a side effect.
     */
    fun hideTwo(): List<String> {
        // Takes fewer than two ids when fewer unchecked wrong choices remain.
        val hiddenIds = options.map { it.id }.filter { it != correctAnswerId && !isChecked(it) }.shuffled().take(2)
        for (id in hiddenIds)
            markChecked(id)
        return hiddenIds
    }

    /**
     * Marks the returned ids as checked as a side effect.
     */
    fun hideWrongAnswers(): List<String> {
        val wrongAnswers = options.map { it.id }.filter { it != correctAnswerId && !isChecked(it) }
        for (landmark in wrongAnswers)
            markChecked(landmark)
        return wrongAnswers
    }
}
