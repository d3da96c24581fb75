/*
 * Launches the game and checks its first round: the shown landmark comes from the landmark
 * service, its city is among four distinct answers, the panorama is placed at its coordinates, the
 * loader follows isLoading, and the toolbar and coins show the starting values.
 */
package vc.rux.guessplace

import android.view.View
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vc.rux.guessplace.di.appComponent
import vc.rux.guessplace.ui.fragment.StreetViewFragment

@RunWith(RobolectricTestRunner::class)
class StartGameTest {

    @Test
    fun startShowsALandmarkFromTheDataWithItsCityAmongFourAnswers() {
        val activity = launch().get()
        val landmark = activity.model.answerSet.correctAnswer

        assertEquals(landmark, activity.appComponent.landmarkService.landmarksMap[landmark.id])
        val answers = activity.answerButtons.map { it.text.toString() }
        assertEquals(4, answers.toSet().size)
        assertTrue(landmark.defaultCityName in answers)

        val panorama = activity.fragmentManager.findFragmentById(R.id.streetviewpanorama) as StreetViewFragment
        var position: LatLng? = null
        // then runs the action at once when the location has already come, so the next line sees
        // it only if the position was set during launch.
        panorama.getLocation().then { position = it }
        assertEquals(LatLng(landmark.lat, landmark.lng), position)
        assertFalse(panorama.isLoading)
        val loader = activity.findViewById<View>(R.id.loader)
        panorama.isLoading = true
        // Four seconds pass before each check, so the loader need not change at once.
        passSeconds(4)
        assertEquals(View.VISIBLE, loader.visibility)
        panorama.isLoading = false
        passSeconds(4)
        assertEquals(View.GONE, loader.visibility)

        val title = activity.toolbar.title.text.toString()
        assertTrue(title, "Level 1" in title && "1/5" in title)
        assertEquals("25", activity.shownCoins)
    }
}
