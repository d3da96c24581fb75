package vc.rux.guessplace

import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.widget.Button
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import vc.rux.guessplace.ui.StreetViewActivity

/** Starts the game as the host does and lets the panorama report its location. */
fun launch(intent: Intent? = null): ActivityController<StreetViewActivity> =
    Robolectric.buildActivity(StreetViewActivity::class.java, intent).setup().also { idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Lets the clock run in steps of one timer tick. Robolectric's frames would otherwise push the clock
 * on while the timer's progress animation runs, or stop at the first frame when paused.
 */
fun passSeconds(seconds: Int) {
    ShadowChoreographer.setPaused(true)
    repeat(seconds * 1000 / 150) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)) }
}

val StreetViewActivity.answerButtons: List<Button>
    get() = listOf(R.id.option1, R.id.option2, R.id.option3, R.id.option4).map { findViewById(it) }

fun StreetViewActivity.button(landmarkId: String) = answerButtons.first { it.tag == landmarkId }

// Robolectric's ViewAnimator shadow leaves TextSwitcher writing every text into its next view
val StreetViewActivity.shownCoins: String
    get() = (toolbar.coins.nextView as TextView).text.toString()
