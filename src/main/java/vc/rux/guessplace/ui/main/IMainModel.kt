/*
 * Holds the round logic as default methods over a landmark service, a progress store and an answer
 * set, all supplied by the implementer. loadNext draws a fresh AnswerSet. onAnswerChosen takes a
 * progress snapshot before scoring and another after it, and returns both together with the
 * correct landmark. A correct answer goes through GameProgress.onCorrectAnswer, which adds the
 * level bonuses when it reports a new level. A wrong answer marks the landmark as failed.
 */
package vc.rux.guessplace.ui.main

import org.slf4j.LoggerFactory

import vc.rux.guessplace.GameplayConstants
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.Landmark
import vc.rux.guessplace.storage.LandmarkService
import vc.rux.guessplace.storage.MiscConfig
import vc.rux.guessplace.ui.data.AnswerSet

interface IMainModel {

	val landmarkService: LandmarkService
	val gameProgress: GameProgress
	val config: MiscConfig

	var answerSet: AnswerSet

	/**
	 * The private constructor means only the two nested classes can extend this, so every result
	 * is either Correct or Incorrect.
	 */
	abstract class AnswerResult private constructor(
		val states: GameProgress.States,
		val correctAnswer: Landmark
	) {
		class Correct(states: GameProgress.States, correctAnswer: Landmark) :
			AnswerResult(states, correctAnswer)

		class Incorrect(states: GameProgress.States, correctAnswer: Landmark) :
			AnswerResult(states, correctAnswer)
	}

	fun loadNext() {
		answerSet = AnswerSet(landmarkService.nextLandmarks())
		log.info(
			"loadNext: {}",
			answerSet.options.joinToString(", ") { "${it.defaultCityName}${if (answerSet.isCorrectAnswer(it.id)) "*" else ""}" })
	}

	fun newLevel(states: GameProgress.States) {
		log.info("newLevel: {}", states.newState.level)
		gameProgress.xp = gameProgress.xp + GameplayConstants.XP_NEW_LEVEL_BONUS
		gameProgress.changeCoins(GameplayConstants.COINS_NEW_LEVEL_BONUS)
	}

	fun onAnswerChosen(landmarkId: String, timerProgress: Double): AnswerResult {
		// This snapshot is taken before marking and scoring, so the first state holds the values
		// from before the answer.
		val current = gameProgress.dumpState()
		answerSet.markChecked(landmarkId)
		val correct = answerSet.correctAnswer
		return if (answerSet.isCorrectAnswer(landmarkId)) {
			// The returned States is ignored and the state is dumped again, so the after state
			// also includes any XP and coin bonuses added by newLevel.
			onCorrectAnswer(landmarkId, timerProgress).let {
				AnswerResult.Correct(
					GameProgress.States(
						current,
						gameProgress.dumpState()
					), correct
				)
			}
		} else {
			onWrongAnswer(landmarkId)
			AnswerResult.Incorrect(GameProgress.States(current, gameProgress.dumpState()), correct)
		}
	}

	fun resetGame() {
		landmarkService.resetGame()
		// Only the coins go back to their default here; XP is left unchanged by this method.
		gameProgress.coins = GameplayConstants.COINS_DEFAULT
	}

	private fun onWrongAnswer(landmarkId: String) {
		landmarkService.markFailed(landmarkId)
		gameProgress.onWrongAnswer()
		answerSet.markChecked(landmarkId)
	}

	private fun onCorrectAnswer(landmarkId: String, progress: Double): GameProgress.States {
		return gameProgress.onCorrectAnswer(landmarkId, progress)
			.also {
				if (it.gotNewLevel) {
					newLevel(it)
				}
			}
	}

	companion object {
		private val log = LoggerFactory.getLogger(IMainModel::class.java)
	}
}
