/*
 * Describes a pausable round timer that exposes its progress as a Double and sends each update
 * through a callback that can be swapped out.
 */
package vc.rux.guessplace.ui.main

interface ITimerModel {

	val progress : Double

	fun onStart()

	fun restart(isRunningAfterRestart: Boolean)

	var callback : OnTimerUpdate

	var isPaused: Boolean

	interface OnTimerUpdate {
		fun onTimerUpdated(timeProgress: Double)

		companion object {
			// Wraps a plain lambda into an OnTimerUpdate
			operator fun invoke(cb: (Double) -> Unit): OnTimerUpdate = object : OnTimerUpdate {
				override fun onTimerUpdated(timeProgress: Double) {
					cb(timeProgress)
				}
			}

			// A callback that does nothing, usable as a default until a real listener is assigned.
			val EMPTY = OnTimerUpdate {}
		}
	}
}
