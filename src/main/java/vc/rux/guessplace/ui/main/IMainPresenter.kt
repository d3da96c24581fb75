/*
 * Lists the calls the main screen forwards to its presenter: lifecycle events, game reset, answer
 * taps, dialog dismissal, loading changes, and hint or purchase selections. openCoinsPurchase
 * accepts a null state, and onPurchaseItemSelected accepts a null option.
 */
package vc.rux.guessplace.ui.main

import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.ui.fragment.HintDialogFragment
import vc.rux.guessplace.ui.fragment.PurchaseDialogFragment

interface IMainPresenter {
    fun onPause()

    fun onResume()

    fun onStart()

    fun onStop()

    fun resetGame()

    fun openCoinsPurchase(state: GameProgress.State?)

    fun openHints()

    fun onAnswerClick(landmarkId: String)

    fun onShowCorrectAnswerDialogGone(states: GameProgress.States)

    fun onLoadingChanged(isLoading: Boolean)

    fun onHintSelected(hintOption: HintDialogFragment.HintOptionsAbstract)

    fun onPurchaseItemSelected(option: PurchaseDialogFragment.PurchaseOptionsAbstract?)
}
