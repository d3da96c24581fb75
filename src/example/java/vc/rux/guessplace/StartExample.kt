package vc.rux.guessplace

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import vc.rux.guessplace.ui.StreetViewActivity
import vc.rux.guessplace.ui.fragment.StreetViewFragment

/**
 * The start: Robolectric plays the Android host, creating GeoApp from the manifest and launching
 * StreetViewActivity. It prints the toolbar and the four answers and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(StreetViewActivity::class.java).setup().get()
        val panorama = activity.fragmentManager.findFragmentById(R.id.streetviewpanorama) as StreetViewFragment
        while (panorama.isLoading) shadowOf(Looper.getMainLooper()).runOneTask()
        // the loader fades out 3 s after the panorama has loaded; the clock runs in small steps, as
        // Robolectric's frames would otherwise push it on while the timer animates
        ShadowChoreographer.setPaused(true)
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        val toolbar = activity.toolbar
        println("Toolbar: ${toolbar.title.text.toString().replace('\n', ' ')}")
        // Robolectric's ViewAnimator shadow leaves TextSwitcher writing every text into its next view
        println("Coins:   ${(toolbar.coins.nextView as TextView).text}")
        println("Score:   ${toolbar.score.text}")
        listOf(R.id.option1, R.id.option2, R.id.option3, R.id.option4)
            .forEach { println("Answer:  ${activity.findViewById<Button>(it).text}") }

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen:  target/start.png")
    }
}
