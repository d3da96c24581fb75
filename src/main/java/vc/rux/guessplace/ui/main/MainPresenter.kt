/*
 * Runs the guessing game by linking the model, the view and a countdown timer. onStart routes
 * timer ticks to the view and loads the first question. Each answer click is scored by the model
 * using the timer's progress. A correct answer pauses the timer until the view reports its dialog
 * gone, and then the next question loads. Hints and purchases change coins through the model's
 * shared game progress and then refresh the view.
 */
package vc.rux.guessplace.ui.main

import org.slf4j.LoggerFactory
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.ui.data.AnswerSet
import vc.rux.guessplace.ui.fragment.HintDialogFragment
import vc.rux.guessplace.ui.fragment.PurchaseDialogFragment

class MainPresenter(
        val model: IMainModel,
        val view: IMainView,
        val timer: ITimerModel) : IMainPresenter {

    companion object {
        private val log = LoggerFactory.getLogger(MainPresenter::class.java)
    }

    private val gameProgress: GameProgress
        get() = model.gameProgress

    private val answerSet: AnswerSet
        get() = model.answerSet

    override fun openHints() {
        view.openHints(model.answerSet.canHideTwo(), model.gameProgress.coins);
    }

    override fun onHintSelected(hintOption: HintDialogFragment.HintOptionsAbstract) {
        // A hint the player cannot afford opens the purchase dialog instead, and no coins are
        // spent.
        if (hintOption.coins > gameProgress.coins) {
            view.showPurchaseDialog(true, gameProgress.dumpState())
            return
        }

        // Coins are deducted before any option is hidden; a hint kind other than the two below
        // only changes the balance.
        gameProgress.changeCoins(-hintOption.coins)
        log.info("onHintSelected: {}", hintOption)

        if (hintOption is HintDialogFragment.HideTwo) {
            view.disableOptions(*answerSet.hideTwo().toTypedArray())
        } else if (hintOption is HintDialogFragment.CorrectAnswer) {
            view.disableOptions(*answerSet.hideWrongAnswers().toTypedArray())
        }
    }

    override fun openCoinsPurchase(state: GameProgress.State?) {
        view.showPurchaseDialog(false, state)
    }


    /**
     * Whether loading starts or ends, the timer goes back to zero and is left running.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        log.info("onLoadingChanged: {}", isLoading)

        view.displayProgress = isLoading

        // reset timer
        timer.restart(true)
    }

    override fun onStart() {
        view.setPresenter(this)

        // The callback is set before loadNext, because loadNext restarts the timer.
        timer.callback = ITimerModel.OnTimerUpdate { progress: Double -> view.updateTimer(progress) }
        timer.onStart()
        loadNext()

        // The flag is cleared before the intro is shown, so the intro appears only while the
        // stored flag is still true.
        if (model.config.isFirstStart) {
            model.config.isFirstStart = false
            view.showFirstStartIntro()
        }
    }


    // Whether the timer ran when the activity paused, so that resuming restarts only a running timer.
    private var timerRanBeforePause = false

    override fun onPause() {
        // The state is read before pausing, because the next line changes what isPaused reports.
        timerRanBeforePause = !timer.isPaused
        timer.isPaused = true
    }

    override fun onResume() {
        if (timerRanBeforePause) timer.isPaused = false
        updateProgress()
    }

    override fun onStop() {

    }

    private fun updateProgress() {
        view.updateProgress(model.gameProgress.dumpState())
    }

    /**
     * restart(false) leaves the timer paused at zero; it runs again only after onLoadingChanged or
     * onResume unpauses it.
     */
    private fun loadNext() {
        model.loadNext()

        log.info("loadNext: chosen {}", model.answerSet.options.joinToString(",") { it.defaultCityName })
        view.setLocation(model.answerSet.correctAnswer)
        view.setAnswers(model.answerSet)

        timer.restart(false)
        updateProgress()
    }

    override fun onAnswerClick(landmarkId: String) {
        log.info("onAnswerClick: {}", landmarkId)

        // Progress runs from 0.0 at the start of a round to 1.0 once the time given is used up.
        val result = model.onAnswerChosen(landmarkId, timer.progress)

        if (result is IMainModel.AnswerResult.Correct) {

            timer.isPaused = true
            view.showCorrectAnswerGuessed(result.correctAnswer, result.states)
        } else if (result is IMainModel.AnswerResult.Incorrect) {

            view.showWrongAnswer(landmarkId)

            // refresh answer options
            view.setAnswers(model.answerSet)

            // After a wrong answer, only an exact zero balance prompts a purchase.
            if (model.gameProgress.coins == 0) {
                view.showPurchaseDialog(true, result.states.newState)
            }
        }

        updateProgress()
    }

    override fun onShowCorrectAnswerDialogGone(states: GameProgress.States) {
        log.info("onShowCorrectAnswerDialogGone: {}, got new level: {}", states, states.gotNewLevel)

        // The level-up dialog is shown and the next question is loaded right away, without waiting
        // for that dialog to close.
        if (states.gotNewLevel) {
            view.showLevelUpDialog(states);
        }

        loadNext()
    }

    override fun onPurchaseItemSelected(option: PurchaseDialogFragment.PurchaseOptionsAbstract?) {
        if (option == null) {
            return
        }

        // Coins are credited for every option, so for StartOver the credit happens before
        // resetGame runs.
        model.gameProgress.changeCoins(option.coins)

        updateProgress()

        when (option) {
            is PurchaseDialogFragment.ShareApp -> {
            }
            is PurchaseDialogFragment.StartOver -> {
                resetGame()
            }
        }
    }

    /**
     * The model is reset before the view, and loadNext then shows a fresh question with the timer
     * paused.
     */
    override fun resetGame() {
        model.resetGame()
        view.onResetGame()

        loadNext()
    }
}
