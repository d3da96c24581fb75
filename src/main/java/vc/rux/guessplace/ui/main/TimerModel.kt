/*
 * Counts elapsed time toward a fixed budget with an Android Handler, which posts a tick every 150
 * ms on the looper of the thread that built it. Progress is elapsed over budget, capped at 1.0.
 * Pausing and unpausing go through the isPaused observer, which cancels or reschedules the single
 * pending tick. restart clears elapsed and sets the paused state.
 */
package vc.rux.guessplace.ui.main

import android.os.Handler
import kotlin.properties.Delegates
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TimerModel(private val timegivenMs: Long, callback: ITimerModel.OnTimerUpdate = ITimerModel.OnTimerUpdate.EMPTY) : ITimerModel {

    companion object {
        val UPDATE_INTERVAL: Long = 150
        val log: Logger = LoggerFactory.getLogger(TimerModel::class.java)
    }

    @Volatile
    private var elapsed: Long = 0

    /**
     * onChange runs on every assignment, even with the same value: unpausing replaces the pending
     * tick with a new one, pausing drops it.
     */
    override var isPaused: Boolean by Delegates.observable(
            initialValue = false,
            onChange = { _, _, v ->
                log.info("New timer state - isPaused: {}", v)
                if (!v) {
                    handler.removeCallbacks(tickRunnable)
                    scheduleNextIteration()
                } else {
                    handler.removeCallbacks(tickRunnable)
                }
            })

    val handler = Handler()

    // single instance so that removeCallbacks can cancel the pending tick
    private val tickRunnable = Runnable { tickFunction() }

    override val progress: Double
        get() {
            // For example, with 10000 ms given and 1500 elapsed, progress is 0.15; a budget that
            // is not a multiple of 150 lets elapsed pass it, hence the cap.
            val progr = elapsed.toDouble() / timegivenMs.toDouble()
            return if(progr >= 1.0) 1.0 else progr
        }

    override var callback = callback

    internal fun scheduleNextIteration() = handler.postDelayed(tickRunnable, UPDATE_INTERVAL)

    internal fun tickFunction() {
        if (isPaused) {
            return
        }

        elapsed += UPDATE_INTERVAL

        // Once elapsed reaches the budget, no further tick is posted, but this final update still
        // reports 1.0.
        if (elapsed < timegivenMs) {
            scheduleNextIteration()
        }

        callback.onTimerUpdated(progress)
    }

    override fun onStart() {
    }

    override fun restart(isRunningAfterRestart: Boolean) {
        log.info("restart")
        isPaused = !isRunningAfterRestart
        elapsed = 0

        onStart()
    }
}
