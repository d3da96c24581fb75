/*
 * Declares what the main screen must do for the presenter: show the landmark and answer options,
 * update progress and the timer, give answer feedback, and open the hint, purchase, level-up and
 * intro dialogs. It also has lifecycle hooks, and setPresenter links the view to its presenter.
 */
package vc.rux.guessplace.ui.main

interface IMainView {

	fun setPresenter(presenter : IMainPresenter)

	fun setLocation(landmark: vc.rux.guessplace.storage.Landmark)

	fun updateProgress(state: vc.rux.guessplace.storage.GameProgress.State)

	fun setAnswers(answerSet: vc.rux.guessplace.ui.data.AnswerSet)

	fun showCorrectAnswerGuessed(landmark: vc.rux.guessplace.storage.Landmark, states: vc.rux.guessplace.storage.GameProgress.States)

	fun showWrongAnswer(landmarkId: String)

	/**
	 * The vararg lets one call disable any number of options, including none.
	 */
	fun disableOptions(vararg wrongAnswersLandmarkId: String)

	fun showLevelUpDialog(states: vc.rux.guessplace.storage.GameProgress.States)

	fun onCreate()

	fun onPause()

	fun onDestroy()

	fun onResume()

	fun onResetGame()

	fun openHints(canHideTwo: Boolean, coinsAvailable: Int)

	fun updateTimer(timeProgress: Double)

	var displayProgress : Boolean

	fun showPurchaseDialog(becauseNoCoinsLeft: Boolean, state: vc.rux.guessplace.storage.GameProgress.State?)

	fun showFirstStartIntro()
}
